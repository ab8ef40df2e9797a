/*
 * Prepared-listener for ChannelVideoView that marks the view prepared, restores the saved
 * position, records the video size, and then updates the transform and resumes playback.
 */
package app.ptt;

import android.media.MediaPlayer;

import net.cyvivan.sibaruga.pttapp.ChannelVideoView;

// ChannelVideoView 用の OnPreparedListener
public final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    public final ChannelVideoView videoView;

    public VideoPreparedListener(ChannelVideoView view) {
        this.videoView = view;
    }

    @Override
    public final void onPrepared(MediaPlayer mp) {
        ChannelVideoView view = this.videoView;
        // A callback from a player that is no longer the view's current one is ignored, so a
        // replaced player cannot change the view's state.
        if (view.mediaPlayer == mp) {
            view.prepared = true;
            int savedPosition = view.savedPosition;
            // Only a positive position is restored; 0 leaves playback at the start.
            if (savedPosition > 0) {
                mp.seekTo(savedPosition);
            }
            // The size is stored before updateTransform and resumePlayback are called.
            view.videoWidth = mp.getVideoWidth();
            view.videoHeight = mp.getVideoHeight();
            view.updateTransform();
            view.resumePlayback();
        }
    }
}
