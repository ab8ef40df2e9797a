/*
 * Clears an AudioTxConsentManager's consent-dialog bookkeeping when a consent dialog closes. The
 * shared Ref.ObjectRef holds a Runnable that is unscheduled from the manager's main handler. After
 * that, the manager's consentDialog, consentDialogSessionId and dismissTask are reset, but only
 * while they still refer to this dialog and this runnable.
 */
package app.ptt;

import android.content.DialogInterface;
import androidx.appcompat.app.AlertDialog;
import kotlin.jvm.internal.Ref;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final int mode;
    public final Ref.ObjectRef holder;
    public final AudioTxConsentManager manager;
    public final AlertDialog dialog;

    public DialogDismissListener(Ref.ObjectRef holder, AudioTxConsentManager manager, AlertDialog dialog, int mode) {
        this.mode = mode;
        this.holder = holder;
        this.manager = manager;
        this.dialog = dialog;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        // Both mode values run identical steps, so mode does not change the outcome.
        switch (this.mode) {
            case 0:
                Runnable pending = (Runnable) this.holder.element;
                AudioTxConsentManager mgr = this.manager;
                // The runnable held in holder.element is removed from the handler first, so it cannot
                // fire after dismissal.
                if (pending != null) {
                    mgr.mainHandler.removeCallbacks(pending);
                }
                // The identity check skips a stale dismissal: if another dialog has since been
                // stored in consentDialog, closing this one leaves the newer dialog's state alone.
                if (mgr.consentDialog == this.dialog) {
                    mgr.consentDialog = null;
                    mgr.consentDialogSessionId = null;
                    // dismissTask is cleared only when it is the very runnable held here, so a
                    // task registered by some other path stays in place.
                    if (mgr.dismissTask == this.holder.element) {
                        mgr.dismissTask = null;
                    }
                }
                break;
            default:
                Runnable pending2 = (Runnable) this.holder.element;
                AudioTxConsentManager mgr2 = this.manager;
                if (pending2 != null) {
                    mgr2.mainHandler.removeCallbacks(pending2);
                }
                if (mgr2.consentDialog == this.dialog) {
                    mgr2.consentDialog = null;
                    mgr2.consentDialogSessionId = null;
                    if (mgr2.dismissTask == this.holder.element) {
                        mgr2.dismissTask = null;
                    }
                }
                break;
        }
    }
}
