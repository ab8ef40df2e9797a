/*
 * Function1 that takes an Integer and replaces the ChannelMediaSettings held in a shared
 * Ref.ObjectRef with a copy carrying that value in one field. classId fixes the field at
 * construction, so several instances can write into the same holder, one setting each.
 */
package app.ptt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;
import net.cyvivan.sibaruga.pttapp.MainActivity;

public final class SettingsUpdater implements Function1 {
    /**
     * Selects the branch in invoke; any value other than 0..6 takes the default branch.
     */
    public final int classId;
    public final Ref.ObjectRef target;

    public SettingsUpdater(Ref.ObjectRef target, int classId) {
        this.classId = classId;
        this.target = target;
    }

    @Override
    public final Object invoke(Object obj) {
        // Every branch copies the current settings with copy$default and stores the new instance
        // back in ref.element, so readers of the holder see a fresh object.
        switch (this.classId) {
            // The value goes in the second argument slot.
            case 0: {
                Ref.ObjectRef ref = this.target;
                ChannelMediaSettings current = (ChannelMediaSettings) ref.element;
                int value = (Integer) obj;
                ref.element = ChannelMediaSettings.copy$default(current, false, value, 0, 0, null, 0.0f, 0.0f, 0, 0, 509);
                break;
            }
            // The value goes in the third argument slot.
            case 1: {
                Ref.ObjectRef ref = this.target;
                ChannelMediaSettings current = (ChannelMediaSettings) ref.element;
                int value = (Integer) obj;
                ref.element = ChannelMediaSettings.copy$default(current, false, 0, value, 0, null, 0.0f, 0.0f, 0, 0, 507);
                break;
            }
            // The value goes in the fourth argument slot.
            case 2: {
                Ref.ObjectRef ref = this.target;
                ChannelMediaSettings current = (ChannelMediaSettings) ref.element;
                int value = (Integer) obj;
                ref.element = ChannelMediaSettings.copy$default(current, false, 0, 0, value, null, 0.0f, 0.0f, 0, 0, 503);
                break;
            }
            // Cases 3 to 5 pass the value in the same slots as cases 0 to 2.
            case 3: {
                Ref.ObjectRef ref = this.target;
                ChannelMediaSettings current = (ChannelMediaSettings) ref.element;
                int value = (Integer) obj;
                int i = MainActivity.dVersion;
                ref.element = ChannelMediaSettings.copy$default(current, false, value, 0, 0, null, 0.0f, 0.0f, 0, 0, 509);
                break;
            }
            case 4: {
                Ref.ObjectRef ref = this.target;
                ChannelMediaSettings current = (ChannelMediaSettings) ref.element;
                int value = (Integer) obj;
                int i = MainActivity.dVersion;
                ref.element = ChannelMediaSettings.copy$default(current, false, 0, value, 0, null, 0.0f, 0.0f, 0, 0, 507);
                break;
            }
            case 5: {
                Ref.ObjectRef ref = this.target;
                ChannelMediaSettings current = (ChannelMediaSettings) ref.element;
                int value = (Integer) obj;
                int i = MainActivity.dVersion;
                ref.element = ChannelMediaSettings.copy$default(current, false, 0, 0, value, null, 0.0f, 0.0f, 0, 0, 503);
                break;
            }
            case 6: {
                Ref.ObjectRef ref = this.target;
                ChannelMediaSettings current = (ChannelMediaSettings) ref.element;
                int value = (Integer) obj;
                int i = MainActivity.dVersion;
                // Percent to fraction in the first float slot: 75 becomes 0.75.
                ref.element = ChannelMediaSettings.copy$default(current, false, 0, 0, 0, null, value / 100.0f, 0.0f, 0, 0, 479);
                break;
            }
            default: {
                Ref.ObjectRef ref = this.target;
                ChannelMediaSettings current = (ChannelMediaSettings) ref.element;
                int value = (Integer) obj;
                int i = MainActivity.dVersion;
                // The same conversion into the second float slot.
                ref.element = ChannelMediaSettings.copy$default(current, false, 0, 0, 0, null, 0.0f, value / 100.0f, 0, 0, 447);
                break;
            }
        }
        // Returns Unit, as a Kotlin function type expects.
        return Unit.INSTANCE;
    }
}
