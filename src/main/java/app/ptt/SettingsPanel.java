/*
 * Builds and runs an editor for audio-effect settings per input source. The constructor
 * deep-copies the initial JSON, builds a source selector (builtin, jack, usb), a status line, a
 * container for effect controls and a reload button, then calls rebuildControls to fill the
 * container for the selected source. Edits work on the live config returned by currentConfig;
 * queueSave snapshots it into pendingChanges and posts saveRunnable 250 ms later, and sendPending
 * launches at most one SettingsSyncJob at a time in the lifecycle scope. The paused and destroyed
 * flags stop both queueing and sending.
 */
package app.ptt;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.lifecycle.LifecycleCoroutineScope;

import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.enums.EnumEntries;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

import org.json.JSONException;
import org.json.JSONObject;

public final class SettingsPanel {
    public final Context context;
    public final LifecycleCoroutineScope lifecycleOwner;
    public final PayloadRequestTask settingsApi;
    public final ItemSaveTask listener;
    public final MultiCaseAction changeListener;
    public final LinearLayout root;
    public final Handler handler;
    /**
     * Private copy of the settings tree; currentConfig hands out objects inside it, so control
     * edits change it directly.
     */
    public JSONObject settings;
    public String selectedSource;
    /**
     * Maps a source key to the latest config snapshot waiting to be sent; a second save for the
     * same source replaces the first but keeps its place in insertion order.
     */
    public final LinkedHashMap pendingChanges;
    public final DeferredWorkRunnable saveRunnable;
    public final LinearLayout effectsContainer;
    public final TextView statusText;
    public Job saveJob;
    /**
     * True while saveRunnable is posted and not yet handled, so queueSave posts it at most once
     * per window.
     */
    public boolean saveScheduled;
    public long pendingSaveSince;
    public boolean paused;
    public boolean destroyed;

    /**
     * Disables the view and, recursively, every descendant, so a nested SeekBar or button also
     * stops taking input.
     */
    public static void disableViews(View view) {
        view.setEnabled(false);
        if (view instanceof ViewGroup) {
            int childCount = ((ViewGroup) view).getChildCount();
            for (int i10 = 0; i10 < childCount; i10++) {
                View childAt = ((ViewGroup) view).getChildAt(i10);
                Intrinsics.checkNotNullExpressionValue(childAt, "getChildAt(...)");
                disableViews(childAt);
            }
        }
    }

    /**
     * Flag bit 32 forces step 1 instead of the passed step, and bit 64 selects decimal labels
     * instead of whole numbers. Calls below pass 224 (both bits plus 128) for step-1 decimal rows
     * and 128 for whole-number rows with their own step, e.g. Recovery 20..5000 in steps of 20.
     */
    public static void addSliderRow(SettingsPanel settingsPanel, String str, String str2, int i10, int i11, double d, int i12, int i13) throws JSONException {
        settingsPanel.addSeekRow(str, str2, i10, i11, d, (i13 & 32) != 0 ? 1 : i12, (i13 & 64) == 0, null);
    }

    /**
     * Turns the bar position back into a value: progress = position × step + min, shown as
     * progress ÷ scale. For Target RMS (min 20, step 1, scale 1000) position 230 gives 250 and the
     * label "Target RMS · 0.25". A non-null text from the dispatcher replaces the number;
     * otherwise whole-number rows truncate toward zero and decimal rows print up to five places
     * with trailing zeros and a bare point removed, so 1.0 shows as 1.
     */
    public static final void updateSeekLabel(SeekBar seekBar, int i10, int i11, double d, TextView textView, String str, ActionDispatcher actionDispatcher, boolean z10) {
        int progress = (seekBar.getProgress() * i10) + i11;
        double d3 = progress / d;
        String str2;
        if (actionDispatcher == null || (str2 = (String) actionDispatcher.invoke(progress)) == null) {
            if (z10) {
                str2 = String.valueOf((int) d3);
            } else {
                str2 = StringsKt.trimEnd(StringsKt.trimEnd(String.format(Locale.ROOT, "%.5f", Arrays.copyOf(new Object[]{Double.valueOf(d3)}, 1)), '0'), '.');
            }
        }
        textView.setText(str + " \u00b7 " + str2);
    }

