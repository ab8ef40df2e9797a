package app.ptt;

import androidx.appcompat.app.AlertDialog;
import kotlin.jvm.functions.Function1;

/**
 * "BATAL" button of a dialog: closes the dialog, as {@link DialogDismissCallback} does.
 */
public final class DialogAction implements Function1 {
    public final DialogDismissCallback action;

    public DialogAction(AlertDialog dialog, int variant) {
        this.action = new DialogDismissCallback(dialog, variant);
    }

    @Override
    public final Object invoke(Object view) {
        return this.action.invoke(view);
    }
}
