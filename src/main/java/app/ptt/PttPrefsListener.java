/*
 * Reacts to preference changes by rebroadcasting visibility for exactly two keys and ignoring
 * every other key.
 */
package app.ptt;

import android.content.SharedPreferences;

/**
 * Notifies {@link ActivityVisibilityTracker} when the "floating_ptt" or "ptt_sticky" preference changes.
 */
public final class PttPrefsListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    @Override
    public final void onSharedPreferenceChanged(SharedPreferences pref, String key) {
        // A null key, which newer Android versions send after clear(), triggers no broadcast.
        if (key != null) {
            // The hash picks a candidate key cheaply, and equals confirms it, because different
            // strings can share a hash code.
            int hash = key.hashCode();
            if (hash == -2129823945) {
                if (key.equals("floating_ptt")) {
                    ActivityVisibilityTracker visibility = ActivityVisibilityTracker.INSTANCE;
                    ActivityVisibilityTracker.broadcastVisibility();
                }
            } else if (hash == -1922216424 && key.equals("ptt_sticky")) {
                ActivityVisibilityTracker visibility2 = ActivityVisibilityTracker.INSTANCE;
                ActivityVisibilityTracker.broadcastVisibility();
            }
        }
    }
}
