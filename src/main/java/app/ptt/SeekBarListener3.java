/*
 * Seek bar listener whose behaviour is fixed by index and whose four Object fields change meaning
 * with each constructor. Modes 0 and 1 come from the general constructor, mode 2 from the
 * AudioPipeline constructor and mode 3 from the PlayerEffectRow constructor. Each progress change
 * refreshes a label, and user-driven changes also persist the value and trigger an audio update.
 * The compressor modes map progress to a stepped value. Mode 2 writes nothing while the automatic
 * compressor flag is on and flushes its pending update when the thumb is released.
 */
package app.ptt;

import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.List;

import kotlin.collections.EmptyList;
import kotlin.ranges.RangesKt;

import net.cyvivan.sibaruga.pttapp.MainActivity;

public final class SeekBarListener3 implements SeekBar.OnSeekBarChangeListener {
    // 0 microphone option, 1 audio volume, 2 compressor setting, 3 compressor step
    public final int index;
    public final Object source;
    public final KeyEvent.Callback callback;
    public final Object extra;
    public final Object target;

    /**
     * Used for modes 0 and 1. The first string goes to source and the second to extra, and their
     * roles differ per mode: label prefix and option key in mode 0, volume key and label prefix in
     * mode 1.
     */
    public SeekBarListener3(KeyEvent.Callback callback, String str, Object target, String str2, int i) {
        this.index = i;
        this.callback = callback;
        this.source = str;
        this.target = target;
        this.extra = str2;
    }

    /**
     * Fixes index 3, so this listener always takes the default branch of each switch.
     */
    public SeekBarListener3(PlayerEffectRow holder, CompressorSetting settingDef, TextView tvValue, SeekBar seekBar) {
        this.index = 3;
        this.source = holder;
        this.extra = settingDef;
        this.callback = tvValue;
        this.target = seekBar;
    }

    /**
     * Fixes index 2. Note that extra holds the SeekBar here, while the index 3 constructor stores
     * it in target.
     */
    public SeekBarListener3(CompressorSetting settingDef, TextView tvValue, SeekBar seekBar, AudioPipeline settingsView) {
        this.index = 2;
        this.source = settingDef;
        this.callback = tvValue;
        this.extra = seekBar;
        this.target = settingsView;
    }

    private final void ignoreProgress(SeekBar seekBar) {
    }

    private final void ignoreStart(SeekBar seekBar) {
    }

    private final void ignoreStop(SeekBar seekBar) {
    }

    private final void ignoreLabel(SeekBar seekBar) {
    }

    private final void ignoreVolume(SeekBar seekBar) {
    }

    private final void ignoreCompressor(SeekBar seekBar) {
    }

    private final void ignoreStep(SeekBar seekBar) {
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        Object obj = this.source;
        Object obj2 = this.target;
        Object obj3 = this.extra;
        KeyEvent.Callback callback = this.callback;
        switch (this.index) {
            case 0: {
                // Produces text such as "Gain · 42%". It updates on every change, including
                // programmatic ones.
                String str = ((String) obj) + " · " + progress + '%';
                ((TextView) callback).setText(str);
                // Only user drags are stored, so a setProgress call made to restore the bar does
                // not write the value back.
                if (fromUser) {
                    MicRecorder microphoneGain = (MicRecorder) obj2;
                    SettingsRepo musicCompressorPrefs = microphoneGain.prefs;
                    String str2 = (String) obj3;
                    // The option is written through the prefs and also into the recorder's
                    // settings map, which keeps both in step.
                    musicCompressorPrefs.writeOption(progress, str2);
                    microphoneGain.settings.put(str2, progress, EmptyList.INSTANCE);
                }
                break;
            }
            case 1: {
                if (fromUser) {
                    float level = AudioVolume.LINEAR_MAX;
                    int version = MainActivity.dVersion;
                    MainActivity activity = (MainActivity) callback;
                    SharedPreferences prefs = activity.getPreferences();
                    // In mode 1, the label and stored volume change only on user drags, unlike
                    // mode 0, whose label always updates. applyAudioPrefs runs after the write so
                    // it reads the new value.
                    AudioVolume.setVolume(prefs, (String) obj, progress);
                    String str3 = ((String) obj3) + ": " + progress + '%';
                    ((MarqueeTextView) obj2).setText(str3);
                    activity.applyAudioPrefs();
                }
                break;
            }
            case 2: {
                CompressorSetting settingDef2 = (CompressorSetting) obj;
                // Maps the bar position to a real setting without clamping. For example, step 2,
                // min -30 and progress 10 give -30 + 20 = -10.
                int rawValue = (progress * settingDef2.step) + settingDef2.min;
                String progTextSuffix = settingDef2.format(rawValue);
                TextView tvValue = (TextView) callback;
                tvValue.setText(settingDef2.label + ": " + progTextSuffix);
                ((SeekBar) obj3).setContentDescription(tvValue.getText());
                if (fromUser) {
                    List keys = MusicCompressorPrefs.KEYS;
                    AudioPipeline compressorSettingsView = (AudioPipeline) obj2;
                    // The automatic flag defaults to true when unset. In automatic mode, dragging
                    // changes only the label, and no value is stored or scheduled.
                    if (!compressorSettingsView.prefs.getBoolean("music_compressor_automatic", true)) {
                        compressorSettingsView.prefs.edit().putInt(settingDef2.key, rawValue).apply();
                        compressorSettingsView.scheduleUpdate();
                    }
                }
                break;
            }
            default: {
                TextView tvValue = (TextView) callback;
                CompressorSetting settingDef3 = (CompressorSetting) obj3;
                PlayerEffectRow.j(tvValue, settingDef3, (SeekBar) obj2);
                if (fromUser) {
                    PlayerEffectRow compressorPrefs = (PlayerEffectRow) obj;
                    PlayerCompressorPrefs prefsHolder = (PlayerCompressorPrefs) compressorPrefs.r;
                    int stepped = progress * settingDef3.step;
                    int min = settingDef3.min;
                    SharedPreferences.Editor editor = ((SharedPreferences) prefsHolder.q).edit();
                    // Unlike mode 2, the stepped value is clamped. For example, step 5, min 0, max
                    // 100 and progress 25 give 125, which is stored as 100.
                    int clamped = RangesKt.coerceIn(stepped + min, min, settingDef3.max);
                    editor.putInt(settingDef3.key, clamped).apply();
                    View compressorView = (LinearLayout) compressorPrefs.q;
                    Runnable updateTask = (Runnable) compressorPrefs.s;
                    // Removing and then reposting the runnable debounces it. A fast drag runs the
                    // update once, 40 ms after the last change.
                    compressorView.removeCallbacks(updateTask);
                    compressorView.postDelayed(updateTask, 40L);
                }
                break;
            }
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        switch (this.index) {
        }
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        // Only mode 2 acts on release. It cancels any pending scheduled update and runs it at
        // once, so the final value applies without delay. Mode 3 relies on its 40 ms post instead.
        switch (this.index) {
            case 0:
                break;
            case 1:
                break;
            case 2: {
                AudioPipeline compressorSettingsView = (AudioPipeline) this.target;
                View compressorView = compressorSettingsView.container;
                app.tasks.TaskRunnable scheduleTask = compressorSettingsView.updateTask;
                compressorView.removeCallbacks(scheduleTask);
                scheduleTask.run();
                break;
            }
            default:
                return;
        }
    }
}
