/*
 * Keeps a single launcher so callers can start the screen-capture request without holding the
 * activity.
 */
package app.ptt;

import android.content.Intent;

import androidx.activity.result.ActivityResultLauncher;

/** Hands the screen-capture request to the activity's launcher (ActivityResultHandler kind 13). */
public final class SignalBus {
    public final ActivityResultLauncher<Intent> screenCaptureLauncher;

    public SignalBus(ActivityResultLauncher<Intent> screenCaptureLauncher) {
        this.screenCaptureLauncher = screenCaptureLauncher;
    }

    /**
     * The capture result goes to the callback the launcher was registered with and is not returned
     * here.
     */
    public void requestScreenCapture(Intent captureIntent) {
        screenCaptureLauncher.launch(captureIntent);
    }
}
