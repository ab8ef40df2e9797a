/*
 * Listens to one band slider: every progress change refreshes its label, and changes made by the
 * user also store the band's gain in preferences and re-post a debounced save task on the bands
 * view.
 */
package app.ptt;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.tasks.TaskRunnable;


import kotlin.ranges.RangesKt;

public final class BandSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final PlayerEffectRow bandHost;
    public final int bandIndex;
    public final TextView label;
    public final int gainRange;
    public final SeekBar slider;

    public BandSeekListener(PlayerEffectRow bandHost, int bandIndex, TextView label, int gainRange, SeekBar slider) {
        this.bandHost = bandHost;
        this.bandIndex = bandIndex;
        this.label = label;
        this.gainRange = gainRange;
        this.slider = slider;
    }

    @Override
    public final void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        // The label is refreshed for programmatic changes too; only changes made by the user are
        // saved.
        PlayerEffectRow.w(this.label, this.gainRange, this.slider);
        if (fromUser) {
            // The stored value is progress minus 12, clamped to -12..12: progress 0 stores -12, 12
            // stores 0 and 24 stores 12.
            PlayerEffectRow host = this.bandHost;
            ((AppPreferences) host.r).preferences.edit().putInt("band_" + this.bandIndex, RangesKt.coerceIn(progress - 12, -12, 12)).apply();
            View bandsView = (LinearLayout) host.q;
            TaskRunnable saveTask = (TaskRunnable) host.s;
            // Removing the task before posting it again means a fast drag runs the save once, 40
            // ms after the last change.
            bandsView.removeCallbacks(saveTask);
            bandsView.postDelayed(saveTask, 40L);
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar bar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar bar) {
    }
}
