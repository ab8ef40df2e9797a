/*
 * Dismisses the captured dialog when it is invoked with a clicked view, and returns Unit.
 */
package app.ptt;

import android.view.View;
import androidx.appcompat.app.AlertDialog;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class DialogDismissAction implements Function1 {
    public final int variant;
    public final AlertDialog dialog;

    public DialogDismissAction(AlertDialog dialog, int variant) {
        this.variant = variant;
        this.dialog = dialog;
    }

    @Override // Function1
    public final Object invoke(Object obj) {
        // All three branches do the same thing, so any variant value, including values above 2,
        // only dismisses the dialog.
        switch (this.variant) {
            case 0:
                View view = (View) obj;
                this.dialog.dismiss();
                return Unit.INSTANCE;
            case 1:
                View view2 = (View) obj;
                this.dialog.dismiss();
                return Unit.INSTANCE;
            default:
                View view3 = (View) obj;
                this.dialog.dismiss();
                return Unit.INSTANCE;
        }
    }
}
