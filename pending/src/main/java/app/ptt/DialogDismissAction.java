package app.ptt;

import android.view.View;

/**
 * Dismisses the dialog on click; every variant does the same thing. The argument must be a View or
 * the cast throws ClassCastException.
 */
public final class DialogDismissAction implements a5.l {
    public final int variant;
    public final k.g_2 dialog;

    public DialogDismissAction(k.g_2 dialog, int variant) {
        this.variant = variant;
        this.dialog = dialog;
    }

    @Override // a5.l
    public final Object a(Object obj) {
        switch (this.variant) {
            case 0:
                View view = (View) obj;
                this.dialog.dismiss();
                return M4.x_2.a;
            case 1:
                View view2 = (View) obj;
                this.dialog.dismiss();
                return M4.x_2.a;
            default:
                View view3 = (View) obj;
                this.dialog.dismiss();
                return M4.x_2.a;
        }
    }
}
