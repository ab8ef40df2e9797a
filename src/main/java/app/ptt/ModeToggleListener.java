package app.ptt;

import android.widget.CompoundButton;

/**
 * The music compressor's on/off box: stores "music_compressor", refreshes the panel, queues the
 * update and, when switched on, runs the server callback. Kind 1 is that case of
 * CheckChangeListener, which it hands the change to.
 */
public final class ModeToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final Object target;

    public ModeToggleListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        new CheckChangeListener(this.kind, this.target).onCheckedChanged(button, isChecked);
    }
}
