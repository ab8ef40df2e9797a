package app.ptt;

import android.widget.SeekBar;
import android.widget.TextView;

/**
 * A band slider of the music compressor settings. The value is progress × step + min; a move by
 * the user stores it under the setting's key, updates the label and schedules the update of the
 * running compressor.
 */
public final class VolumeListener implements SeekBar.OnSeekBarChangeListener {
    public final CompressorSetting setting;
    public final TextView label;
    public final SeekBar seekBar;
    public final AudioPipeline pipeline;

    public VolumeListener(CompressorSetting setting, TextView label, SeekBar seekBar, AudioPipeline pipeline) {
        this.setting = setting;
        this.label = label;
        this.seekBar = seekBar;
        this.pipeline = pipeline;
    }

    @Override
    public final void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        if (!fromUser) {
            return;
        }
        CompressorSetting setting = this.setting;
        int value = progress * setting.step + setting.min;
        this.pipeline.prefs.edit().putInt(setting.key, value).apply();
        this.label.setText(setting.label + ": " + setting.format(value));
        this.pipeline.scheduleUpdate();
    }

    @Override
    public final void onStartTrackingTouch(SeekBar bar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar bar) {
    }
}