    public SettingsPanel(Context context, LifecycleCoroutineScope lifecycleOwner, JSONObject jSONObject, PayloadRequestTask settings, ItemSaveTask itemSaveTask, MultiCaseAction multiCaseAction) {
        try {
            Intrinsics.checkNotNullParameter(jSONObject, "initial");
            this.context = context;
            this.lifecycleOwner = lifecycleOwner;
            this.settingsApi = settings;
            this.listener = itemSaveTask;
            this.changeListener = multiCaseAction;
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setOrientation(1);
            this.root = linearLayout;
            this.handler = new Handler(Looper.getMainLooper());
            // Round-trips through a string so edits never reach the caller's object.
            this.settings = new JSONObject(jSONObject.toString());
            // Set before the radio loop so the builtin button starts checked.
            this.selectedSource = "builtin";
            this.pendingChanges = new LinkedHashMap();
            this.saveRunnable = new DeferredWorkRunnable(7, this);
            LinearLayout linearLayout2 = new LinearLayout(context);
            linearLayout2.setOrientation(1);
            this.effectsContainer = linearLayout2;
            TextView textView = new TextView(context);
            textView.setTextColor(-16711681);
            textView.setTextSize(12.0f);
            this.statusText = textView;
            linearLayout.addView(createLabel("Perubahan tersimpan per-user seperti web admin. Geser untuk mengatur; lepas untuk menerapkan segera. Izin dapat dicabut pengguna dan berakhir maksimal 10 menit."));
            RadioGroup radioGroup = new RadioGroup(context);
            radioGroup.setOrientation(0);
            LinkedHashMap linkedHashMap = new LinkedHashMap();
            List sources = CollectionsKt.listOf(new Pair[]{new Pair("builtin", "Mikrofon bawaan"), new Pair("jack", "Mikrofon jack"), new Pair("usb", "USB/OTG")});
            for (Pair m4_pair2 : (List<Pair>) sources) {
                String str = (String) m4_pair2.getFirst();
                String str2 = (String) m4_pair2.getSecond();
                RadioButton radioButton = new RadioButton(this.context);
                radioButton.setId(View.generateViewId());
                radioButton.setText(str2);
                radioButton.setTextSize(11.0f);
                radioButton.setTextColor(-16711681);
                // Generated ids map each button back to its source key for the change listener.
                linkedHashMap.put(radioButton.getId(), str);
                radioGroup.addView(radioButton, new RadioGroup.LayoutParams(0, -2, 1.0f));
                if (Intrinsics.areEqual(str, this.selectedSource)) {
                    radioGroup.check(radioButton.getId());
                }
            }
            // Attached after the initial check, so building the group does not trigger it.
            radioGroup.setOnCheckedChangeListener(new CheckedChangeListener(1, this, linkedHashMap));
            linearLayout.addView(radioGroup);
            linearLayout.addView(textView);
            linearLayout.addView(linearLayout2);
            Button button = new Button(this.context);
            button.setText("MUAT ULANG");
            button.setOnClickListener(new ClickListener2(8, this));
            linearLayout.addView(button);
            rebuildControls();
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Clears the scheduled flag and removes the posted runnable first, so a direct call cancels
     * the pending delayed one. Nothing is sent while paused or destroyed, while an earlier save
     * job is still active, or when the map is empty; queued changes then stay in pendingChanges
     * for a later call.
     */
    public final void sendPending() {
        boolean z10 = false;
        this.saveScheduled = false;
        this.handler.removeCallbacks(this.saveRunnable);
        if (this.paused || this.destroyed) {
            return;
        }
        Job coroutineJob = this.saveJob;
        if (coroutineJob != null && coroutineJob.isActive()) {
            z10 = true;
        }
        if (z10 || this.pendingChanges.isEmpty()) {
            return;
        }
        SettingsSyncJob action = new SettingsSyncJob(this, null);
        this.saveJob = BuildersKt.launch(this.lifecycleOwner, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, action);
    }

    /**
     * Any source other than usb, including builtin and jack, reads the shared agc section. A
     * missing section throws JSONException, rethrown unchecked.
     */
    public final JSONObject getModeJson(String str) {
        try {
            JSONObject settingsMode = this.settings;
            return settingsMode.getJSONObject(!Intrinsics.areEqual(str, "usb") ? "agc" : "usb");
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Creates settings.config on first use by copying defaults.config, so later edits leave the
     * defaults untouched. For usb the whole config is returned; for builtin or jack the sub-object
     * named after the source, e.g. config.jack. The result is a live part of settings, not a copy.
     */
    public final JSONObject currentConfig() throws JSONException {
        JSONObject json = getModeJson(selectedSource);
        JSONObject settings = json.getJSONObject("settings");
        JSONObject config = settings.optJSONObject("config");
        if (config == null) {
            config = new JSONObject(json.getJSONObject("defaults").getJSONObject("config").toString());
            settings.put("config", config);
        }
        if (Intrinsics.areEqual(selectedSource, "usb")) {
            return config;
        }
        JSONObject jSONObject = config.getJSONObject(selectedSource);
        Intrinsics.checkNotNullExpressionValue(jSONObject, "getJSONObject(...)");
        return jSONObject;
    }

    /**
     * Debounces saves: each call stores a fresh copy of the current config, but only a call made
     * while saveScheduled is false posts saveRunnable, and sendPending clears that flag. Three
     * slider moves within 250 ms give one post, and the map holds the state after the third.
     */
    public final void queueSave() throws JSONException {
        if (this.paused || this.destroyed) {
            return;
        }
        this.pendingChanges.put(this.selectedSource, new JSONObject(currentConfig().toString()));
        this.statusText.setText("Perubahan menunggu dikirim…");
        if (this.saveScheduled) {
            return;
        }
        this.saveScheduled = true;
        this.handler.postDelayed(this.saveRunnable, 250L);
    }

    public final TextView createLabel(String str) {
        TextView textView = new TextView(this.context);
        textView.setText(str);
        textView.setTextColor(-16711681);
        textView.setTextSize(12.0f);
        textView.setPadding(0, 8, 0, 6);
        return textView;
    }

    public final void addSeekRow(String str, String str2, int i10, int i11, double d, int i12, boolean z10, ActionDispatcher actionDispatcher) throws JSONException {
        // Converts the stored value into an offset from min: value × scale − min, passed to RangesKt.coerceIn
        // with 0 and max − min. For example, maxGain 2.5 at scale 100 gives 250 − 100 = 150. A
        // missing value gives 0.
        int iB1 = RangesKt.coerceIn(((int) Math.round(currentConfig().optDouble(str2, i10 / d) * d)) - i10, 0, i11 - i10);
        TextView textViewCreateLabel = createLabel("");
        this.effectsContainer.addView(textViewCreateLabel);
        SeekBar seekBar = new SeekBar(this.context);
        // The bar counts steps, not raw units: Recovery 20..5000 in steps of 20 gets max 249, and
        // a stored 310 gives offset 290 and position 14, which shows as 300 because integer
        // division drops the remainder.
        seekBar.setMax((i11 - i10) / i12);
        seekBar.setProgress(iB1 / i12);
        seekBar.setContentDescription(str);
        // The label is filled before the listener is attached, so it shows the stored value from
        // the start.
        updateSeekLabel(seekBar, i12, i10, d, textViewCreateLabel, str, actionDispatcher, z10);
        seekBar.setOnSeekBarChangeListener(new SettingSliderListener(this, i12, i10, str2, z10, d, seekBar, textViewCreateLabel, str, actionDispatcher));
        this.effectsContainer.addView(seekBar);
    }

    public final void rebuildControls() {
        try {
            // Reads selectedSource on each call, so the rebuilt controls match the source in
            // effect at that moment.
            this.effectsContainer.removeAllViews();
            JSONObject defaults = getModeJson(this.selectedSource).getJSONObject("defaults").getJSONObject("config");
            JSONObject jSONObject = !Intrinsics.areEqual(this.selectedSource, "usb") ? defaults.getJSONObject(this.selectedSource) : defaults;
            // Warns when the default config for the source is switched off; defaults lacking
            // enabled count as on.
            if (!jSONObject.optBoolean("enabled", true)) {
                this.effectsContainer.addView(createLabel("Global OFF: efek ini tetap nonaktif meskipun pilihan per-user ON."));
            }
            CheckBox checkBox = new CheckBox(this.context);
            checkBox.setText(Intrinsics.areEqual(this.selectedSource, "usb") ? "Aktifkan kompresor USB/OTG" : "Aktifkan AGC mikrofon");
            checkBox.setTextColor(-16711681);
            checkBox.setChecked(currentConfig().optBoolean("enabled", true));
            checkBox.setOnCheckedChangeListener(new CheckChangeListener(2, this));
            this.effectsContainer.addView(checkBox);
            if (Intrinsics.areEqual(this.selectedSource, "usb")) {
                // Pairs the i-th CompressorSetting entry with the i-th key here, so this list must
                // follow the entry order; the entry's key field becomes the row label and the list
                // value the JSON key.
                List keys = CollectionsKt.listOf(new String[]{"thresholdDb", "ratioTenths", "attackMs", "releaseMs", "outputDb", "kneeDb"});
                EnumEntries entries = CompressorSetting.B;
                Iterator iterator = entries.iterator();
                int i10 = 0;
                while (iterator.hasNext()) {
                    Object obj = iterator.next();
                    int i11 = i10 + 1;
                    if (i10 < 0) {
                        CollectionsKt.throwIndexOverflow();
                        throw null;
                    }
                    CompressorSetting compressorSetting = (CompressorSetting) obj;
                    String key = compressorSetting.key;
                    String str = (String) keys.get(i10);
                    ActionDispatcher actionDispatcher = new ActionDispatcher(1, compressorSetting, CompressorSetting.class, "display", "display(I)Ljava/lang/String;", 0, 11);
                    int step = compressorSetting.step;
                    // Scale 1.0 keeps compressor values in whole units, and each label comes from
                    // the entry's display function.
                    addSeekRow(key, str, compressorSetting.min, compressorSetting.max, 1.0d, step, true, actionDispatcher);
                    i10 = i11;
                }
            } else {
                addSliderRow(this, "Target RMS", "targetRms", 20, 500, 1000.0d, 0, 224);
                addSliderRow(this, "Penguatan maksimum", "maxGain", 100, 3200, 100.0d, 0, 224);
                addSliderRow(this, "Attack (ms)", "attackMs", 1, 1000, 1.0d, 1, 128);
                addSliderRow(this, "Recovery / Release (ms)", "recoveryMs", 20, 5000, 1.0d, 20, 128);
                addSliderRow(this, "Noise floor", "noiseFloor", 1, 2000, 100000.0d, 0, 224);
                addSliderRow(this, "Batas puncak", "peakLimit", 50, 99, 100.0d, 0, 224);
                addSliderRow(this, "Output gain (dB)", "outputDb", -120, 120, 10.0d, 0, 224);
            }
            this.effectsContainer.addView(createLabel(Intrinsics.areEqual(this.selectedSource, "usb") ? "Kembali ke global hanya untuk kompresor USB/OTG." : "AGC bawaan dan jack adalah satu paket. Kembali ke global mereset keduanya."));
            Button button = new Button(this.context);
            button.setText("KEMBALI KE GLOBAL");
            button.setOnClickListener(new ActionClickListener3(11, this, button));
            this.effectsContainer.addView(button);
            // When the panel is already destroyed, the rebuilt controls are disabled too, so
            // nothing can be edited.
            if (this.destroyed) {
                disableViews(this.effectsContainer);
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
