/*
 * Seek bar listener serving three controls chosen by mode. Mode 0 shows the jingle volume
 * percentage in a label, mode 1 shows the recording input level and stores it under "gain", and
 * any other mode sets a crop view's zoom. Only progress changes do anything; the start and stop
 * tracking callbacks call empty helpers.
 */
package app.ptt;

import android.widget.SeekBar;
import android.widget.TextView;

public final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final int mode;
    /**
     * A TextView in mode 0, a RecordingPanel in mode 1, and an AvatarCropView otherwise.
     */
    public final Object target;

    public SeekBarListener(int i, Object obj) {
        this.mode = i;
        this.target = obj;
    }

    private final void onBarEventA(SeekBar seekBar) {
    }

    private final void onBarEventB(SeekBar seekBar) {
    }

    private final void onBarEventC(SeekBar seekBar) {
    }

    private final void onBarEventD(SeekBar seekBar) {
    }

    private final void onBarEventE(SeekBar seekBar) {
    }

    private final void onBarEventF(SeekBar seekBar) {
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int i, boolean z) {
        switch (this.mode) {
            // The label also updates on changes made from code, because fromUser is not checked
            // here; e.g. progress 40 shows "Volume jingle · 40%".
            case 0:
                ((TextView) this.target).setText("Volume jingle · " + i + "%");
                return;
            case 1:
                // Only user drags update the label and storage, so setProgress calls from code do
                // not rewrite the stored gain.
                if (z) {
                    RecordingPanel recordingPanel = (RecordingPanel) this.target;
                    recordingPanel.levelText.setText("Level input rekaman · " + i + "%");
                    recordingPanel.recordingsStore.putInt("gain", i);
                    return;
                }
                return;
            default:
                // Maps progress to a zoom that starts at 1, e.g. 0 gives 1.0 and 150 gives 2.5.
                // The upper limit follows the bar's max.
                if (z) {
                    ((AvatarCropView) this.target).setZoom(1.0f + (i / 100.0f));
                    return;
                }
                return;
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        switch (this.mode) {
            case 0:
                this.onBarEventA(seekBar);
                return;
            case 1:
                this.onBarEventA(seekBar);
                return;
            default:
                this.onBarEventA(seekBar);
                return;
        }
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        switch (this.mode) {
            case 0:
                this.onBarEventD(seekBar);
                return;
            case 1:
                this.onBarEventF(seekBar);
                return;
            default:
                this.onBarEventD(seekBar);
                return;
        }
    }
}
