/*
 * Switch listener that writes the new checked state into the repository's ChannelMediaSettings by
 * replacing the settings with a copy.
 */
package app.ptt;

import android.widget.CompoundButton;

import kotlin.jvm.internal.Intrinsics;
import net.cyvivan.sibaruga.pttapp.MainActivity;

public final class CheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final AccountRepository state;

    public CheckedListener(AccountRepository repository, int i) {
        this.kind = i;
        this.state = repository;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        AccountRepository repository = this.state;
        switch (this.kind) {
            case 0:
                int i = MainActivity.dVersion;
                Intrinsics.checkNotNullParameter(compoundButton, "<unused var>");
                // Under Kotlin's copy$default convention, each set bit in the mask keeps the
                // existing value. 510 is binary 111111110, so only bit 0 is clear and only the
                // first field takes z; the zeros and null in between are ignored. The other kind
                // below does the same.
                repository.settings = ChannelMediaSettings.copy$default(repository.settings, z, 0, 0, 0, null, 0.0f, 0.0f, 0, 0, 510);
                break;
            default:
                int i2 = MainActivity.dVersion;
                Intrinsics.checkNotNullParameter(compoundButton, "<unused var>");
                repository.settings = ChannelMediaSettings.copy$default(repository.settings, z, 0, 0, 0, null, 0.0f, 0.0f, 0, 0, 510);
                break;
        }
    }
}
