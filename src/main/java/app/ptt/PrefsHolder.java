package app.ptt;

import android.content.SharedPreferences;

/**
 * The preferences a settings row writes its "enabled" switch to.
 */
public final class PrefsHolder {
    public final SharedPreferences prefs;

    public PrefsHolder(SharedPreferences prefs) {
        this.prefs = prefs;
    }
}
