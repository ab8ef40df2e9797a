/*
 * Deferred ApiClient call for one channel and user: kind 0 switches the shared channel, and any
 * other kind sends a presence update.
 */
package app.ptt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import net.cyvivan.sibaruga.pttapp.PttAudioService;

import util.HashUtils;

public final class SendTask implements Function0 {
    public final int kind;
    public final ApiClient target;
    public final String channelId;
    public final String userId;

    public SendTask(ApiClient target, String channelId, String userId, int kind) {
        this.kind = kind;
        this.target = target;
        this.channelId = channelId;
        this.userId = userId;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                this.target.switchSharedChannel(this.channelId, this.userId);
                return Unit.INSTANCE;
            default:
                // Presence reads the transmitting flag and the ping from the audio service's state
                // when the task runs, not when it is created.
                boolean transmitting = ((RoomState) HashUtils.stateOf(PttAudioService.Companion)).transmitting;
                int pingMs = ((RoomState) PttAudioService.state.getValue()).pingMs;
                // A negative ping, such as -1, is sent as null.
                this.target.sendPresence(this.channelId, this.userId, transmitting, pingMs >= 0 ? Integer.valueOf(pingMs) : null);
                return Unit.INSTANCE;
        }
    }
}
