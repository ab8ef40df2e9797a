/*
 * When the consent dialog is cancelled, for example by the back button or a touch outside it,
 * answers the pending request as declined. It does this by passing false to the manager's static
 * respondToConsent, together with the dialog, manager, request and request id it was built with.
 */
package app.ptt;

import android.content.DialogInterface;
import androidx.appcompat.app.AlertDialog;

public final class CancelDismissListener implements DialogInterface.OnCancelListener {
    public final AlertDialog dialog;
    public final AudioTxConsentManager chooser;
    public final ChannelRequest pending;
    public final String requestId;

    public CancelDismissListener(AlertDialog dialog, AudioTxConsentManager audioTxConsentManager, ChannelRequest request, String str) {
        this.dialog = dialog;
        this.chooser = audioTxConsentManager;
        this.pending = request;
        this.requestId = str;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        AudioTxConsentManager.respondToConsent(this.dialog, this.chooser, this.pending, this.requestId, false);
    }
}
