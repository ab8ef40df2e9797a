package app.ptt;

import net.cyvivan.sibaruga.pttapp.MainActivity;

import androidx.appcompat.app.AlertDialog;
import kotlin.jvm.functions.Function1;

/**
 * SIMPAN of an admin's location editor: when the address form validates, the button is disabled
 * and the form's JSON is submitted for the user (JsonSubmitTask), with the location field and the
 * editor dialog handed on. That is stage 8 of ComposeLambda, which it hands the tap to.
 */
public final class FormSubmitClick implements Function1 {
    public final Object form;
    public final MainActivity activity;
    public final Object user;
    public final Object input;
    public final AlertDialog dialog;
    public final int stage;

    public FormSubmitClick(Object form, MainActivity activity, Object user, Object input, AlertDialog dialog, int stage) {
        this.form = form;
        this.activity = activity;
        this.user = user;
        this.input = input;
        this.dialog = dialog;
        this.stage = stage;
    }

    @Override
    public final Object invoke(Object save) {
        return new ComposeLambda(this.form, this.activity, this.user, this.input, this.dialog, this.stage).invoke(save);
    }
}
