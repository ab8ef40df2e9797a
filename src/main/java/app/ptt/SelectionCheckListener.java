package app.ptt;

import android.widget.CompoundButton;

/**
 * A participant checkbox of a picker list. The kinds are SwitchCheckedListener's: kind 1 adds the
 * user's id to the selected set when checked and removes it when unchecked.
 */
public final class SelectionCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final SwitchCheckedListener listener;

    public SelectionCheckListener(int kind, Object selection, Object user) {
        this.listener = new SwitchCheckedListener(kind, selection, user);
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        this.listener.onCheckedChanged(buttonView, isChecked);
    }
}
