/*
 * Second stage of a card exit animation. When the animation this listener is attached to ends, it
 * starts another on the card and passes the overlay, card and activity on to
 * ShakeAnimationRunnable for the next step.
 */
package app.ptt;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.ViewPropertyAnimator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import net.cyvivan.sibaruga.pttapp.MainActivity;
import kotlin.jvm.internal.Intrinsics;

public final class FadeOutEndListener extends AnimatorListenerAdapter {
    public final LinearLayout card;
    public final MainActivity activity;
    public final FrameLayout overlay;

    public FadeOutEndListener(LinearLayout linearLayout, MainActivity activity, FrameLayout frameLayout) {
        this.card = linearLayout;
        this.activity = activity;
        this.overlay = frameLayout;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        Intrinsics.checkNotNullParameter(animation, "animation");
        LinearLayout linearLayout = this.card;
        // Fades the card to transparent while shrinking it to 72% on both axes.
        ViewPropertyAnimator animator = linearLayout.animate().alpha(0.0f).scaleX(0.72f).scaleY(0.72f);
        int i = MainActivity.dVersion;
        MainActivity activity = this.activity;
        // Lifts the card by 40 dp converted to pixels over 520 ms. The end action is queued on
        // this animator, so it runs only after this stage completes.
        animator.translationYBy(-(float) activity.dpToPx(40)).setDuration(520L).withEndAction(new ShakeAnimationRunnable(this.overlay, linearLayout, activity)).start();
    }
}
