/*
 * Click handler that starts a user move between channels. Mode 0 launches MoveUserCoroutine with
 * the action "pull", and any other mode launches it with "move". Both branches otherwise pass the
 * same activity, channel ids, user, source channel and dialog. The coroutine runs in the
 * activity's lifecycle scope, so it is cancelled if the activity is destroyed.
 */
package app.ptt;

import ptt.Channel;
import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import net.cyvivan.sibaruga.pttapp.MainActivity;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class SyncClickListener implements Function1 {
    /**
     * Selects the action string sent to MoveUserCoroutine: 0 for pull, anything else for move.
     */
    public final int mode;
    public final Channel channel;
    public final AlertDialog dialog;
    public final MainActivity activity;
    public final String channelId;
    public final Channel targetChannel;
    public final ChannelOccupant user;

    public SyncClickListener(Channel channel, AlertDialog dialog, MainActivity activity, String channelId, Channel targetChannel, ChannelOccupant user, int mode) {
        this.mode = mode;
        this.channel = channel;
        this.dialog = dialog;
        this.activity = activity;
        this.channelId = channelId;
        this.targetChannel = targetChannel;
        this.user = user;
    }

    @Override
    public final Object invoke(Object obj) {
        int mode = this.mode;
        View view = (View) obj;
        Unit unit = Unit.INSTANCE;
        Channel channel = this.channel;
        MainActivity activity = this.activity;
        switch (mode) {
            case 0: {
                int i = MainActivity.dVersion;
                // Rejects a null view before launching anything.
                Intrinsics.checkNotNullParameter(view, "it");
                Channel targetChannel = this.targetChannel;
                String channelId = this.channelId;
                ChannelOccupant user = this.user;
                // launch returns at once. With CoroutineStart.DEFAULT the coroutine is dispatched
                // right away, and the trailing null is the coroutine's initial continuation.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new MoveUserCoroutine(activity, channelId, targetChannel, user, channel, "pull", this.dialog, null));
                break;
            }
            default: {
                int i2 = MainActivity.dVersion;
                Intrinsics.checkNotNullParameter(view, "it");
                Channel targetChannel2 = this.targetChannel;
                String channelId2 = this.channelId;
                ChannelOccupant user2 = this.user;
                // Same launch as mode 0, differing only in the "move" action string.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new MoveUserCoroutine(activity, channelId2, targetChannel2, user2, channel, "move", this.dialog, null));
                break;
            }
        }
        return unit;
    }
}
