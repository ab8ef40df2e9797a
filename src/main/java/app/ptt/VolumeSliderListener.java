/*
 * Slider callback for one volume setting. It converts the slider fraction to a whole percent and
 * saves it through AudioVolume under prefKey. It then shows the percent in the value label and has
 * the activity apply the audio preferences and reschedule auto-hide.
 */
package app.ptt;

import android.content.SharedPreferences;

import net.cyvivan.sibaruga.pttapp.MainActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;

public final class VolumeSliderListener implements Function1 {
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
    public final Object invoke(Object obj) {
        float floatValue = ((Float) obj).floatValue();
        int i = MainActivity.dVersion;
        // Truncates, then clamps: 0.456 × 200 = 91.2 gives 91, and out-of-range input is held to
        // 0..maxValue.
        int volume = RangesKt.coerceIn((int) (floatValue * this.maxValue), 0, this.maxValue);
        float linearMax = AudioVolume.LINEAR_MAX;
        MainActivity activity = this.activity;
        SharedPreferences preferences = activity.getPreferences();
        Intrinsics.checkNotNullExpressionValue(preferences, "<get-prefs>(...)");
        String str = this.prefKey;
        // setVolume turns the int percent into linear gain; only the "mic_volume" key uses the
        // boost curve up to 200.
        AudioVolume.setVolume(preferences, str, volume);
        String str2 = volume + "%";
        MarqueeTextView marqueeTextView = this.valueText;
        marqueeTextView.setText(str2);
        activity.applyAudioPrefs();
        activity.scheduleAutoHide();
        return Unit.INSTANCE;
    }
}
