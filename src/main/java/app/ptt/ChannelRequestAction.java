package app.ptt;

import net.cyvivan.sibaruga.pttapp.MainActivity;
import ptt.Channel;
import kotlin.jvm.functions.Function0;

/**
 * Blocking request of the channel chat composer, run on the IO dispatcher: variant 1 posts the
 * chat message to the channel and returns the parsed message (variant 0 sets the channel tier).
 * It is {@link ChannelRequest}, which does the work.
 */
public final class ChannelRequestAction implements Function0 {
    public final ChannelRequest request;

    public ChannelRequestAction(MainActivity mainActivity, String token, Channel channel, String value, int variant) {
        this.request = new ChannelRequest(mainActivity, token, channel, value, variant);
    }

    @Override
    public final Object invoke() {
        return this.request.invoke();
    }
}
