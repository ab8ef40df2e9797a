package app.ptt;

import android.content.SharedPreferences;

/**
 * Watches the "platform" preferences: a change of the floating PTT or sticky PTT setting is sent
 * out at once with the app's visibility, so the floating PTT follows it without waiting for the
 * next activity start or stop.
 */
public final class VisibilityCallbacks implements SharedPreferences.OnSharedPreferenceChangeListener {
    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if ("floating_ptt".equals(key) || "ptt_sticky".equals(key)) {
            ActivityVisibilityTracker.broadcastVisibility();
        }
    }
}
