/*
 * Click handler that flips one boolean preference. It then refreshes the toggle's icon, reapplies
 * the audio preferences and reschedules the auto-hide.
 */
package app.ptt;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;

import net.cyvivan.sibaruga.pttapp.MainActivity;

public final class PreferenceToggleListener implements View.OnClickListener {
    public final MainActivity activity;
    public final String key;
    public final int position;
    public final ImageView icon;
    public final String label;

    public PreferenceToggleListener(MainActivity activity,
            String key,
            int position,
            ImageView icon,
            String label) {
        super();
        this.activity = activity;
        this.key = key;
        this.position = position;
        this.icon = icon;
        this.label = label;
    }

    @Override
    public final void onClick(View view) {
        SharedPreferences.Editor editor = activity.getPreferences().edit();
        SharedPreferences prefs = activity.getPreferences();
        // A missing key reads as false, so the first click stores true.
        boolean prevValue = prefs.getBoolean(key, false);
        boolean newValue = !prevValue;
        // apply() updates the in-memory preferences at once and writes to disk later, so the icon
        // update and applyAudioPrefs below already see the new value.
        editor.putBoolean(key, newValue).apply();
        MainActivity.updateToggleIcon(activity, key, position, icon, label);
        activity.applyAudioPrefs();
        activity.scheduleAutoHide();
    }
}
