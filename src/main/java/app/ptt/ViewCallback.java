package app.ptt;

import android.view.View;

import kotlin.jvm.functions.Function0;

/**
 * A deferred action on a view, run when a request ends. The kinds are ThunkSupplier's: kind 3
 * enables the view again.
 */
public final class ViewCallback implements Function0 {
    public final ThunkSupplier action;

    public ViewCallback(int kind, View view) {
        this.action = new ThunkSupplier(kind, view);
    }

    @Override
    public final Object invoke() {
        return this.action.invoke();
    }
}
