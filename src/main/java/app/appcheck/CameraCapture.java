package app.appcheck;

import android.app.Activity;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.ptt.LifecycleCleanup;

/**
 * Holds the file name of a camera capture for an activity. The name is saved in the activity's
 * saved state under "chatCamera" (key "file"), so it survives re-creation while the camera app is
 * open; LifecycleCleanup kind 1 reads it back when the activity is created again.
 */
public final class CameraCapture {
    public final Activity activity;
    public Object fileName;

    public CameraCapture(AppCompatActivity activity) {
        this.activity = activity;
        activity.getSavedStateRegistry().registerSavedStateProvider("chatCamera", () -> {
            Bundle state = new Bundle();
            state.putString("file", (String) this.fileName);
            return state;
        });
        activity.getLifecycle().addObserver(new LifecycleCleanup(1, this));
    }
}
