/*
 * Long-click listener that runs the stored action and reports the long press as handled.
 */
package app.ptt;

import android.view.View;

import kotlin.jvm.functions.Function0;

public final class LongClickAction implements View.OnLongClickListener {
    public final /* synthetic */ int kind;
    public final /* synthetic */ Function0 action;

    public LongClickAction(Function0 action, int kind) {
        this.kind = kind;
        this.action = action;
    }

    /**
     * Both kind values take the same path; returning true consumes the long press, so no ordinary
     * click follows on release.
     */
    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        switch (this.kind) {
            case 0:
                this.action.invoke();
                return true;
            default:
                this.action.invoke();
                return true;
        }
    }
}
