package app.ptt;

import androidx.appcompat.app.AlertDialog;
import kotlin.jvm.functions.Function1;

/**
 * "TUTUP" / "BATAL" button of a dialog: closes the dialog, as {@link DialogDismissCallback} does.
 */
public final class CloseAction implements Function1 {
    public final DialogDismissCallback action;

    public CloseAction(AlertDialog dialog, int variant) {
        this.action = new DialogDismissCallback(dialog, variant);
    }

    @Override
    public final Object invoke(Object view) {
        return this.action.invoke(view);
    }
}
