package app.ptt;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Click action of a button. Built with a Function0 (ApkUpdater's buttons) it runs that
 * function on click. Built with a kind only (6, 7, 8, 12), it is the default click lambda that
 * createButton takes when the caller sets its own OnClickListener on the button right after:
 * it has nothing to do.
 */
public final class ButtonAction implements View.OnClickListener, Function1 {
    public final int kind;
    public final Function0 onClick;

    public ButtonAction(Function0 onClick, int i) {
        this.onClick = onClick;
        this.kind = i;
    }

    public ButtonAction(int i) {
        this.onClick = null;
        this.kind = i;
    }

    @Override
    public final void onClick(View view) {
        invoke(view);
    }

    @Override
    public final Object invoke(Object view) {
        Function0 onClick = this.onClick;
        if (onClick != null) {
            onClick.invoke();
        }
        return Unit.INSTANCE;
    }
}
