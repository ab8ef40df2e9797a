/*
 * Runs one of three update actions on an ApkUpdater when invoked as a no-argument Kotlin function,
 * always passing the stored release and flag through unchanged. Mode 0 starts a download at once,
 * mode 1 first drops the owner's download job reference, and any other mode also dismisses the
 * owner's open dialog before showing the update prompt again.
 */
package app.ptt;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;
import androidx.appcompat.app.AlertDialog;

public final class ActionRunnable implements Function0 {
    public final int mode;
    public final ApkUpdater owner;
    public final AppRelease target;
    public final boolean flag;

    public ActionRunnable(ApkUpdater owner, AppRelease target, boolean flag, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.target = target;
        this.flag = flag;
    }

    @Override
    public final Object invoke() {
        switch (mode) {
            case 0: {
                this.owner.startDownload(target, flag);
                break;
            }
            case 1: {
                ApkUpdater owner = this.owner;
                owner.downloadJob = null;
                owner.startDownload(target, flag);
                break;
            }
            default: {
                ApkUpdater owner = this.owner;
                owner.downloadJob = null;
                AlertDialog dialog = owner.dialog;
                // The owner may have no dialog open; then only the prompt is shown.
                if (dialog != null) {
                    dialog.dismiss();
                }
                owner.showUpdatePrompt(target, flag);
                break;
            }
        }
        // The action's effect is its side effects on the owner, so the function result is always
        // Unit.
        final Object result = Unit.INSTANCE;
        return result;
    }
}
