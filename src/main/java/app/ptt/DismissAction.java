/*
 * Zero-argument action over an ApkUpdater: kind 0 closes its dialog, and any other kind cancels
 * its download job. The field is read at invoke time, so the current dialog or job is used, and a
 * null one is skipped.
 */
package app.ptt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import androidx.appcompat.app.AlertDialog;
import kotlinx.coroutines.Job;
import java.util.concurrent.CancellationException;

public final class DismissAction implements Function0 {
    public final int kind;
    public final ApkUpdater state;

    public DismissAction(ApkUpdater apkUpdateController, int i) {
        this.kind = i;
        this.state = apkUpdateController;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                AlertDialog dialogHolder = this.state.dialog;
                if (dialogHolder != null) {
                    dialogHolder.dismiss();
                    return Unit.INSTANCE;
                }
                return Unit.INSTANCE;
            default:
                Job coroutineJob = this.state.downloadJob;
                if (coroutineJob != null) {
                    // A null cause makes the job use a default CancellationException.
                    coroutineJob.cancel((CancellationException) null);
                    return Unit.INSTANCE;
                }
                return Unit.INSTANCE;
        }
    }
}
