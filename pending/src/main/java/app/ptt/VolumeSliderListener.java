package app.ptt;

import android.content.SharedPreferences;

import net.cyvivan.sibaruga.pttapp.MainActivity;

/**
 * Turns a slider fraction into an integer volume, stores it, updates the label and reapplies the
 * audio settings.
 */
public final class VolumeSliderListener implements a5.l {
    public final int maxValue;
    public final MainActivity activity;
    public final String prefKey;
    public final MarqueeTextView valueText;

    public VolumeSliderListener(int i, MainActivity mainActivity, String str, MarqueeTextView marqueeTextView) {
        this.maxValue = i;
        this.activity = mainActivity;
        this.prefKey = str;
        this.valueText = marqueeTextView;
    }

    @Override
    public final Object a(Object obj) {
        float floatValue = ((Float) obj).floatValue();
        int i = MainActivity.dVersion;
        // Clamped so the volume stays in range. With maxValue 200, 0.5 gives 100 and 1.2 gives
        // 200.
        int volume = O5.l.i((int) (floatValue * this.maxValue), 0, this.maxValue);
        float linearMax = AudioVolume.LINEAR_MAX;
        MainActivity activity = this.activity;
        SharedPreferences preferences = activity.getPreferences();
        b5.i_2.d(preferences, "<get-prefs>(...)");
        String str = this.prefKey;
        AudioVolume.setVolume(preferences, str, volume);
        String str2 = volume + "%";
        MarqueeTextView marqueeTextView = this.valueText;
        marqueeTextView.setText(str2);
        activity.applyAudioPrefs();
        activity.scheduleAutoHide();
        return M4.x_2.a;
    }
}
