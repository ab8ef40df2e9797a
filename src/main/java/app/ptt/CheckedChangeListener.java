package app.ptt;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

/**
 * Radio group listeners. Kind 0 is the karaoke monitor mode (vocal only or TX mix): the choice
 * is stored and sent to the audio service at once. Kind 1 is the microphone source of the
 * settings panel (built-in, jack, USB): the panel switches to that source's settings and
 * rebuilds its controls.
 */
public final class CheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
    public final int kind;
    public final Object first;
    public final Object second;

    public CheckedChangeListener(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (this.kind) {
            case 0: {
                RadioButton txMix = (RadioButton) this.first;
                MicRecorder recorder = (MicRecorder) this.second;
                // 1 is the TX mix, 0 vocal only, as MicRecorder reads "monitorMode".
                int mode = checkedId == txMix.getId() ? 1 : 0;
                recorder.initialValues.put("monitorMode", Integer.valueOf(mode));
                recorder.prefs.writeOption(mode, "monitorMode");
                MicRecorder.sendCommand(recorder, "monitorMode", mode, false, 4);
                return;
            }
            default: {
                SettingsPanel panel = (SettingsPanel) this.first;
                String source = (String) ((Map) this.second).get(Integer.valueOf(checkedId));
                if (source == null || Intrinsics.areEqual(source, panel.selectedSource)) {
                    return;
                }
                panel.selectedSource = source;
                panel.rebuildControls();
                return;
            }
        }
    }
}
