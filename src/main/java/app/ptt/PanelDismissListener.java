package app.ptt;

import android.content.DialogInterface;

import net.cyvivan.sibaruga.pttapp.MainActivity;

/**
 * Closing the music compressor dialog drops the activity's reference to its panel, so later
 * refreshes no longer reach the closed views. Only the panel this listener was made for is
 * cleared; a newer panel stays. kind is the call site's listener kind.
 */
public final class PanelDismissListener implements DialogInterface.OnDismissListener {
    public final int kind;
    public final MainActivity activity;
    public final Object panel;

    public PanelDismissListener(int kind, MainActivity activity, Object panel) {
        this.kind = kind;
        this.activity = activity;
        this.panel = panel;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        MainActivity activity = this.activity;
        if (activity.musicCompressorPanel == this.panel) {
            activity.musicCompressorPanel = null;
        }
    }
}
