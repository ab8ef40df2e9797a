/*
 * Click handler for saved-queue dialogs on a PlayerPanel. Mode 0 handles the item chosen in the
 * queue dialog, and mode 1 is the confirm button that emits the delete event.
 */
package app.ptt;

import android.content.DialogInterface;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public final class QueueDialogClick implements DialogInterface.OnClickListener {
    public final int mode;
    public final PlayerPanel owner;
    public final String queueName;

    public QueueDialogClick(PlayerPanel playerPanel, String str, int i) {
        this.mode = i;
        this.owner = playerPanel;
        this.queueName = str;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.mode) {
            case 0: {
                PlayerPanel playerPanel = this.owner;
                String str = this.queueName;
                // i is the chosen item index. Index 0 sets the source to native before emitting
                // queueRestore; any other index opens a confirmation instead.
                if (i == 0) {
                    playerPanel.setSource("native");
                    playerPanel.emitEvent("queueRestore", str);
                } else {
                    // Ask for confirmation before deleting the saved queue
                    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(playerPanel.activity, 2131952252);
                    builder.setTitle("HAPUS SIMPANAN?");
                    builder.setMessage("Hapus antrean " + str + "? File lagu tetap ada.");
                    builder.setNegativeButton("BATAL", null);
                    // The confirm button reuses this class in mode 1, so queueDeleteSaved is
                    // emitted only after confirming. The cancel button has no listener and just
                    // closes the dialog.
                    builder.setPositiveButton("HAPUS", new QueueDialogClick(playerPanel, str, 1));
                    playerPanel.showDialog(builder);
                }
                return;
            }
            default:
                this.owner.emitEvent("queueDeleteSaved", this.queueName);
                return;
        }
    }
}
