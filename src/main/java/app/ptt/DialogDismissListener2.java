/*
 * Cleans up after the dialog is dismissed: it stops the settings panel's pending saves, then drops
 * the consent manager's references to this panel and dialog. The server session is ended only
 * while this dialog is still the manager's pending one, so a stale dialog closing later leaves a
 * newer session alone.
 */
package app.ptt;

import android.content.DialogInterface;
import androidx.appcompat.app.AlertDialog;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.Job;
import java.util.concurrent.CancellationException;

public final class DialogDismissListener2 implements DialogInterface.OnDismissListener {
    public final SettingsPanel settingsPanel;
    public final AudioTxConsentManager consentManager;
    public final AlertDialog dialog;
    public final TxAudioIdentity identity;
    public final String sessionId;

    public DialogDismissListener2(SettingsPanel settingsPanel, AudioTxConsentManager audioTxConsentManager, AlertDialog dialog, TxAudioIdentity txAudioIdentity, String str) {
        this.settingsPanel = settingsPanel;
        this.consentManager = audioTxConsentManager;
        this.dialog = dialog;
        this.identity = txAudioIdentity;
        this.sessionId = str;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        SettingsPanel panel = this.settingsPanel;
        // Pausing, then removing the queued save runnable, clearing queued changes and cancelling
        // the save job leaves no way for a save to run after dismissal.
        panel.paused = true;
        panel.handler.removeCallbacks(panel.saveRunnable);
        panel.pendingChanges.clear();
        Job job = panel.saveJob;
        if (job != null) {
            job.cancel((CancellationException) null);
        }
        panel.saveJob = null;
        AudioTxConsentManager audioTxConsentManager = this.consentManager;
        // This is an identity check, so a newer poller stays in place.
        if (audioTxConsentManager.poller == panel) {
            audioTxConsentManager.poller = null;
        }
        if (audioTxConsentManager.pendingDialog == this.dialog) {
            audioTxConsentManager.pendingDialog = null;
            audioTxConsentManager.pendingSessionId = null;
            String str = this.sessionId;
            // The pending fields are already cleared when this throws on a null sessionId.
            Intrinsics.checkNotNull(str);
            audioTxConsentManager.endSessionOnServer(this.identity, str);
        }
    }
}
