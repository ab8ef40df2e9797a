/*
 * MediaPlayer error handler for one of two owners, chosen by $version: 0 means $target is a
 * ChannelVideoView, and any other value means a SoundPlayer. It releases the owner's player, and
 * for video also clears the video file, only when the failing player is still the owner's current
 * one. Errors from a player the owner no longer holds are therefore ignored. Returning true marks
 * the error handled, so no completion callback follows.
 */
package app.ptt;

import android.media.MediaPlayer;

import net.cyvivan.sibaruga.pttapp.ChannelVideoView;

public final class VideoErrorListener implements MediaPlayer.OnErrorListener {
    public final int $version;
    public final Object $target;

    public VideoErrorListener(int i, Object obj) {
        this.$version = i;
        this.$target = obj;
    }

    @Override
    public final boolean onError(MediaPlayer mediaPlayer, int i, int i2) {
        int i3 = this.$version;
        Object obj = this.$target;
        switch (i3) {
            case 0:
                if (((ChannelVideoView) obj).mediaPlayer == mediaPlayer) {
                    ((ChannelVideoView) obj).releasePlayer();
                    ((ChannelVideoView) obj).videoFile = null;
                }
                return true;
            default:
                if (((SoundPlayer) obj).player == mediaPlayer) {
                    ((SoundPlayer) obj).release();
                }
                return true;
        }
    }
}
