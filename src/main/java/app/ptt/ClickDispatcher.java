/*
 * Adapts a stored no-argument Kotlin function to an Android click listener, so each click on the
 * view invokes that function once.
 */
package app.ptt;

import android.view.View;
import kotlin.jvm.functions.Function0;

public final class ClickDispatcher implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        // Every branch, default included, makes the same call, so any kind value gives the same
        // behavior. The clicked view is not passed on, and the function's return value is
        // discarded.
        switch (kind) {
            case 0: {
                obj.invoke();
                break;
            }
            case 1: {
                obj.invoke();
                break;
            }
            case 2: {
                obj.invoke();
                break;
            }
            case 3: {
                obj.invoke();
                break;
            }
            case 4: {
                obj.invoke();
                break;
            }
            case 5: {
                obj.invoke();
                break;
            }
            case 6: {
                obj.invoke();
                break;
            }
            case 7: {
                obj.invoke();
                break;
            }
            case 8: {
                obj.invoke();
                break;
            }
            default: {
                obj.invoke();
                break;
            }
        }
    }

    public final int kind;
    public final Function0 obj;

    public ClickDispatcher(Function0 obj, int kind) {
        this.kind = kind;
        this.obj = obj;
    }
}
