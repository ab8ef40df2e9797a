/*
 * Takes an Integer and replaces the holder's settings with a copy that changes one int field,
 * chosen by index. Indexes 3, 4 and any other value behave exactly like 0, 1 and 2. Each call
 * reads the current settings, so changes made by other setters are kept.
 */
package app.ptt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import net.cyvivan.sibaruga.pttapp.MainActivity;

public final class PresetSetter implements Function1 {
    public final int index;
    public final AccountRepository holder;

    public PresetSetter(AccountRepository syncAccountHolder, int i) {
        this.index = i;
        this.holder = syncAccountHolder;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.index) {
            case 0:
                int intValue = ((Integer) obj).intValue();
                int i = MainActivity.dVersion;
                // Mask 509 is 511 minus 2: only bit 1 is clear, so copy$default takes just the
                // second value (intValue) and keeps every other field.
                this.holder.settings = ChannelMediaSettings.copy$default(this.holder.settings, false, intValue, 0, 0, null, 0.0f, 0.0f, 0, 0, 509);
                return Unit.INSTANCE;
            case 1:
                int intValue2 = ((Integer) obj).intValue();
                int i2 = MainActivity.dVersion;
                // Mask 507 clears only bit 2, so only the third value (intValue2) is applied.
                this.holder.settings = ChannelMediaSettings.copy$default(this.holder.settings, false, 0, intValue2, 0, null, 0.0f, 0.0f, 0, 0, 507);
                return Unit.INSTANCE;
            case 2:
                int intValue3 = ((Integer) obj).intValue();
                int i3 = MainActivity.dVersion;
                // Mask 503 clears only bit 3, so only the fourth value (intValue3) is applied.
                this.holder.settings = ChannelMediaSettings.copy$default(this.holder.settings, false, 0, 0, intValue3, null, 0.0f, 0.0f, 0, 0, 503);
                return Unit.INSTANCE;
            case 3:
                int intValue4 = ((Integer) obj).intValue();
                int i4 = MainActivity.dVersion;
                this.holder.settings = ChannelMediaSettings.copy$default(this.holder.settings, false, intValue4, 0, 0, null, 0.0f, 0.0f, 0, 0, 509);
                return Unit.INSTANCE;
            case 4:
                int intValue5 = ((Integer) obj).intValue();
                int i5 = MainActivity.dVersion;
                this.holder.settings = ChannelMediaSettings.copy$default(this.holder.settings, false, 0, intValue5, 0, null, 0.0f, 0.0f, 0, 0, 507);
                return Unit.INSTANCE;
            default:
                int intValue6 = ((Integer) obj).intValue();
                int i6 = MainActivity.dVersion;
                this.holder.settings = ChannelMediaSettings.copy$default(this.holder.settings, false, 0, 0, intValue6, null, 0.0f, 0.0f, 0, 0, 503);
                return Unit.INSTANCE;
        }
    }
}
