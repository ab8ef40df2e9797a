package app.ptt;

import net.cyvivan.sibaruga.pttapp.MainActivity;
import ptt.Channel;

/**
 * Request of ApplyBlockAction, run on the IO dispatcher: puts a media block (kind and mode, for
 * the given number of minutes, or without end when null) on the member in the channel through
 * ApiClient.setMediaBlock (the body that UpdateStatusCoroutine also runs). Failures propagate
 * to the caller.
 */
public final class ApplyBlockWorker implements Runnable {
    public final MainActivity activity;
    public final String authToken;
    public final Channel target;
    public final ChannelOccupant entry;
    public final String kind;
    public final String mode;
    public final Integer minutes;

    public ApplyBlockWorker(MainActivity activity, String authToken, Channel target, ChannelOccupant entry, String kind, String mode, Integer minutes) {
        this.activity = activity;
        this.authToken = authToken;
        this.target = target;
        this.entry = entry;
        this.kind = kind;
        this.mode = mode;
        this.minutes = minutes;
    }

    @Override
    public final void run() {
        Integer minutes = this.minutes;
        // The server takes the duration in seconds.
        Integer seconds = minutes != null ? Integer.valueOf(minutes.intValue() * 60) : null;
        this.activity.getAudioRoute().setMediaBlock(this.authToken, this.target.slug, this.entry.id, this.kind, this.mode, seconds);
    }
}
