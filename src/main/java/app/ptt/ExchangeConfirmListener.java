package app.ptt;

import org.json.JSONObject;
import androidx.appcompat.app.AlertDialog;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref.ObjectRef;

/**
 * "YA, TUKAR" / "PERIKSA" of the grade exchange confirmation: unless an exchange is already
 * running or the user and token changed, locks the dialog and submits the exchange
 * (GradeExchangeJob). It is kind 0 of {@link ViewActionHandler}, which does the work.
 */
public final class ExchangeConfirmListener implements Function1 {
    public final ViewActionHandler action;

    public ExchangeConfirmListener(GradeExchangeController controller, String userId, String token, ObjectRef cancelRef, AlertDialog dialog, JSONObject data, String source) {
        this.action = new ViewActionHandler(controller, userId, token, cancelRef, dialog, data, source);
    }

    @Override
    public final Object invoke(Object view) {
        return this.action.invoke(view);
    }
}
