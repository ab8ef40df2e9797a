package app.tasks;

import android.media.AudioDeviceInfo;
import android.media.AudioManager;

/**
 * Audio device queries that need API 23 (callers check the version first).
 */
public final class AudioTrackCompat {

    private AudioTrackCompat() {
    }

    /** Every input and output device currently connected. */
    public static AudioDeviceInfo[] getDevices(AudioManager manager) {
        return manager.getDevices(AudioManager.GET_DEVICES_ALL);
    }
}
