package app.ptt;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Kind 0 applies focus through FocusHelper; any other kind opens the soft keyboard for the view.
 */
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
                Context context = view.getContext();
                int i = Build.VERSION.SDK_INT;
                Object service;
                // API 23 and newer obtain the service directly. Older releases look up its name
                // and call getSystemService, yielding null when no name is found.
                if (i >= 23) {
                    service = G.a_2.b(context);
                } else {
                    String name;
                    if (i >= 23) {
                        name = G.a_2.c(context);
                    } else {
                        name = (String) G.e_2.a.get(InputMethodManager.class);
                    }
                    service = name != null ? context.getSystemService(name) : null;
                }
                ((InputMethodManager) service).showSoftInput(view, 1);
                return;
        }
    }
}
