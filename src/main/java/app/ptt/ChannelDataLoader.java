package app.ptt;

import net.cyvivan.sibaruga.pttapp.MainActivity;
import ptt.Channel;
import kotlin.jvm.functions.Function0;

/**
 * Blocking channel requests run on the IO dispatcher: built with (activity, channel, id) it
 * deletes the channel media and returns the reloaded channel list; built with kind 5 it fetches
 * the newest channel message after the activity's lastTimestamp. Both are requests of
 * {@link FetchMediaBlock} (kinds 1 and 5), which does the work.
 */
public final class ChannelDataLoader implements Function0 {
    public final FetchMediaBlock request;

    public ChannelDataLoader(MainActivity activity, Channel channel, String value) {
        this.request = new FetchMediaBlock(activity, channel, value);
    }

    public ChannelDataLoader(int kind, Channel channel, String authToken, MainActivity activity) {
        this.request = new FetchMediaBlock(kind, channel, authToken, activity);
    }

    @Override
    public final Object invoke() {
        return this.request.invoke();
    }
}
