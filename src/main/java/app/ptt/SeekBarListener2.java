/*
 * When a drag ends on one of two seek bars, sends the player panel a seek command with that bar's
 * progress. index chooses the bar: 0 reads the panel's record bar, and any other value reads its
 * volume bar. Progress changes and drag starts do nothing, so no command is sent while the thumb
 * is still moving.
 */
package app.ptt;

import android.widget.SeekBar;

// Seek-bar listener for the media deck panel
public final class SeekBarListener2 implements SeekBar.OnSeekBarChangeListener {
    public final int index;
    public final PlayerPanel owner;

    public SeekBarListener2(PlayerPanel mediaDeckPanel, int i) {
        this.index = i;
        this.owner = mediaDeckPanel;
    }

    private void handleProgress(SeekBar seekBar, int i, boolean z) {
    }

    private void handleTouch(SeekBar seekBar, int i, boolean z) {
    }

    private void handleStartTouch(SeekBar seekBar) {
    }

    private void handleStopTouch(SeekBar seekBar) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
        int i2 = index;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        int i = index;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        switch (index) {
            case 0:
                PlayerPanel mediaDeckPanel = this.owner;
                // Reads the progress from the panel's own bar instead of the seekBar argument, so
                // the listener must be attached to that same bar. One seek is sent per drag.
                PlayerPanel.dispatchCommand(mediaDeckPanel, "seek", mediaDeckPanel.recordSeekBar.getProgress(), false, 4);
                return;
            default:
                PlayerPanel mediaDeckPanel2 = this.owner;
                PlayerPanel.dispatchCommand(mediaDeckPanel2, "seek", mediaDeckPanel2.volumeSeekBar.getProgress(), false, 4);
                return;
        }
    }
}
