/*
 * Seek bar listener with two behaviours picked by the constructor, which sets mode and reuses the
 * same Object fields for different types. Mode 0 reports user changes of a channel media level to
 * a callback and a ChannelMediaView. Mode 1 keeps a MicRecorder option label current and, on user
 * changes, stores, saves and sends the new value. Touch start and stop do nothing in either mode.
 */
package app.ptt;

import android.widget.SeekBar;
import android.widget.TextView;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;
import net.cyvivan.sibaruga.pttapp.ChannelMediaView;

public final class VolumeSeekListener2 implements SeekBar.OnSeekBarChangeListener {
    public final /* synthetic */ int mode;
    public final Object listener;
    public final TextView label;
    /**
     * listener, target and setting hold different types per mode and are cast back in
     * onProgressChanged, so each must match the constructor that set mode.
     */
    public final Object target;
    public final Object setting;
    public final String title;
    public final int offset;

    public /* synthetic */ VolumeSeekListener2(int offset, TextView label, String title, Function1 listener, ChannelMediaView target, Ref.ObjectRef setting) {
        this.mode = 0;
        this.offset = offset;
        this.label = label;
        this.title = title;
        this.listener = listener;
        this.target = target;
        this.setting = setting;
    }

    public VolumeSeekListener2(MicRecorder recorder, String title, int offset, TextView label, String target, SeekBar setting) {
        this.mode = 1;
        this.listener = recorder;
        this.title = title;
        this.offset = offset;
        this.label = label;
        this.target = target;
        this.setting = setting;
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (this.mode) {
            case 0:
                if (fromUser) {
                    // The shown value is progress shifted by offset: with offset 10, progress 40
                    // shows "title · 50%" and reports 50.
                    int value = progress + this.offset;
                    this.label.setText(this.title + " \u00b7 " + value + "%");
                    ((Function1) this.listener).invoke(Integer.valueOf(value));
                    ((ChannelMediaView) this.target).setSettings(ChannelMediaSettings.copy$default((ChannelMediaSettings) ((Ref.ObjectRef) this.setting).element, true, 0, 0, 0, null, 0.0f, 0.0f, 0, 0, 510));
                    break;
                }
                break;
            default:
                TextView valueLabel = this.label;
                String suffix = (String) this.target;
                SeekBar bar = (SeekBar) this.setting;
                String key = this.title;
                int base = this.offset;
                // The label is refreshed on every change, including changes made in code, while
                // the store, save and send below run only for user drags.
                MicRecorder.updateLabel(valueLabel, suffix, bar, base, key);
                if (fromUser) {
                    MicRecorder recorder = (MicRecorder) this.listener;
                    // The value stored, saved and sent is base + progress, so base -12 with
                    // progress 20 gives 8.
                    recorder.initialValues.put(key, Integer.valueOf(base + progress));
                    recorder.prefs.writeOption(progress + base, key);
                    MicRecorder.sendCommand(recorder, key, progress + base, false, 4);
                    break;
                }
                break;
        }
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onStartTrackingTouch(SeekBar seekBar) {
        switch (this.mode) {
            case 0:
            default:
                return;
        }
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onStopTrackingTouch(SeekBar seekBar) {
        switch (this.mode) {
            case 0:
            default:
                return;
        }
    }

    private final void bindSlider(SeekBar sb) {
    }

    private final void hideSlider(SeekBar sb) {
    }

    private final void resetSlider(SeekBar sb) {
    }

    private final void updateSlider(SeekBar sb) {
    }
}
