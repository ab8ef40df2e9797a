package app.ptt;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import app.tasks.TaskRunnable;

import java.util.Iterator;

import kotlin.jvm.functions.Function0;
import kotlin.ranges.RangesKt;

/**
 * One section of the player's TX sound settings (the karaoke panel and the "SIARKAN AUDIO PEMUTAR"
 * dialog each show both): kind 2 is the player music compressor, one slider per CompressorSetting,
 * stored in the player compressor preferences; kind 3 is the music TX equalizer, one slider per
 * band of ConversationStore.BAND_FREQUENCIES (-12..12 dB), stored as band_N in
 * "player_audio_equalizer". Each section has an "enabled" switch that shows or hides its sliders.
 * Every change is stored at once and then, 40 ms after the last one, s runs callback p, which tells
 * the audio service; whoever closes the section removes s and runs p at once.
 */
public final class PlayerEffectRow {
    /** The save callback (tells the service the settings changed). */
    public final Function0 p;
    /** The section's root view, also the view the debounced save job is posted to. */
    public final LinearLayout q;
    /** The preferences holder: PlayerCompressorPrefs for the compressor (kind 2), AppPreferences for the equalizer (kind 3). */
    public final Object r;
    /** The pending save job: runs p. */
    public final Runnable s;

    public PlayerEffectRow(Activity activity, Function0 callback, int kind) {
        this.p = callback;
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        this.q = root;
        this.s = new TaskRunnable(kind == 2 ? 8 : 9, this);
        boolean compressor = kind == 2;
        SharedPreferences prefs;
        if (compressor) {
            PlayerCompressorPrefs holder = new PlayerCompressorPrefs(activity);
            this.r = holder;
            prefs = (SharedPreferences) holder.q;
        } else {
            AppPreferences holder = new AppPreferences(activity);
            this.r = holder;
            prefs = holder.preferences;
        }

        SwitchCompat enabled = new SwitchCompat(activity);
        enabled.setText(compressor ? "KOMPRESOR MUSIK TX" : "EQUALIZER MUSIK TX");
        enabled.setTextColor(0xff00ffff);
        enabled.setTextSize(12.0f);
        // The compressor starts on and the equalizer off while nothing is stored.
        enabled.setChecked(prefs.getBoolean("enabled", compressor));
        root.addView(enabled);

        LinearLayout sliders = new LinearLayout(activity);
        sliders.setOrientation(LinearLayout.VERTICAL);
        sliders.setVisibility(enabled.isChecked() ? View.VISIBLE : View.GONE);
        root.addView(sliders);

        if (compressor) {
            Iterator iterator = CompressorSetting.ENTRIES.iterator();
            while (iterator.hasNext()) {
                CompressorSetting setting = (CompressorSetting) iterator.next();
                TextView label = addLabel(activity, sliders);
                SeekBar bar = new SeekBar(activity);
                // Progress counts steps above min, as in AudioPipeline.
                bar.setMax((setting.max - setting.min) / setting.step);
                int value = RangesKt.coerceIn(prefs.getInt(setting.key, setting.defaultValue), setting.min, setting.max);
                bar.setProgress((value - setting.min) / setting.step);
                j(label, setting, bar);
                bar.setOnSeekBarChangeListener(new SeekBarListener3(this, setting, label, bar));
                sliders.addView(bar);
            }
        } else {
            int[] frequencies = ConversationStore.BAND_FREQUENCIES;
            for (int i = 0; i < frequencies.length; i++) {
                TextView label = addLabel(activity, sliders);
                SeekBar bar = new SeekBar(activity);
                // Progress 0..24 is -12..+12 dB.
                bar.setMax(24);
                bar.setProgress(RangesKt.coerceIn(prefs.getInt("band_" + i, 0), -12, 12) + 12);
                w(label, frequencies[i], bar);
                bar.setOnSeekBarChangeListener(new BandSeekListener(this, i, label, frequencies[i], bar));
                sliders.addView(bar);
            }
        }

        // Attached after setChecked, so loading the stored state stores nothing.
        enabled.setOnCheckedChangeListener(new SwitchCheckedListener(compressor ? 4 : 5, this, sliders));
    }

    private static TextView addLabel(Activity activity, LinearLayout parent) {
        TextView label = new TextView(activity);
        label.setTextColor(0xff00ffff);
        label.setTextSize(12.0f);
        label.setPadding(0, 8, 0, 4);
        parent.addView(label);
        return label;
    }

    /** Shows a compressor slider's value, e.g. "Rasio: 3.0:1", and uses it as the slider's description. */
    public static void j(TextView label, CompressorSetting setting, SeekBar bar) {
        int value = RangesKt.coerceIn(bar.getProgress() * setting.step + setting.min, setting.min, setting.max);
        label.setText(setting.label + ": " + setting.format(value));
        bar.setContentDescription(label.getText());
    }

    /** Shows an equalizer band's gain, e.g. "2.5 kHz: +3 dB", and uses it as the slider's description. */
    public static void w(TextView label, int frequency, SeekBar bar) {
        int gain = bar.getProgress() - 12;
        String band = frequency < 1000 ? frequency + " Hz"
                : (frequency % 1000 == 0 ? String.valueOf(frequency / 1000) : String.valueOf(frequency / 1000.0)) + " kHz";
        label.setText(band + ": " + (gain > 0 ? "+" : "") + gain + " dB");
        bar.setContentDescription(label.getText());
    }
}
