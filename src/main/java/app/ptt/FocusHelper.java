package app.ptt;

import android.os.Build;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsController;

/**
 * Moves input focus to a view and asks for the soft keyboard the way newer releases do it.
 */
public final class FocusHelper {
    private FocusHelper() {
    }

    /**
     * Requests focus for the view; on API 30 and newer the window's insets controller then shows
     * the IME. Older releases use ViewFocusTask's InputMethodManager path instead.
     */
    public static void applyFocus(View view) {
        view.requestFocus();
        if (Build.VERSION.SDK_INT >= 30) {
            WindowInsetsController controller = view.getWindowInsetsController();
            if (controller != null) {
                controller.show(WindowInsets.Type.ime());
            }
        }
    }
}
