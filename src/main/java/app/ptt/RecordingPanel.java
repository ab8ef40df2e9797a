/*
 * Builds the whole recording panel in code inside its constructor. It adds a header, a format
 * spinner limited to formats whose encoder is present on this device, an input-level slider, L/R
 * meters, a waveform, a timer, record/stop/play buttons and a list of recent recordings. Encoder
 * availability is checked once, at construction. refreshRecentList rebuilds the list rows from
 * ChannelUtils.listChannelRecordings only when the joined key of the items changes. refresh reads
 * playbackEnabled and sendingEnabled to decide which name to leave out, then hands the first
 * listed recording to callback.
 */
package app.ptt;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import chat.roster.RecordCommandRef;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Pair;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;
import net.cyvivan.sibaruga.pttapp.MainActivity;
import net.cyvivan.sibaruga.pttapp.R;
import net.cyvivan.sibaruga.pttapp.RecordingMp3;

import util.BuilderHelper;
import util.ToastUtil;

public final class RecordingPanel {
    public boolean armed;
    /**
     * When either playbackEnabled or sendingEnabled is true, refresh leaves the item named
     * selectedPath out of the list.
     */
    public boolean playbackEnabled;
    public boolean sendingEnabled;
    public final LinearLayout root;
    public final TextView headerText;
    public final TextView timerText;
    public final TextView sourceText;
    public final Spinner formatSpinner;
    public final TextView storageText;
    public final TextView levelText;
    public final android.widget.SeekBar levelSeekBar;
    public final android.widget.ProgressBar leftMeter;
    public final ProgressBar rightMeter;
    public final WaveformView waveformView;
    public final LinearLayout recentList;
    public final TextView recentHint;
    public Button recordButton;
    public Button stopButton;

