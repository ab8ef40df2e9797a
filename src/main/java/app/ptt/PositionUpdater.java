package app.ptt;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.SystemClock;

import net.cyvivan.sibaruga.pttapp.ChannelVideoView;

/**
 * The tick of a playing background video, posted on the view while it plays and removed when it
 * pauses. Each tick keeps the playback position and adds the time played since the last tick to
 * the total (retryStartTime; lastPlayTime is the last tick, 0 after a pause). Once the total
 * reaches the settings' video duration (seconds, 0 = no limit) the video is finished and its
 * player released; otherwise the next tick follows in 250 ms. kind is the call site's kind.
 */
public final class PositionUpdater implements Runnable {
    public final int kind;
    public final ChannelVideoView view;
    public final Context context;

    public PositionUpdater(int kind, ChannelVideoView view, Context context) {
        this.kind = kind;
        this.view = view;
        this.context = context;
    }

    @Override
    public final void run() {
        ChannelVideoView view = this.view;
        MediaPlayer player = view.mediaPlayer;
        if (player == null || view.finished || !player.isPlaying()) {
            view.lastPlayTime = 0L;
            return;
        }
        long now = SystemClock.elapsedRealtime();
        if (view.lastPlayTime != 0L) {
            view.retryStartTime += now - view.lastPlayTime;
        }
        view.lastPlayTime = now;
        view.savedPosition = player.getCurrentPosition();
        int limitSeconds = view.settings.videoDurationSeconds;
        if (limitSeconds > 0 && view.retryStartTime >= limitSeconds * 1000L) {
            view.finished = true;
            view.firstFrameDrawn = false;
            view.releasePlayer();
            view.updateTransform();
            return;
        }
        view.removeCallbacks(this);
        view.postDelayed(this, 250L);
    }
}
