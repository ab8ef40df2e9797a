package app.ptt;

import android.content.DialogInterface;

import net.cyvivan.sibaruga.pttapp.MainActivity;

/**
 * Closing the music compressor dialog applies the panel's pending update at once and drops the
 * activity's reference to the panel, so later refreshes no longer reach the closed views. Only the
 * panel this listener was made for is cleared; a newer panel stays. The kinds are those of
 * [PopupDismissHandler], which does the work.
 */
public final class PanelDismissListener implements DialogInterface.OnDismissListener {
    private final PopupDismissHandler handler;

    public PanelDismissListener(int kind, MainActivity activity, Object panel) {
        this.handler = new PopupDismissHandler(kind, activity, panel);
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        this.handler.onDismiss(dialogInterface);
    }
}
