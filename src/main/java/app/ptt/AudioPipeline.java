/*
 * Builds the USB/OTG music compressor panel inside the given LinearLayout and keeps it in step
 * with SharedPreferences. The constructor appends views in display order: explanatory labels, a
 * status label, the enable check box, the Automatic/Manual radio group, one label and seek bar per
 * CompressorSetting entry, and a reset button. It attaches listeners last and then calls refresh.
 * refresh reads the mode flag, the current account's preset and the server config, then sets the
 * status text, slider positions and enabled states. scheduleUpdate coalesces bursts of changes
 * into one delayed post of updateTask.
 */
package app.ptt;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import app.tasks.TaskRunnable;

import kotlin.Triple;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public final class AudioPipeline {
    public final LinearLayout container;
    public final SharedPreferences prefs;
    public final AccountHandler presetStore;
    public final MethodReferenceAction localCallback;
    public final MethodReferenceAction serverCallback;
    public final Context context;
    public final int accentColor;
    public final TaskRunnable updateTask;
    /**
     * Holds Triples of setting, seek bar and value label, added in iteration order; refresh walks
     * this list to sync each slider.
     */
    public final ArrayList bandViews;
    public final TextView statusText;
    public final CheckBox enableCheckBox;
    public final RadioButton autoRadio;
    public final RadioButton manualRadio;
    public final AppCompatButton resetButton;
    /**
     * While this is true, scheduleUpdate posts nothing, so repeated changes queue only one task.
     */
    public boolean updatePending;

    public AudioPipeline(
            LinearLayout container,
            SharedPreferences prefs,
            AccountHandler presetStore,
            MethodReferenceAction localCallback,
            MethodReferenceAction serverCallback) {
        // Only the container is null-checked; it supplies the Context for every view created
        // below.
        Intrinsics.checkNotNullParameter(container, "box");
        this.container = container;
        this.prefs = prefs;
        this.presetStore = presetStore;
        this.localCallback = localCallback;
        this.serverCallback = serverCallback;
        Context context = container.getContext();
        this.context = context;
        // This light cyan is shared by the label text and the tints of the check box, radio
        // buttons and seek bars.
        int rgb = Color.rgb(103, 232, 249);
        this.accentColor = rgb;
        this.updateTask = new TaskRunnable(7, this);
        this.bandViews = new ArrayList();

        addLabel("Otomatis mengikuti backend. Manual memakai nilai lokal. Perubahan langsung diterapkan dan tersimpan.");
        addLabel("Khusus USB/OTG; stereo dan pelindung puncak tetap terjaga.");

        // Starts empty; refresh writes the current mode and source into it.
        this.statusText = addLabel("");

        CheckBox enableCheckBox = new CheckBox(context);
        enableCheckBox.setText("Aktifkan kompresor USB/OTG");
        enableCheckBox.setTextColor(-1);
        enableCheckBox.setButtonTintList(ColorStateList.valueOf(rgb));
        List keys = MusicCompressorPrefs.KEYS;
        // A missing preference counts as enabled.
        enableCheckBox.setChecked(prefs.getBoolean("music_compressor", true));
        this.enableCheckBox = enableCheckBox;
        container.addView(enableCheckBox);

        RadioGroup modeGroup = new RadioGroup(context);
        // Orientation 0 is horizontal, so the two radio buttons sit side by side.
        modeGroup.setOrientation(0);
        this.autoRadio = createRadioButton(this, modeGroup, "Otomatis");
        this.manualRadio = createRadioButton(this, modeGroup, "Manual");
        container.addView(modeGroup);
        // This runs after both buttons are added, so their generated ids exist; a missing
        // preference selects Automatic.
        modeGroup.check(
                prefs.getBoolean("music_compressor_automatic", true)
                        ? this.autoRadio.getId()
                        : this.manualRadio.getId());

        IndexedIterator iterator = new IndexedIterator(4, CompressorSetting.ENTRIES);
        while (iterator.hasNext()) {
            CompressorSetting setting = (CompressorSetting) iterator.next();
            TextView valueLabel = addLabel("");

            SeekBar seekBar = new SeekBar(context);
            // Progress counts steps above min. For example, a setting from 0 to 100 with step 5
            // gives max 20; integer division drops any remainder.
            seekBar.setMax((setting.max - setting.min) / setting.step);
            seekBar.setProgressTintList(ColorStateList.valueOf(rgb));
            seekBar.setThumbTintList(ColorStateList.valueOf(rgb));
            // The listener receives the setting, its label, its seek bar and this pipeline.
            seekBar.setOnSeekBarChangeListener(new VolumeListener(setting, valueLabel, seekBar, this));
            this.container.addView(seekBar);

            bandViews.add(new Triple(setting, seekBar, valueLabel));
        }

        AppCompatButton resetButton = new AppCompatButton(context, null);
        resetButton.setText("KEMBALIKAN PRESET MUSIK");
        resetButton.setTextColor(-1);
        resetButton.setTextSize(12.0f);
        resetButton.setBackgroundTintList(null);
        resetButton.setBackgroundResource(2131231036);
        resetButton.setOnClickListener(new ClickListener2(7, this));
        this.resetButton = resetButton;
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height, so the button spans the
        // container.
        this.container.addView(resetButton, new LinearLayout.LayoutParams(-1, -2));

        // The listeners are attached only after the initial setChecked and check calls, so setting
        // the starting state fires no callbacks.
        enableCheckBox.setOnCheckedChangeListener(new ModeToggleListener(1, this));
        modeGroup.setOnCheckedChangeListener(new MusicCompressorListener(this));

        // Sets the initial text, slider positions and enabled states from the stored values.
        refresh();
    }

    /**
     * The generated id lets RadioGroup.check and getId select this button.
     */
    public static final RadioButton createRadioButton(AudioPipeline pipeline, RadioGroup group, String text) {
        RadioButton radioButton = new RadioButton(pipeline.context);
        radioButton.setId(View.generateViewId());
        radioButton.setText(text);
        radioButton.setTextColor(-1);
        radioButton.setButtonTintList(ColorStateList.valueOf(pipeline.accentColor));
        group.addView(radioButton);
        return radioButton;
    }

    /**
     * Appends to the container at call time, so the call order sets each label's position on
     * screen.
     */
    public final TextView addLabel(String text) {
        TextView textView = new TextView(this.context);
        textView.setText(text);
        textView.setTextSize(12.0f);
        textView.setTextColor(this.accentColor);
        textView.setPadding(0, 8, 0, 4);
        this.container.addView(textView);
        return textView;
    }

    /**
     * The first call within a pending window posts updateTask 40 ms later; calls made while
     * updatePending is true add nothing.
     */
    public final void scheduleUpdate() {
        if (!this.updatePending) {
            this.updatePending = true;
            this.container.postDelayed(this.updateTask, 40L);
        }
    }

    /**
     * Reads the stored values afresh on each call, so it can run after any change to re-sync every
     * control.
     */
    public final void refresh() {
        List keys = MusicCompressorPrefs.KEYS;
        boolean isAutomatic = this.prefs.getBoolean("music_compressor_automatic", true);
        AccountHandler presetStore = this.presetStore;
        // Only the second element of the loaded pair, the AudioProfile, is used for the slider
        // values.
        AudioProfile preset = (AudioProfile)
                MusicCompressorPrefs.loadCompressorState(this.prefs, (String) presetStore.currentAccount()).getSecond();
        JSONObject serverConfig = MusicCompressorPrefs.loadServerConfig(this.prefs, (String) presetStore.currentAccount());

        CheckBox enableCheckBox = this.enableCheckBox;
        StringBuilder status = new StringBuilder();

        // Checks run in order of precedence: disabled first, then manual mode, then a missing
        // server config, then the config's source.
        if (!enableCheckBox.isChecked()) {
            status.append("NONAKTIF · pilihan perangkat");
        } else if (!isAutomatic) {
            status.append("MANUAL · nilai lokal");
        } else if (serverConfig == null) {
            status.append("OTOMATIS · belum tersinkron, preset bawaan sementara");
        } else {
            // optString yields an empty string when source is absent, so only an exact "user"
            // counts as the account's own settings.
            boolean isUserSource = Intrinsics.areEqual(serverConfig.optString("source"), "user");
            status.append(isUserSource ? "OTOMATIS · pengaturan khusus akun" : "OTOMATIS · pengaturan global");
        }

        this.statusText.setText(status.toString());

        boolean isChecked = enableCheckBox.isChecked();
        // The mode buttons are usable only while the compressor is enabled.
        this.autoRadio.setEnabled(isChecked);
        this.manualRadio.setEnabled(isChecked);

        // Values in the order of the CompressorSetting entries
        List profileValues = CollectionsKt.listOf(new Integer[]{
                preset.thresholdDb, preset.ratioTenths, preset.attackMs, preset.releaseMs, preset.outputDb, preset.kneeDb
        });

        for (Triple triple : (ArrayList<Triple>) this.bandViews) {
            CompressorSetting setting = (CompressorSetting) triple.getFirst();
            SeekBar seekBar = (SeekBar) triple.getSecond();
            TextView valueLabel = (TextView) triple.getThird();
            // The setting's ordinal indexes the six profile values, so ENTRIES must follow that
            // order; ordinal 1 reads ratioTenths.
            int value = ((Number) profileValues.get(setting.ordinal())).intValue();

            // This is the inverse of the slider scale. For example, value -20 with min -40 and
            // step 2 gives progress 10.
            seekBar.setProgress((value - setting.min) / setting.step);

            String formattedValue = setting.format(value);
            valueLabel.setText(setting.label + ": " + formattedValue);

            // Sliders are editable only when the compressor is enabled and manual mode is chosen.
            seekBar.setEnabled(enableCheckBox.isChecked() && !isAutomatic);
        }

        // The reset button follows the same rule as the sliders.
        boolean canReset = enableCheckBox.isChecked() && !isAutomatic;
        this.resetButton.setEnabled(canReset);
    }
}
