/*
 * Turns Media3 Player callbacks into state on a PlaybackController, followed by a notifyListener
 * call. Item transitions record the new title, reset txState and save state. Play and pause toggle
 * active and txState.started and reschedule progressUpdater on mainHandler. Errors become a
 * readable errorMessage and clear the playing flags. Position jumps only save state and playback
 * state changes only notify. Every other callback is a no-op.
 */
package app.ptt;

import androidx.media3.common.AudioAttributes;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.Metadata;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;
import androidx.media3.common.text.CueGroup;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class PlayerEventListener implements Player.Listener {
    /**
     * Every callback writes this controller's fields, and onIsPlayingChanged uses its mainHandler
     * and progressUpdater to schedule progress ticks.
     */
    public final PlaybackController player;

    public PlayerEventListener(PlaybackController playbackController) {
        this.player = playbackController;
    }

    /**
     * Metadata updates are ignored; the title is read only when the media item changes.
     */
    @Override
    public final void onMediaMetadataChanged(MediaMetadata metadata) {
    }

    @Override
    public final void onMediaItemTransition(MediaItem mediaItem, int i) {
        MediaMetadata metadata;
        CharSequence title;
        String name;
        // A missing item, metadata, title or title string falls back to the default label, so this
        // method never sets nowPlayingTitle to null.
        if (mediaItem == null || (metadata = mediaItem.mediaMetadata) == null || (title = metadata.title) == null || (name = title.toString()) == null) {
            name = "Pemutar";
        }
        PlaybackController playbackController = this.player;
        playbackController.nowPlayingTitle = name;
        // txState is reset for the new item before saveState runs, so the saved state already has
        // the new title and a cleared txState.
        playbackController.txState.reset();
        this.player.saveState();
        // notifyListener runs last, after the title, txState and saved state are all updated.
        this.player.notifyListener();
    }

    /**
     * Speed and pitch changes leave the controller untouched.
     */
    @Override
    public final void onPlaybackParametersChanged(PlaybackParameters value) {
    }

    @Override
    public final void onIsPlayingChanged(boolean z) {
        // After this call, active and txState.started both equal the player's playing flag.
        this.player.active = z;
        this.player.txState.started = z;
        this.player.notifyListener();
        // Any pending progress tick is removed first, so quick play and pause toggles leave at
        // most one tick queued by this method. A new tick is posted only while playing.
        this.player.mainHandler.removeCallbacks(this.player.progressUpdater);
        if (this.player.active) {
            // The first tick comes after 5000 ms, or after 1000 ms when FloatingPttOverlay.appVisible is
            // set.
            long j = 5000;
            if (FloatingPttOverlay.appVisible) {
                j = 1000;
            }
            this.player.mainHandler.postDelayed(this.player.progressUpdater, j);
        }
    }

    @Override
    public final void onRepeatModeChanged(int i) {
    }

    @Override
    public final void onPlaybackSuppressionReasonChanged(int i) {
    }

    @Override
    public final void onAvailableCommandsChanged(Player.Commands value) {
    }

    @Override
    public final void onAudioSessionIdChanged(int i) {
    }

    @Override
    public final void onPlayerError(PlaybackException failure) {
        String str;
        Intrinsics.checkNotNullParameter(failure, "failure");
        // active is cleared before the message is built, and txState.started is cleared after
        // errorMessage is set. Both happen before the listener is notified.
        this.player.active = false;
        PlaybackController playbackController = this.player;
        // Maps failure.errorCode to its constant name, which is appended to the user message. For example,
        // 2001 yields "Media tidak dapat diputar: ERROR_CODE_IO_NETWORK_CONNECTION_FAILED".
        switch (failure.errorCode) {
            case -110:
                str = "ERROR_CODE_CONTENT_ALREADY_PLAYING";
                break;
            case -109:
                str = "ERROR_CODE_END_OF_PLAYLIST";
                break;
            case -108:
                str = "ERROR_CODE_SETUP_REQUIRED";
                break;
            case -107:
                str = "ERROR_CODE_SKIP_LIMIT_REACHED";
                break;
            case -106:
                str = "ERROR_CODE_NOT_AVAILABLE_IN_REGION";
                break;
            case -105:
                str = "ERROR_CODE_PARENTAL_CONTROL_RESTRICTED";
                break;
            case -104:
                str = "ERROR_CODE_CONCURRENT_STREAM_LIMIT";
                break;
            case -103:
                str = "ERROR_CODE_PREMIUM_ACCOUNT_REQUIRED";
                break;
            case -102:
                str = "ERROR_CODE_AUTHENTICATION_EXPIRED";
                break;
            // -101 has no name of its own and falls into the default branch with every unlisted
            // code. Codes below 1000000 read "invalid error code", and codes from 1000000 up read
            // "custom error code". For example, -101 and 1005 give "invalid error code", while
            // 1000002 gives "custom error code".
            case -101:
            default:
                if (failure.errorCode < 1000000) {
                    str = "invalid error code";
                    break;
                } else {
                    str = "custom error code";
                    break;
                }
            case -100:
                str = "ERROR_CODE_DISCONNECTED";
                break;
            case -6:
                str = "ERROR_CODE_NOT_SUPPORTED";
                break;
            case -4:
                str = "ERROR_CODE_PERMISSION_DENIED";
                break;
            case -3:
                str = "ERROR_CODE_BAD_VALUE";
                break;
            case -2:
                str = "ERROR_CODE_INVALID_STATE";
                break;
            case 1000:
                str = "ERROR_CODE_UNSPECIFIED";
                break;
            case 1001:
                str = "ERROR_CODE_REMOTE_ERROR";
                break;
            case 1002:
                str = "ERROR_CODE_BEHIND_LIVE_WINDOW";
                break;
            case 1003:
                str = "ERROR_CODE_TIMEOUT";
                break;
            case 1004:
                str = "ERROR_CODE_FAILED_RUNTIME_CHECK";
                break;
            case 2000:
                str = "ERROR_CODE_IO_UNSPECIFIED";
                break;
            case 2001:
                str = "ERROR_CODE_IO_NETWORK_CONNECTION_FAILED";
                break;
            case 2002:
                str = "ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT";
                break;
            case 2003:
                str = "ERROR_CODE_IO_INVALID_HTTP_CONTENT_TYPE";
                break;
            case 2004:
                str = "ERROR_CODE_IO_BAD_HTTP_STATUS";
                break;
            case 2005:
                str = "ERROR_CODE_IO_FILE_NOT_FOUND";
                break;
            case 2006:
                str = "ERROR_CODE_IO_NO_PERMISSION";
                break;
            case 2007:
                str = "ERROR_CODE_IO_CLEARTEXT_NOT_PERMITTED";
                break;
            case 2008:
                str = "ERROR_CODE_IO_READ_POSITION_OUT_OF_RANGE";
                break;
            case 3001:
                str = "ERROR_CODE_PARSING_CONTAINER_MALFORMED";
                break;
            case 3002:
                str = "ERROR_CODE_PARSING_MANIFEST_MALFORMED";
                break;
            case 3003:
                str = "ERROR_CODE_PARSING_CONTAINER_UNSUPPORTED";
                break;
            case 3004:
                str = "ERROR_CODE_PARSING_MANIFEST_UNSUPPORTED";
                break;
            case 4001:
                str = "ERROR_CODE_DECODER_INIT_FAILED";
                break;
            case 4002:
                str = "ERROR_CODE_DECODER_QUERY_FAILED";
                break;
            case 4003:
                str = "ERROR_CODE_DECODING_FAILED";
                break;
            case 4004:
                str = "ERROR_CODE_DECODING_FORMAT_EXCEEDS_CAPABILITIES";
                break;
            case 4005:
                str = "ERROR_CODE_DECODING_FORMAT_UNSUPPORTED";
                break;
            case 4006:
                str = "ERROR_CODE_DECODING_RESOURCES_RECLAIMED";
                break;
            case 5001:
                str = "ERROR_CODE_AUDIO_TRACK_INIT_FAILED";
                break;
            case 5002:
                str = "ERROR_CODE_AUDIO_TRACK_WRITE_FAILED";
                break;
            case 5003:
                str = "ERROR_CODE_AUDIO_TRACK_OFFLOAD_WRITE_FAILED";
                break;
            case 5004:
                str = "ERROR_CODE_AUDIO_TRACK_OFFLOAD_INIT_FAILED";
                break;
            case 6000:
                str = "ERROR_CODE_DRM_UNSPECIFIED";
                break;
            case 6001:
                str = "ERROR_CODE_DRM_SCHEME_UNSUPPORTED";
                break;
            case 6002:
                str = "ERROR_CODE_DRM_PROVISIONING_FAILED";
                break;
            case 6003:
                str = "ERROR_CODE_DRM_CONTENT_ERROR";
                break;
            case 6004:
                str = "ERROR_CODE_DRM_LICENSE_ACQUISITION_FAILED";
                break;
            case 6005:
                str = "ERROR_CODE_DRM_DISALLOWED_OPERATION";
                break;
            case 6006:
                str = "ERROR_CODE_DRM_SYSTEM_ERROR";
                break;
            case 6007:
                str = "ERROR_CODE_DRM_DEVICE_REVOKED";
                break;
            case 6008:
                str = "ERROR_CODE_DRM_LICENSE_EXPIRED";
                break;
            case 7000:
                str = "ERROR_CODE_VIDEO_FRAME_PROCESSOR_INIT_FAILED";
                break;
            case 7001:
                str = "ERROR_CODE_VIDEO_FRAME_PROCESSING_FAILED";
                break;
        }
        // Every switch path assigns str, so the message ends with either a code name or one of the
        // two fallback phrases.
        playbackController.errorMessage = "Media tidak dapat diputar: ".concat(str);
        this.player.txState.started = false;
        this.player.notifyListener();
    }

    @Override
    public final void onIsLoadingChanged(boolean z) {
    }

    @Override
    public final void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int i) {
        // Seeks and other position jumps save the current state without notifying the listener.
        this.player.saveState();
    }

    @Override
    public final void onShuffleModeEnabledChanged(boolean z) {
    }

    @Override
    public final void onCues(List list) {
    }

    @Override
    public final void onDeviceVolumeChanged(int i, boolean z) {
    }

    /**
     * Play requests are not tracked here; active changes only in onIsPlayingChanged and
     * onPlayerError.
     */
    @Override
    public final void onPlayWhenReadyChanged(boolean z, int i) {
    }

    @Override
    public final void onVolumeChanged(float f) {
    }

    @Override
    public final void onVideoSizeChanged(VideoSize value) {
    }

    @Override
    public final void onPlaybackStateChanged(int i) {
        // Idle, buffering, ready and ended changes write nothing; they only make the listener read
        // the controller again.
        this.player.notifyListener();
    }

    @Override
    public final void onAudioAttributesChanged(AudioAttributes value) {
    }

    @Override
    public final void onMetadata(Metadata value) {
    }

    @Override
    public final void onSkipSilenceEnabledChanged(boolean z) {
    }

    @Override
    public final void onCues(CueGroup value) {
    }

    @Override
    public final void onSurfaceSizeChanged(int i, int i2) {
    }

    /**
     * Errors are handled only through onPlayerError. This callback is ignored, so errorMessage is
     * not cleared when the player's error clears.
     */
    @Override
    public final void onPlayerErrorChanged(PlaybackException value) {
    }

    @Override
    public final void onTracksChanged(Tracks value) {
    }
}
