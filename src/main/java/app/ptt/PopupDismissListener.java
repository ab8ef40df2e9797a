/*
 * When the menu popup is dismissed, cancels the activity's scheduled hide and drops its menuPopup
 * reference.
 */
package app.ptt;

import android.widget.PopupWindow;

import net.cyvivan.sibaruga.pttapp.MainActivity;

public final class PopupDismissListener implements PopupWindow.OnDismissListener {
    public final MainActivity activity;
    public PopupDismissListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss() {
        activity.cancelScheduledHide();
        activity.menuPopup = null;
    }
}
