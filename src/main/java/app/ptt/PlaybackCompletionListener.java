/*
 * Handles a MediaPlayer reaching the end. For a video view it counts the loop, then either plays
 * again from the start or marks the view finished and releases the player. For a sound player it
 * releases the player. In both cases a completion from a player that is no longer the target's
 * current one is ignored.
 */
package app.ptt;

import android.media.MediaPlayer;

import net.cyvivan.sibaruga.pttapp.ChannelVideoView;

/**
 * With kind 0 the target is a ChannelVideoView. Any other kind expects a SoundPlayer.
 */
public final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    public final int kind;
    public final Object target;

    public PlaybackCompletionListener(int kind, Object object) {
        this.kind = kind;
        this.target = object;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        switch (this.kind) {
            case 0:
                {
                    ChannelVideoView videoView = (ChannelVideoView) this.target;
                    // The identity check ignores callbacks from a player that was replaced or
                    // released in the meantime.
                    if (videoView.mediaPlayer == mediaPlayer) {
                        int loops = ++videoView.retryCount;
                        int repeatCount = videoView.settings.videoRepeatCount;
                        // A repeat count of 0 or less loops forever. With repeatCount 3 and
                        // retryCount starting at 0, the third completion ends playback, because
                        // the count is increased before the comparison.
                        if (repeatCount > 0 && loops >= repeatCount) {
                            videoView.finished = true;
                            videoView.firstFrameDrawn = false;
                            videoView.releasePlayer();
                            videoView.updateTransform();
                        } else {
                            // Rewinds to the start before resuming, so each loop plays the whole
                            // clip.
                            mediaPlayer.seekTo(0);
                            videoView.resumePlayback();
                        }
                    }
                    return;
                }
            default:
                {
                    SoundPlayer receiver = (SoundPlayer) this.target;
                    if (receiver.player == mediaPlayer) {
                        receiver.release();
                    }
                    return;
                }
        }
    }
}
