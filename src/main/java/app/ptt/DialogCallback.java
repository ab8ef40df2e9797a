package app.ptt;

import androidx.appcompat.app.AlertDialog;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Closes its dialog: as a "TUTUP" button (with or without the clicked view), or as the success
 * callback of a request started from the dialog. The work is {@link DialogDismissCallback}'s.
 */
public final class DialogCallback implements Function0, Function1 {
    public final DialogDismissCallback action;

    public DialogCallback(AlertDialog dialog, int variant) {
        this.action = new DialogDismissCallback(dialog, variant);
    }

    @Override
    public final Object invoke() {
        return this.action.invoke(null);
    }

    @Override
    public final Object invoke(Object view) {
        return this.action.invoke(view);
    }
}
