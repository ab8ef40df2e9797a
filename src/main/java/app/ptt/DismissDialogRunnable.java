/*
 * A Runnable that dismisses a dialog if it is still showing, then has the consent manager sync its
 * session.
 */
package app.ptt;

import androidx.appcompat.app.AlertDialog;

public final class DismissDialogRunnable implements Runnable {
    public final int variant;
    public final AlertDialog dialog;
    public final AudioTxConsentManager consentManager;

    public DismissDialogRunnable(AlertDialog dialog, AudioTxConsentManager consentManager, int variant) {
        this.variant = variant;
        this.dialog = dialog;
        this.consentManager = consentManager;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.variant) {
            case 0:
                // The showing check makes a late run harmless: if the dialog is already closed,
                // neither dismiss nor syncSession is called. Both variants behave the same.
                if (this.dialog.isShowing()) {
                    this.dialog.dismiss();
                    this.consentManager.syncSession();
                    break;
                }
                break;
            default:
                AlertDialog dialog = this.dialog;
                if (dialog.isShowing()) {
                    dialog.dismiss();
                    this.consentManager.syncSession();
                    break;
                }
                break;
        }
    }
}
