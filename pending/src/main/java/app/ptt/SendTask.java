package app.ptt;

import net.cyvivan.sibaruga.pttapp.PttAudioService;

/**
 * Kind 0 switches the shared channel. Any other kind sends presence.
 */
public final class SendTask implements a5.a_2 {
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
    public final Object b() {
        switch (kind) {
            case 0:
                this.target.switchSharedChannel(this.channelId, this.userId);
                return M4.x_2.a;
            default:
                boolean transmitting = ((PttState) c.b_2.f(PttAudioService.Companion)).transmitting;
                int pingMs = ((PttState) PttAudioService.state.getValue()).pingMs;
                // A negative pingMs is sent as null, so an unknown ping is never reported as a
                // number.
                this.target.sendPresence(this.channelId, this.userId, transmitting, pingMs >= 0 ? Integer.valueOf(pingMs) : null);
                return M4.x_2.a;
        }
    }
}
