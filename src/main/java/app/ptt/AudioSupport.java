/*
 * Static helpers that wrap single Android calls used by the audio service and its setup: reading
 * microphone frames, getting the notification service, adding a StrictMode check and listing audio
 * devices by direction.
 */
package app.ptt;

import android.app.NotificationManager;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.os.StrictMode;

import net.cyvivan.sibaruga.pttapp.PttAudioService;

public abstract class AudioSupport {

    // Blocking read of one 960-sample frame
    public static int readAudioFrame(AudioRecord recorder, short[] buffer) {
        // Read mode 0 is AudioRecord.READ_BLOCKING, so the call waits until 960 shorts are read;
        // buffer must hold at least 960 shorts, and the result is the count read or a negative
        // error code.
        return recorder.read(buffer, 0, 960, 0);
    }

    public static Object getNotificationService(PttAudioService service) {
        // getSystemService(Class) returns null when the service is not available, so callers must
        // handle null.
        return service.getSystemService(NotificationManager.class);
    }

    public static void doNothing() {
    }

    /**
     * Adds detectResourceMismatches to the builder in place; the caller still has to build and
     * apply the policy.
     */
    public static void enableResourceMismatchCheck(StrictMode.ThreadPolicy.Builder builder) {
        builder.detectResourceMismatches();
    }

    public static AudioDeviceInfo[] getAudioOutputDevices(AudioManager audioManager) {
        // Flag 2 is AudioManager.GET_DEVICES_OUTPUTS, so only output devices are listed.
        return audioManager.getDevices(2);
    }

    public static AudioDeviceInfo[] getAudioInputDevices(AudioManager audioManager) {
        // Flag 1 is AudioManager.GET_DEVICES_INPUTS, so only input devices are listed.
        return audioManager.getDevices(1);
    }
}
