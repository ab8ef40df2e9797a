package app.ptt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import androidx.appcompat.app.AlertDialog;

/** Click handler that dismisses its dialog. */
public final class DialogDismissCallback implements Function1 {
    public final int variant;
    public final AlertDialog dialog;

    public DialogDismissCallback(AlertDialog dialog, int variant) {
        this.variant = variant;
        this.dialog = dialog;
    }

    /**
     * The clicked view argument is not used, and variant has no effect on the outcome.
     */
    @Override
    public final Object invoke(Object view) {
        // Every variant dismisses the dialog.
        dialog.dismiss();
        return Unit.INSTANCE;
    }
}
