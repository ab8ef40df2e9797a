package app.ptt;

import android.widget.SeekBar;
import android.widget.TextView;

import org.json.JSONException;

/**
 * A slider row of the audio TX settings panel. The raw value is progress × step + min and is
 * stored under key as raw / scale (whole numbers for integer rows). Every move updates the label;
 * a move by the user also changes the config and queues it to be sent, and releasing the slider
 * sends it at once.
 */
public final class SettingSliderListener implements SeekBar.OnSeekBarChangeListener {
    public final SettingsPanel panel;
    public final int step;
    public final int min;
    public final String key;
    public final boolean integer;
    public final double scale;
    public final SeekBar seekBar;
    public final TextView label;
    public final String title;
    public final ActionDispatcher formatter;

    public SettingSliderListener(SettingsPanel panel, int step, int min, String key, boolean integer, double scale, SeekBar seekBar, TextView label, String title, ActionDispatcher formatter) {
        this.panel = panel;
        this.step = step;
        this.min = min;
        this.key = key;
        this.integer = integer;
        this.scale = scale;
        this.seekBar = seekBar;
        this.label = label;
        this.title = title;
        this.formatter = formatter;
    }

    @Override
    public final void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        SettingsPanel.updateSeekLabel(this.seekBar, this.step, this.min, this.scale, this.label, this.title, this.formatter, this.integer);
        if (!fromUser) {
            return;
        }
        int raw = progress * this.step + this.min;
        try {
            if (this.integer) {
                this.panel.currentConfig().put(this.key, (int) (raw / this.scale));
            } else {
                this.panel.currentConfig().put(this.key, raw / this.scale);
            }
            this.panel.queueSave();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar bar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar bar) {
        this.panel.sendPending();
    }
}
