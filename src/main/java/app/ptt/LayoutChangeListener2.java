/*
 * Layout-change listener for MainActivity with two behaviours chosen by kind. Kind 0 pads the
 * bottom of the overlay's scrolling content to match the observed view's height. Any other kind
 * refreshes layout sizes when the width changes and closes the menu popup when the bounds move or
 * resize.
 */
package app.ptt;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;

import app.ptt.binding.PttScreenBinding;

import kotlin.jvm.internal.Intrinsics;

import net.cyvivan.sibaruga.pttapp.MainActivity;

public final class LayoutChangeListener2 implements View.OnLayoutChangeListener {
    public final int kind;
    public final MainActivity activity;

    public LayoutChangeListener2(int kind, MainActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        MainActivity activity = this.activity;
        switch (this.kind) {
            case 0:
                PttScreenBinding pttScreenBinding = activity.binding;
                if (pttScreenBinding != null) {
                    // Walks overlayFrame child 0 as a LinearLayout, then its child 1 as a
                    // ScrollView, then the scroll content; if any step has a different type, the
                    // padding is left unchanged.
                    View childAt = pttScreenBinding.overlayFrame.getChildAt(0);
                    LinearLayout linearLayout = childAt instanceof LinearLayout ? (LinearLayout) childAt : null;
                    View childAt2 = linearLayout != null ? linearLayout.getChildAt(1) : null;
                    ScrollView scrollView = childAt2 instanceof ScrollView ? (ScrollView) childAt2 : null;
                    View childAt3 = scrollView != null ? scrollView.getChildAt(0) : null;
                    if (childAt3 != null) {
                        // The bottom padding is the view's height plus 12dp; a view from top 100
                        // to bottom 400 gives 300 px plus dpToPx(12).
                        childAt3.setPadding(childAt3.getPaddingLeft(), childAt3.getPaddingTop(), childAt3.getPaddingRight(), (activity.dpToPx(12) + bottom) - top);
                        return;
                    }
                    return;
                }
                // Reaching this point with binding unset throws.
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            default:
                int dVersion = MainActivity.dVersion;
                // Only width changes call updateLayoutSizes; changes in height alone skip it.
                if ((right - left) != (oldRight - oldLeft)) {
                    activity.updateLayoutSizes();
                }
                // Any change of bounds, including a pure move with the same size, dismisses the
                // menu popup.
                if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
                    PopupWindow popupWindow = activity.menuPopup;
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
