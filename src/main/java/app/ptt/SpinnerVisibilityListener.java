package app.ptt;

import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Keeps a section's visibility in step with a spinner's selection. The kinds are SpinnerListener's:
 * kind 1 shows the section only while the selected key is "audio_record".
 */
public final class SpinnerVisibilityListener implements AdapterView.OnItemSelectedListener {
    public final SpinnerListener listener;

    public SpinnerVisibilityListener(int kind, KeyEvent.Callback spinner, Object section, Object keys) {
        this.listener = new SpinnerListener(kind, spinner, section, keys);
    }

    @Override
    public final void onItemSelected(AdapterView parent, View view, int position, long id) {
        this.listener.onItemSelected(parent, view, position, id);
    }

    @Override
    public final void onNothingSelected(AdapterView parent) {
        this.listener.onNothingSelected(parent);
    }
}
