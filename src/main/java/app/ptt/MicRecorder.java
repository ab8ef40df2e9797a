/*
 * Builds a karaoke or audio-broadcast settings panel for MainActivity and exchanges intents with
 * PttAudioService. The constructor reads saved levels from SettingsRepo into the controls,
 * attaches their listeners, registers stateReceiver for pttlab.KARAOKE_STATE broadcasts and sends
 * a state request. sendCommand starts the service with a pttlab.KARAOKE_COMMAND intent that also
 * passes through prefs.putOptions. close stops both effect rows and can tell the service to close.
 * It then sets destroyed and unregisters the receiver; it is the only place the receiver is
 * unregistered, and afterwards sendCommand sends nothing.
 */
package app.ptt;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.LinkedHashMap;

import kotlin.jvm.functions.Function0;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.collections.MapsKt;
import kotlin.Pair;
import androidx.core.content.ContextCompat;
import app.receiver.PttStateReceiver;
import kotlin.jvm.internal.Intrinsics;
import util.ToastUtil;
import androidx.appcompat.widget.SwitchCompat;
import chat.roster.AvatarPreviewCallback;

import net.cyvivan.sibaruga.pttapp.MainActivity;
import net.cyvivan.sibaruga.pttapp.PttAudioService;

public final class MicRecorder {
    public final MainActivity activity;
    public final Function0 onChange, onRestore;
    public final LinearLayout root;
    public final SettingsRepo prefs;
    /**
     * True for the mic-and-effects variant, which hides the karaoke switch, disables the TX-mix
     * choice and leaves out the music source controls.
     */
    public final boolean micMode;
    /**
     * destroyed is set by close and stops sendCommand from sending anything afterwards.
     */
    public boolean destroyed, ready;

    /**
     * Mic and music effect rows, built with PlayerControlAction kinds 0 and 1. Their views sit
     * near the bottom of the panel, and close stops both.
     */
    public final PlayerEffectRow micTicker;
    public final PlayerEffectRow musicTicker;
    /**
     * Saved levels for the six vocal options, read once at construction. addSlider takes each
     * start value from here through MapsKt.getValue, which throws for a key missing from the map.
     */
    public final LinkedHashMap<String, Integer> initialValues;
    public boolean active;

    public final LinearLayout controlsContainer;
    public final PttStateReceiver stateReceiver;
    public final SwitchCompat modeLabel;
    public final TextView emptyLabel;
    public final TextView statusLabel;
    /**
     * Holds only the txVolume and volume bars, keyed by option name; the vocal sliders from
     * addSlider are not stored here.
     */
    public final LinkedHashMap<String, SeekBar> seekBars = new LinkedHashMap<String, SeekBar>();
    public final KaraokeKeyListener settings;

