package app.ptt;

import android.content.DialogInterface;

public final class DialogDismissListener2 implements DialogInterface.OnDismissListener {
    public final SettingsPanel settingsPanel;
    public final AudioTxConsentManager consentManager;
    public final k.g_2 dialog;
    public final TxAudioIdentity identity;
    public final String sessionId;

    public DialogDismissListener2(SettingsPanel settingsPanel, AudioTxConsentManager audioTxConsentManager, k.g_2 dialog, TxAudioIdentity txAudioIdentity, String str) {
        this.settingsPanel = settingsPanel;
        this.consentManager = audioTxConsentManager;
        this.dialog = dialog;
        this.identity = txAudioIdentity;
        this.sessionId = str;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        SettingsPanel panel = this.settingsPanel;
        // The panel is stopped before the consent state changes: the queued save, pending changes
        // and running save job are all dropped.
        panel.paused = true;
        panel.handler.removeCallbacks(panel.saveRunnable);
        panel.pendingChanges.clear();
        m5.q0 job = panel.saveJob;
        if (job != null) {
            job.c(null);
        }
        panel.saveJob = null;
        AudioTxConsentManager audioTxConsentManager = this.consentManager;
        // Each reference is cleared only if it still points to this panel or dialog, so state set
        // by a newer dialog survives.
        if (audioTxConsentManager.poller == panel) {
            audioTxConsentManager.poller = null;
        }
        if (audioTxConsentManager.pendingDialog == this.dialog) {
            audioTxConsentManager.pendingDialog = null;
            audioTxConsentManager.pendingSessionId = null;
            String str = this.sessionId;
            b5.i_2.b(str);
            // Only the dialog that was still pending ends the server session.
            audioTxConsentManager.endSessionOnServer(this.identity, str);
        }
    }
}
