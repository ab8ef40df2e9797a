/*
 * Posted action for one view. Kind 0 hands the view to FocusHelper.applyFocus, and any other kind
 * asks the input method manager to show the soft keyboard for it.
 */
package app.ptt;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import androidx.core.content.ContextCompat;

public final class ViewFocusTask implements Runnable {
    public final int kind;
    public final View view;

    public ViewFocusTask(View view, int i) {
        this.kind = i;
        this.view = view;
    }

    @Override
    public final void run() {
        View view = this.view;
        switch (this.kind) {
            case 0:
                FocusHelper.applyFocus(view);
                return;
            default:
                // On API 23 and up the manager is fetched by class, and otherwise by service name
                // through ContextCompat. Flag 1 to showSoftInput is SHOW_IMPLICIT, a request that
                // doesn't come from an explicit user action.
                Context context = view.getContext();
                int i = Build.VERSION.SDK_INT;
                Object service;
                if (i >= 23) {
                    service = context.getSystemService(InputMethodManager.class);
                } else {
                    String name;
                    if (i >= 23) {
                        name = context.getSystemServiceName(InputMethodManager.class);
                    } else {
                        name = ContextCompat.getSystemServiceName(context, InputMethodManager.class);
                    }
                    service = name != null ? context.getSystemService(name) : null;
                }
                ((InputMethodManager) service).showSoftInput(view, 1);
                return;
        }
    }
}