    public MicRecorder(final MainActivity activity,
                       Function0 onChange,
                       KaraokeKeyListener settings,
                       final Function0 onRestore,
                       boolean micMode,
                       final boolean broadcastMode) {
        this.activity = activity;
        this.onChange = onChange;
        this.settings = settings;
        this.bridge = settings;
        this.onRestore = onRestore;
        this.micMode = micMode;
        root = ToastUtil.createLayout(LinearLayout.VERTICAL, activity);
        root.setPadding(dp(8), dp(4), dp(8), dp(12));
        prefs = new SettingsRepo(activity);
        micTicker = new PlayerEffectRow(activity, new PlayerControlAction(this, 0), 2);
        musicTicker = new PlayerEffectRow(activity, new PlayerControlAction(this, 1), 3);
        emptyLabel = createText("Belum ada musik");
        statusLabel = createText("Karaoke OFF · tidak ada pemrosesan tambahan.");
        modeLabel = new SwitchCompat(activity);
        modeLabel.setText("MODE KARAOKE · OPSIONAL");
        modeLabel.setTextColor(0xff00ffff);
        modeLabel.setTextSize(12);
        controlsContainer = ToastUtil.createLayout(LinearLayout.VERTICAL, activity);
        vocalSwitch = modeLabel;
        effectsControl = controlsContainer;
        statusText = statusLabel;
        stateReceiver = new PttStateReceiver(2, this);
        // Filled before any slider is added, because addSlider reads its start value from this
        // map.
        initialValues = MapsKt.linkedMapOf(
                new Pair("mic", prefs.readOption("mic")),
                new Pair("bass", prefs.readOption("bass")),
                new Pair("treble", prefs.readOption("treble")),
                new Pair("echo", prefs.readOption("echo")),
                new Pair("reverb", prefs.readOption("reverb")),
                new Pair("monitor", prefs.readOption("monitor")));
        LinearLayout titleBar = new LinearLayout(activity);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        root.addView(titleBar);
        // broadcastMode is checked first, so a panel with both flags set shows the broadcast
        // heading.
        TextView heading = createText(
                broadcastMode ? "PENGATURAN SIARAN AUDIO"
                        : micMode ? "MIC & EFEK KARAOKE" : "KARAOKE TANPA SOUNDCARD");
        titleBar.addView(heading, new LinearLayout.LayoutParams(
                0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        View close = new PaddedImageButton(activity);
        close.setContentDescription(micMode ? "Tutup pengaturan karaoke" : "Tutup dan hentikan karaoke");
        close.setOnClickListener(new ClickListener2(3, this));
        titleBar.addView(close, new LinearLayout.LayoutParams(dp(40), dp(40)));
        root.addView(createText(broadcastMode
                ? "Atur musik yang didengar dan level musik ke TX. Mikrofon tetap mengikuti gain/mute yang dipilih. Kompresor hanya mengolah musik pemutar."
                : "Gunakan headset jack atau USB Type-C. Latensi monitoring bergantung perangkat; mulai dari volume rendah. Soundcard USB/OTG dan Bluetooth tidak didukung karaoke. Audio RX tidak dipancarkan ulang."));
        root.addView(modeLabel);
        root.addView(statusLabel);
        root.addView(controlsContainer);
        if (micMode) {
            modeLabel.setVisibility(View.GONE);
        }
        // Broadcast panels get no vocal sliders or monitor choice. Level runs 0 to 100, while bass
        // and treble run -12 to 12 and are shifted by addSlider.
        if (!broadcastMode) {
            addSlider(0, 100, "Level vokal", "mic");
            addSlider(-12, 12, "Bass vokal", "bass");
            addSlider(-12, 12, "Treble vokal", "treble");

            final RadioGroup monitorMode = new RadioGroup(activity);
            monitorMode.setOrientation(LinearLayout.VERTICAL);
            final RadioButton vocalOnly = new RadioButton(activity);
            vocalOnly.setId(View.generateViewId());
            vocalOnly.setText("MIC SAJA · vokal + efek");
            vocalOnly.setTextColor(0xff00ffff);
            final RadioButton txMix = new RadioButton(activity);
            txMix.setId(View.generateViewId());
            txMix.setText("CAMPURAN TX · vokal + efek + musik");
            txMix.setTextColor(0xff00ffff);
            // In mic mode the TX-mix option stays visible but cannot be picked. A stored value of
            // 1 still checks it below.
            if (micMode) {
                txMix.setEnabled(false);
            }
            monitorMode.addView(vocalOnly);
            monitorMode.addView(txMix);
            // A stored 1 selects the TX mix, and any other value selects mic only.
            monitorMode.check(prefs.readOption("monitorMode") == 1
                    ? txMix.getId() : vocalOnly.getId());
            monitorMode.setOnCheckedChangeListener(new CheckedChangeListener(0, txMix, this));
            controlsContainer.addView(createText("Mode monitoring · tersimpan otomatis"));
            controlsContainer.addView(monitorMode);
            addSlider(0, 60, "Echo vokal", "echo");
            addSlider(0, 50, "Reverb vokal · hall", "reverb");
            addSlider(0, 100, "Volume monitor (0 = OFF)", "monitor");
        }
        if (broadcastMode) {
            statusLabel.setVisibility(View.GONE);
        }
        if (!micMode) {
            root.addView(emptyLabel);
            addButton(root, "PILIH MUSIK LOKAL", new PlayerControlAction(this, 2));
            final EditText url = new EditText(activity);
            url.setTextColor(Color.WHITE);
            url.setHintTextColor(Color.LTGRAY);
            url.setHint("Tautan audio HTTPS");
            url.setSingleLine(true);
            url.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
            root.addView(url);
            addButton(root, "PUTAR TAUTAN AUDIO",
                    new AvatarPreviewCallback(12, url, this));
            addButton(root, "PUTAR / LANJUTKAN MUSIK", new PlayerControlAction(this, 3));
            addButton(root, "JEDA MUSIK", new PlayerControlAction(this, 4));
            addButton(root, "STOP MUSIK", new PlayerControlAction(this, 5));
        }
        // Both variants get these two percent bars, 0 to 100, and the volume bar's label depends
        // on micMode. For example, a saved txVolume of 80 starts the label as "Volume TX · 80%".
        for (Pair<String, String> item : CollectionsKt.listOf(
                new Pair<String, String>("txVolume", "Volume TX"),
                new Pair<String, String>("volume", micMode
                        ? "Volume Suara Monitor" : "Musik di headset"))) {
            final String key = item.getFirst();
            final String label = item.getSecond();
            final TextView valueLabel = createText(label + " · "
                    + prefs.readOption(key) + "%");
            root.addView(valueLabel);
            final SeekBar seek = new SeekBar(activity);
            seek.setMax(100);
            seek.setProgress(prefs.readOption(key));
            seek.setContentDescription(label);
            seekBars.put(key, seek);
            seek.setOnSeekBarChangeListener(new SeekBarListener3(valueLabel, label, this, key, 0));
            root.addView(seek);
        }
        root.addView((LinearLayout) micTicker.q);
        root.addView((LinearLayout) musicTicker.q);
        root.addView(createText(micMode
                ? "Perubahan langsung diterapkan dan disimpan. Menutup pengaturan tidak menghentikan YouTube atau karaoke. Volume Suara Monitor mengatur pemutar YouTube dan juga memengaruhi sumber capture. Volume TX mengatur level musik yang dicampurkan. Kompresor hanya memengaruhi musik ke TX; setelan USB/OTG tetap terpisah."
                : "Tekan PTT seperti biasa untuk bernyanyi. Musik ikut TX selama karaoke ON; efek hanya pada vokal. MIC SAJA memantau vokal; CAMPURAN TX memantau PCM akhir dan menyenyapkan musik langsung serta RX selama PTT. Saat PTT dilepas, audio normal kembali. X menutup karaoke; kontrol musik tetap terpisah."));

        modeLabel.setOnCheckedChangeListener(new CheckChangeListener(0, this));
        // RECEIVER_NOT_EXPORTED limits the receiver to broadcasts from this app. It is registered
        // before the state request below so that the answer can reach the panel.
        ContextCompat.registerReceiver(activity, stateReceiver,
                new IntentFilter("pttlab.KARAOKE_STATE"), ContextCompat.RECEIVER_NOT_EXPORTED);
        sendCommand(this, "state", 0, false, 6);
    }

    /**
     * Example: mask 6 has bits 2 and 4 set, so value goes out as 0 and flag as false whatever was
     * passed. Every call in this class passes 6.
     */
    public static void sendCommand(MicRecorder micRecorder, String command, int value, boolean flag, int mask) {
        // Set bits in mask replace the value and flag arguments with their defaults.
        if ((mask & 2) != 0) {
            value = 0;
        }
        if ((mask & 4) != 0) {
            flag = false;
        }
        // Once destroyed is set, no intent is built, so a closed panel never starts the service.
        if (!micRecorder.destroyed) {
            Context context = micRecorder.activity;
            Intent intent = new Intent(context, PttAudioService.class).setAction("pttlab.KARAOKE_COMMAND").putExtra("command", command).putExtra("value", value).putExtra("flag", flag);
            Intrinsics.checkNotNull(intent);
            micRecorder.prefs.putOptions(intent);
            context.startService(intent);
        }
    }

    /**
     * Pushes the saved txVolume and volume levels to the KaraokeKeyListener, each with an empty
     * list as the third argument.
     */
    public final void saveSettings() {
        settings.put("txVolume", prefs.readOption("txVolume"), EmptyList.INSTANCE);
        settings.put("volume", prefs.readOption("volume"), EmptyList.INSTANCE);
    }

    public final void addButton(LinearLayout layout, String label, Function0 callback) {
        Button button = new Button(activity);
        button.setText(label);
        button.setTextSize(12);
        button.setTextColor(Color.WHITE);
        button.setBackgroundResource(2131231036);
        button.setOnClickListener(new ClickDispatcher(callback, 4));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, dp(48));
        params.topMargin = dp(5);
        layout.addView(button, params);
    }

    /**
     * A second call finds destroyed set and does nothing. This also keeps unregisterReceiver from
     * running twice, which throws IllegalArgumentException for a receiver that is no longer
     * registered.
     */
    public final void close(boolean notifyService) {
        if (!destroyed) {
            PlayerEffectRow micRepeater = this.micTicker;
            ((LinearLayout) micRepeater.q).removeCallbacks((Runnable) micRepeater.s);
            ((Function0) micRepeater.p).invoke();
            PlayerEffectRow musicRepeater = this.musicTicker;
            ((LinearLayout) musicRepeater.q).removeCallbacks((Runnable) musicRepeater.s);
            ((Function0) musicRepeater.p).invoke();
            if (notifyService) {
                sendCommand(this, "close", 0, false, 6);
            }
            // Set only after the close command, because sendCommand drops every command once
            // destroyed is true.
            destroyed = true;
            this.activity.unregisterReceiver(this.stateReceiver);
        }
    }

    /**
     * Converts density-independent units to pixels, truncating the result. At density 2.75, dp(8)
     * is 22 and dp(5) is 13.
     */
    public final int dp(int i) {
        return (int) (i * this.activity.getResources().getDisplayMetrics().density);
    }

    public final TextView createText(String text) {
        TextView view = new TextView(this.activity);
        view.setText(text);
        view.setTextColor(Color.rgb(0x78, 0xf6, 0xff));
        view.setTextSize(12.0f);
        view.setPadding(0, this.dp(5), 0, this.dp(5));
        return view;
    }

    /**
     * The bar runs from 0 to maximum minus minimum, and the label adds minimum back. For bass,
     * with range -12 to 12, the bar max is 24 and a saved -3 starts at progress 9.
     */
    public final void addSlider(final int minimum, int maximum, final String labelText, final String optionKey) {
        final TextView valueView = createText("");
        controlsContainer.addView(valueView);
        SeekBar slider = new SeekBar(activity);
        slider.setMax(maximum - minimum);
        slider.setProgress(MapsKt.getValue(initialValues, optionKey) - minimum);
        slider.setContentDescription(labelText);
        // The label is filled before the listener is attached, so its first text comes from the
        // saved value.
        updateLabel(valueView, labelText, slider, minimum, optionKey);
        slider.setOnSeekBarChangeListener(
                new VolumeSeekListener2(this, optionKey, minimum, valueView, labelText, slider));
        controlsContainer.addView(slider);
    }

    /**
     * bass and treble show dB and every other key shows percent. Offset -12 with progress 15 gives
     * "Bass vokal · 3 dB".
     */
    public static void updateLabel(TextView view, String labelText, SeekBar slider, int offset, String key) {
        int value = offset + slider.getProgress();
        view.setText(labelText + " · " + value + (!key.equals("bass") && !key.equals("treble") ? "%" : " dB"));
    }

    /**
     * The names PttStateReceiver (kind 2, "pttlab.KARAOKE_STATE") reads the views by: the karaoke
     * switch (modeLabel), the effect controls it enables (controlsContainer) and the status line
     * (statusLabel). Each is the same view object, set once in the constructor.
     */
    public final SwitchCompat vocalSwitch;
    public final LinearLayout effectsControl;
    public final TextView statusText;

    /**
     * The player line the music buttons (PlayerControlAction kinds 3 to 5) send "resume", "pause"
     * and "stop" through: the same KaraokeKeyListener as settings.
     */
    public final KaraokeKeyListener bridge;

    /**
     * Asks the service for the karaoke state again ("state" request); its "pttlab.KARAOKE_STATE"
     * answer updates the panel through stateReceiver.
     */
    public final void refresh() {
        sendCommand(this, "state", 0, false, 6);
    }
}
