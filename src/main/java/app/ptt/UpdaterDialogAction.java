package app.ptt;

import androidx.appcompat.app.AlertDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.Job;

/**
 * A closing button of the updater dialog. Kind 0 (TUTUP) only closes it; kind 1 (BATALKAN
 * UNDUHAN) first cancels the running download.
 */
public final class UpdaterDialogAction implements Function0 {
    public final ApkUpdater updater;
    public final int kind;

    public UpdaterDialogAction(ApkUpdater updater, int kind) {
        this.updater = updater;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        ApkUpdater updater = this.updater;
        if (this.kind == 1) {
            Job job = updater.downloadJob;
            if (job != null) {
                job.cancel(null);
            }
            updater.downloadJob = null;
        }
        AlertDialog dialog = updater.dialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        updater.dialog = null;
        return Unit.INSTANCE;
    }
}
