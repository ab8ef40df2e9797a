/*
 * An error callback that ignores the Throwable it is given, dismisses the held Dismissable and
 * returns Unit.
 */
package app.ptt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class DismissOnErrorListener implements Function1 {
    public DismissOnErrorListener(Dismissable dismissable) {
        this.dismissable = dismissable;
    }

    @Override
    public final Object invoke(Object p1) {
        Throwable error = (Throwable) p1;
        this.dismissable.dismiss();
        return Unit.INSTANCE;
    }

    public final Dismissable dismissable;
}
