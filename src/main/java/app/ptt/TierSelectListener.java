/*
 * Callback for a tier choice. Given the tier string and its dialog, it passes the dialog and a
 * ChannelRequest built from the activity, room name, channel and tier to confirmPendingAction.
 * Both arguments are null-checked first, so a null tier or dialog throws before anything is
 * confirmed.
 */
package app.ptt;

import ptt.Channel;
import net.cyvivan.sibaruga.pttapp.MainActivity;
import androidx.appcompat.app.AlertDialog;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class TierSelectListener implements Function2 {
    public final MainActivity activity;
    public final String roomName;
    public final Channel room;

    /**
     * The channel comes first here, unlike the field order. A caller that swaps the arguments gets
     * a compile error only for the channel, not for the two strings.
     */
    public TierSelectListener(Channel radioChannel, MainActivity mainActivity, String str) {
        this.activity = mainActivity;
        this.roomName = str;
        this.room = radioChannel;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        String str = (String) obj;
        AlertDialog dialogHolder = (AlertDialog) obj2;
        int i6 = MainActivity.dVersion;
        Intrinsics.checkNotNullParameter(str, "tier");
        Intrinsics.checkNotNullParameter(dialogHolder, "dialog");
        MainActivity mainActivity = this.activity;
        mainActivity.confirmPendingAction(dialogHolder, new ChannelRequest(mainActivity, this.roomName, this.room, str, 0));
        return Unit.INSTANCE;
    }
}
