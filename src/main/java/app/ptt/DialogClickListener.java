/*
 * Dialog button listener with two actions fixed by the constructor used: the first asks the player
 * panel to save a cue to the queue and closes the dialog, and the second ends an audio
 * transmission session on the server for one identity and cue id, then resyncs the session.
 */
package app.ptt;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object first;
    public final Object second;
    public final String cueId;

    public DialogClickListener(PlayerPanel mediaDeckPanel, String cueId, AlertDialog dialogHolder) {
        this.kind = 0;
        this.first = mediaDeckPanel;
        this.cueId = cueId;
        this.second = dialogHolder;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        // The pressed button (which) is not checked, so the action runs for any button this
        // listener is attached to.
        switch (this.kind) {
            case 0:
                PlayerPanel mediaDeckPanel = (PlayerPanel) this.first;
                mediaDeckPanel.emitEvent("queueSave", this.cueId);
                ((AlertDialog) this.second).dismiss();
                break;
            default:
                String cueId = this.cueId;
                AudioTxConsentManager audioTxConsentManager = (AudioTxConsentManager) this.first;
                audioTxConsentManager.endSessionOnServer((TxAudioIdentity) this.second, cueId);
                // Session state is resynced right after the end request for this identity and cue
                // id.
                audioTxConsentManager.syncSession();
                break;
        }
    }

    public DialogClickListener(AudioTxConsentManager audioTxConsentManager, TxAudioIdentity txAudioIdentity, String cueId) {
        this.kind = 1;
        this.first = audioTxConsentManager;
        this.second = txAudioIdentity;
        this.cueId = cueId;
    }
}