    /**
     * The order of steps matters. formatChoices must be filled before the spinner adapter and the
     * saved-selection lookup use it. Every view must exist before the final refreshRecentList,
     * which writes into recentList.
     */
    public RecordingPanel(MainActivity mainActivity, RecordCommandRef r1, MultiCaseAction r2) {
        activity = mainActivity;
        this.recordingsStore = r1;
        this.callback = r2;
        LinearLayout layoutParamsIds = ToastUtil.createLayout(1, mainActivity);
        // These padding values are raw pixels, not dp.
        layoutParamsIds.setPadding(8, 8, 8, 8);
        root = layoutParamsIds;
        headerText = createLabel("PEREKAM AUDIO CH · SIAP");
        timerText = createLabel("00:00");
        sourceText = createLabel("Sumber: audio CH + suara Anda saat PTT");
        AudioFormat2.Companion.getClass();
        ArrayList<AudioFormat2> availableFormats = new ArrayList<>();
        // Each AudioFormat2 entry is checked by ordinal. Ordinal 0 uses RecordingMp3 availability,
        // ordinal 1 searches for an AAC encoder, and ordinal 2 is always offered. Any other
        // ordinal throws NoWhenBranchMatchedException, so a new entry needs its own branch here.
        Iterator iterator = AudioFormat2.entries.iterator();
        while (iterator.hasNext()) {
            AudioFormat2 format = (AudioFormat2) iterator.next();
            int ordinal = format.ordinal();
            boolean isEncoderAvailable;
            if (ordinal != 0) {
                if (ordinal != 1) {
                    if (ordinal != 2) {
                        throw new NoWhenBranchMatchedException();
                    }
                    isEncoderAvailable = true;
                } else {
                    // Needs an AAC encoder that handles 48 kHz stereo at 192 kbps
                    Object result;
                    try {
                        // Passing 0 selects MediaCodecList.REGULAR_CODECS.
                        MediaCodecInfo[] codecInfos = new MediaCodecList(0).getCodecInfos();
                        boolean found = false;
                        search:
                        for (MediaCodecInfo codecInfo : codecInfos) {
                            if (codecInfo.isEncoder()) {
                                String mime = "audio/mp4a-latm";
                                // Supported types are compared to audio/mp4a-latm ignoring case.
                                // The first matching type ends the inner loop whether or not it
                                // qualifies. A qualifying type ends the whole search through the
                                // labeled break.
                                for (String type : codecInfo.getSupportedTypes()) {
                                    if (StringsKt.equals(type, mime, true)) {
                                        MediaCodecInfo.AudioCapabilities audio = codecInfo.getCapabilitiesForType(mime).getAudioCapabilities();
                                        // Example: an encoder that supports 48000 Hz, 2 input
                                        // channels and a bitrate range of 8000–320000 passes. One
                                        // whose range stops at 128000 fails.
                                        if (audio != null && audio.isSampleRateSupported(48000) && audio.getMaxInputChannelCount() >= 2 && audio.getBitrateRange().contains(192000)) {
                                            found = true;
                                            break search;
                                        }
                                        break;
                                    }
                                }
                            }
                        }
                        result = found;
                    } catch (Throwable t) {
                        result = ResultKt.createFailure(t);
                    }
                    if (result instanceof Result.Failure) {
                        result = Boolean.FALSE;
                    }
                    isEncoderAvailable = (Boolean) result;
                }
            } else {
                isEncoderAvailable = RecordingMp3.INSTANCE.getAvailable();
            }
            if (isEncoderAvailable) availableFormats.add(format);
        }
        formatChoices = availableFormats;
        AudioFormat2.Companion.getClass();
        // formatIndex holds the saved format's ordinal within AudioFormat2.entries, not its
        // position in formatChoices. The two differ when an earlier entry is unavailable. Example:
        // ordinal 0 unavailable and saved ordinal 1 gives formatIndex 1, but spinner position 0.
        formatIndex = RecordingFormats.loadRecordingFormat(activity).ordinal();
        // Mode 1 is Spinner.MODE_DROPDOWN.
        Spinner spinner = new Spinner(activity, null, android.R.attr.spinnerStyle, 1);
        spinner.setContentDescription("Format hasil rekaman");
        MainActivity mainActivity2 = activity;
        // Labels are added in formatChoices order, so a spinner position is directly a
        // formatChoices index.
        ArrayList<String> labels = new ArrayList<String>(CollectionsKt.collectionSizeOrDefault(formatChoices, 10));
        for (AudioFormat2 format : formatChoices) {
            labels.add(format.label);
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(mainActivity2, R.layout.spinner_item, labels);
        adapter.setDropDownViewResource(R.layout.dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setBackgroundTintList(ColorStateList.valueOf(Color.rgb(120, 246, 255)));
        spinner.setPopupBackgroundDrawable(AppCompatResources.getDrawable(activity, R.drawable.panel_bg));
        formatSpinner = spinner;
        storageText = createLabel("Penyimpanan internal → Music → Sibaruga");
        levelText = createLabel("Level input rekaman · 100%");
        SeekBar seekBar = new SeekBar(activity);
        // The range is 0–200 and starts at the midpoint, which matches the "100%" in levelText.
        seekBar.setMax(200);
        seekBar.setProgress(100);
        levelSeekBar = seekBar;
        ProgressBar progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        // Both meters use a 0–1000 scale.
        progressBar.setMax(1000);
        leftMeter = progressBar;
        ProgressBar progressBar2 = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        progressBar2.setMax(1000);
        rightMeter = progressBar2;
        waveformView = new WaveformView(activity);
        // With an empty selectedPath, refresh only leaves out an item whose name is "".
        selectedPath = "";
        recentHint = createLabel("");
        // 8 is View.GONE, so the hint takes no space until something makes it visible.
        recentHint.setVisibility(8);
        LinearLayout linearLayout = new LinearLayout(activity);
        linearLayout.setOrientation(1);
        recentList = linearLayout;
        // Declared as Object but always assigned a List. It stays empty until refreshRecentList
        // runs.
        recordings = EmptyList.INSTANCE;
        // Because the key starts as "", a first refresh that finds no recordings produces the same
        // key and returns early, so no rows or empty-state label are added.
        lastListKey = "";
        root.addView(headerText);
        root.addView(sourceText);
        root.addView(createLabel("Format hasil rekaman"));
        root.addView(formatSpinner);
        root.addView(storageText);
        root.addView(levelText);
        root.addView(levelSeekBar);
        AudioFormat2.Companion.getClass();
        // The saved format is looked up among the formats available on this device. A result of
        // -1, meaning not offered, falls back to position 0.
        int mIndex = formatChoices.indexOf(RecordingFormats.loadRecordingFormat(activity));
        Integer indexId = mIndex >= 0 ? mIndex : null;
        formatSpinner.setSelection(indexId != null ? indexId.intValue() : 0);
        formatSpinner.setOnItemSelectedListener(new SelectionListener(1, this));
        SeekBar seekBar4 = levelSeekBar;
        seekBar4.setOnSeekBarChangeListener(new SeekBarListener(1, this));
        root.addView(createLabel("L"));
        root.addView(leftMeter);
        root.addView(createLabel("R"));
        root.addView(rightMeter);
        float density = activity.getResources().getDisplayMetrics().density;
        // -1 is MATCH_PARENT. The height is 64 dp scaled by density: at density 2.75 that is 176
        // px.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, (int)(64.0f * density));
        root.addView(waveformView, params);
        root.addView(timerText);
        // The MediaControlTask codes 0, 1 and 2 follow the label order: record, stop/save, play
        // last.
        Pair[] buttons = new Pair[]{new Pair("● REKAM", new MediaControlTask(this, 0)), new Pair("■ STOP / SIMPAN", new MediaControlTask(this, 1)), new Pair("▶ TERAKHIR", new MediaControlTask(this, 2))};
        LinearLayout buttonRow = new LinearLayout(activity);
        root.addView(buttonRow);
        // The bound 3 matches the length of the buttons array.
        for (int i = 0; i < 3; i++) {
            Pair pair = buttons[i];
            String label = (String) pair.getFirst();
            final Function0 action = (Function0) pair.getSecond();
            Button button = new Button(activity);
            button.setText(label);
            button.setTextSize(10.0f);
            // -1 is opaque white (0xFFFFFFFF).
            button.setTextColor(-1);
            button.setBackgroundResource(R.drawable.panel_button_bg);
            button.setOnClickListener(new ClickDispatcher(action, 1));
            // recordButton and stopButton are picked by the label's leading glyph. The play button
            // is not kept in a field.
            if (StringsKt.startsWith(label, "●", false)) recordButton = button;
            if (StringsKt.startsWith(label, "■", false)) stopButton = button;
            // Width 0 with weight 1 splits the row into equal thirds. The height is 48 dp
            // converted with density.
            buttonRow.addView(button, new LinearLayout.LayoutParams(0, (int)(48.0f * activity.getResources().getDisplayMetrics().density), 1.0f));
        }
        root.addView(createLabel("REKAMAN TERAKHIR · ketuk untuk memutar; siaran playback mengikuti toggle di atas"));
        root.addView(recentHint);
        root.addView(recentList);
        TextView encoderLabel = createLabel("Encoder MP3: LAME 3.100 · Lisensi LGPL");
        encoderLabel.setOnClickListener(new ClickListener2(0, this));
        root.addView(encoderLabel);
        // The first build of the list passes null, so no name is left out.
        refreshRecentList(null);
    }

    /**
     * -16711681 is 0xFF00FFFF, opaque cyan. The padding is in raw pixels.
     */
    public final TextView createLabel(String str) {
        TextView textView = new TextView(activity);
        textView.setText(str);
        textView.setTextColor(-16711681);
        textView.setTextSize(12.0f);
        textView.setPadding(4, 6, 4, 6);
        return textView;
    }

    public final void refresh() {
        String path = selectedPath;
        // selectedPath is matched against item.name in refreshRecentList, and only while playback
        // or sending is enabled. Otherwise nothing is left out.
        refreshRecentList((playbackEnabled || sendingEnabled) ? path : null);
        // Takes the first item in the order ChannelUtils returned. callback is skipped when the
        // filtered list is empty.
        RecordingItem latest = (RecordingItem) CollectionsKt.firstOrNull((List) recordings);
        if (latest != null) {
            callback.invoke(latest);
        }
    }

    // Lists saved recordings except the excluded one and header-only files; rebuilds views only when the list changed
    public final void refreshRecentList(String str) {
        MainActivity mainActivity = activity;
        Iterable all = ChannelUtils.listChannelRecordings(mainActivity);
        ArrayList<RecordingItem> filtered = new ArrayList<>();
        for (Object o : all) {
            RecordingItem item = (RecordingItem) o;
            // A null str never equals a name, so nothing is left out by name. Files of 44 bytes or
            // fewer are always dropped.
            if (!item.name.equals(str) && item.size > 44L) {
                filtered.add(item);
            }
        }
        recordings = filtered;
        // The key joins all filtered items with "|" and no limit (-1) through BuilderHelper(9).
        // When it matches the previous key, the existing rows are kept untouched.
        String key = CollectionsKt.joinToString(filtered, "|", "", "", -1, "...", new BuilderHelper(9));
        if (key.equals(lastListKey)) {
            return;
        }
        lastListKey = key;
        LinearLayout container = recentList;
        container.removeAllViews();
        // At most 50 rows are drawn, but recordings keeps every filtered item.
        List<RecordingItem> limitedItems = (List<RecordingItem>) CollectionsKt.take((Iterable) recordings, 50);
        for (final RecordingItem item : limitedItems) {
            TextView label = new TextView(mainActivity);
            // Integer division truncates: 59999 ms shows as 59 dtk.
            label.setText("▶ " + item.name + "   " + item.durationMs / 1000 + " dtk");
            label.setTextColor(-1);
            label.setTextSize(12.0f);
            label.setPadding(6, 10, 6, 10);
            label.setOnClickListener(new ActionClickListener3(1, this, item));
            container.addView(label);
        }
        // The empty-state label appears only when a rebuild happens and the filtered list is
        // empty.
        if (((List) recordings).isEmpty()) {
            container.addView(createLabel("Belum ada rekaman"));
        }
    }

    public final MainActivity activity;
    public final RecordCommandRef recordingsStore;
    public final MultiCaseAction callback;
    /**
     * Follows the order of AudioFormat2.entries, skipping formats whose encoder check failed.
     */
    public final ArrayList<AudioFormat2> formatChoices;
    public int formatIndex;
    public Object recordings;
    public String selectedPath;
    public String lastListKey;
}
