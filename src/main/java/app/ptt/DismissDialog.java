/*
 * Wraps dismissal of one AlertDialog as a no-argument function returning Unit.
 */
package app.ptt;

import net.cyvivan.sibaruga.pttapp.MainActivity;
import androidx.appcompat.app.AlertDialog;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DismissDialog implements Function0 {
    public final int kind;
    public final AlertDialog dialog;

    public DismissDialog(AlertDialog dialog, int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        AlertDialog dialog2 = this.dialog;
        // Every kind, including values other than 0 and 1, dismisses the dialog and returns Unit,
        // so the value of kind does not change the outcome.
        switch (this.kind) {
            case 0:
                dialog2.dismiss();
                return unit;
            case 1:
                int version2 = MainActivity.dVersion;
                dialog2.dismiss();
                return unit;
            default:
                int version3 = MainActivity.dVersion;
                dialog2.dismiss();
                return unit;
        }
    }
}
