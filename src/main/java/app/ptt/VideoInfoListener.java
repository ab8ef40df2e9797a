/*
 * Listens for player info events and, once actual frames start rendering, flags the video view and
 * recomputes its transform.
 */
package app.ptt;

import net.cyvivan.sibaruga.pttapp.ChannelVideoView;

// Marks the view's first frame as drawn once its player starts rendering video
public final class VideoInfoListener implements android.media.MediaPlayer.OnInfoListener {
    public final ChannelVideoView videoView;

    public VideoInfoListener(ChannelVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public final boolean onInfo(android.media.MediaPlayer mp, int what, int extra) {
        ChannelVideoView videoView = this.videoView;
        // The identity check ignores events from a player the view no longer holds; returning
        // false reports the event as unhandled.
        if (videoView.mediaPlayer == mp && what == android.media.MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            videoView.firstFrameDrawn = true;
            videoView.updateTransform();
        }
        return false;
    }
}
