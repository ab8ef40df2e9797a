/*
 * Callback taking two floats that stores them into the repository's ChannelMediaSettings by
 * replacing the settings with a copy. Both kinds act the same.
 */
package app.ptt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import net.cyvivan.sibaruga.pttapp.MainActivity;

public final class VolumeUpdater implements Function2 {
    public final int kind;
    public final AccountRepository state;

    public VolumeUpdater(AccountRepository repository, int i) {
        this.kind = i;
        this.state = repository;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Unit unit = Unit.INSTANCE;
        AccountRepository repository = this.state;
        int i = this.kind;
        // Unboxes both arguments, so a null Float throws NullPointerException.
        float fFloatValue = ((Float) obj).floatValue();
        float fFloatValue2 = ((Float) obj2).floatValue();
        int i2 = MainActivity.dVersion;
        switch (i) {
            case 0:
                // Under copy$default, mask 415 is binary 110011111, with bits 5 and 6 clear. Only
                // the sixth and seventh fields take the two floats, and every other field keeps
                // its current value.
                repository.settings = ChannelMediaSettings.copy$default(repository.settings, false, 0, 0, 0, null, fFloatValue, fFloatValue2, 0, 0, 415);
                return unit;
            default:
                repository.settings = ChannelMediaSettings.copy$default(repository.settings, false, 0, 0, 0, null, fFloatValue, fFloatValue2, 0, 0, 415);
                return unit;
        }
    }
}
