/*
 * Finishes an overlay image animation on MainActivity. It acts only if the activity's
 * overlayAnimationId and overlayImage still match those captured when the listener was created. It
 * then removes the image from contentFrame, clears its drawable and resets the translations of
 * overlayFrame and chatRow. Depending on overlayHidden and keepVisible, it finishes the overlay
 * transition, restores and toggles the overlay, or leaves it as is, and finally clears
 * dragHandled.
 */
package app.ptt;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.widget.ImageView;

import app.ptt.binding.PttScreenBinding;
import kotlin.jvm.internal.Intrinsics;
import net.cyvivan.sibaruga.pttapp.MainActivity;

public final class ReplyAnimationEndListener extends AnimatorListenerAdapter {

    public ReplyAnimationEndListener(int expectedId, MainActivity activity, ImageView imageView, boolean keepVisible) {
        super();
        this.expectedId = expectedId;
        this.activity = activity;
        this.imageView = imageView;
        this.keepVisible = keepVisible;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        Intrinsics.checkNotNullParameter(animation, "animation");
        MainActivity a = activity;
        // If another animation has since changed the id or the image, this ending is stale and
        // changes nothing, not even dragHandled.
        if (expectedId != a.overlayAnimationId || a.overlayImage != imageView) return;
        a.overlayAnimator = null;
        PttScreenBinding b = a.binding;
        b.contentFrame.removeView(imageView);
        imageView.setImageDrawable(null);
        a.overlayImage = null;
        a.binding.overlayFrame.setTranslationX(0.0f);
        a.binding.chatRow.setTranslationX(0.0f);
        // Hidden and not keepVisible finishes the transition, while hidden and keepVisible does
        // nothing. Visible and keepVisible finishes it. Visible and not keepVisible makes
        // overlayFrame VISIBLE (0), restores chatRow's saved visibility and toggles the overlay.
        if (a.overlayHidden) {
            if (!keepVisible) MainActivity.finishOverlayTransition(a);
        } else if (keepVisible) {
            MainActivity.finishOverlayTransition(a);
        } else {
            PttScreenBinding b2 = a.binding;
            b2.overlayFrame.setVisibility(0);
            PttScreenBinding b3 = a.binding;
            b3.chatRow.setVisibility(a.chatRowVisibility);
            a.toggleOverlayVisibility();
        }
        a.dragHandled = false;
    }

    public final int expectedId;
    public final MainActivity activity;
    public final ImageView imageView;
    public final boolean keepVisible;
}
