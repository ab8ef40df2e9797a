/*
 * Deferred action that opens the video editor for a channel when it runs, passing along the
 * session, channel id, force-join flag and callback captured at creation.
 */
package app.ptt;

import ptt.Channel;
import net.cyvivan.sibaruga.pttapp.MainActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class DelayedJoinTask implements Function0 {
    public final MainActivity activity;
    public final ChannelVideoDraft callback;
    public final String channelId;
    public final boolean forceJoin;
    public final Channel session;
    public final String userId;

    public DelayedJoinTask(ChannelVideoDraft callback, Channel session, String userId, String channelId, MainActivity activity, boolean forceJoin) {
        this.userId = userId;
        this.activity = activity;
        this.session = session;
        this.channelId = channelId;
        this.forceJoin = forceJoin;
        this.callback = callback;
    }

    @Override
    public final Object invoke() {
        // Nothing happens if the activity was destroyed in the meantime or if the accessToken no
        // longer equals the captured userId, so a stale task cannot open the editor for another
        // account.
        if (Intrinsics.areEqual(this.userId, this.activity.accessToken) && !this.activity.isDestroyed()) {
            this.activity.showVideoEditor(this.session, this.channelId, this.forceJoin, this.callback);
        }
        return Unit.INSTANCE;
    }
}
