/*
 * Animator end callback that applies the pager's settled state only if the ending animator is
 * still the pager's current settleAnimator. An animation that was replaced by a newer one ends
 * without touching the views. The direction flag, both views and the hide-on-end flag captured at
 * construction are passed through unchanged.
 */
package app.ptt;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import net.cyvivan.sibaruga.pttapp.MediaDeckPager;

public final class DeckAnimationEndListener extends AnimatorListenerAdapter {
    public final MediaDeckPager pager;
    public final boolean reverse;
    public final View firstView;
    public final View secondView;
    public final boolean hideOnEnd;
    public DeckAnimationEndListener(MediaDeckPager pager, boolean reverse, View firstView, View secondView, boolean hideOnEnd) {
        super();
        this.pager = pager;
        this.reverse = reverse;
        this.firstView = firstView;
        this.secondView = secondView;
        this.hideOnEnd = hideOnEnd;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        Intrinsics.checkNotNullParameter(animator, "animation");
        if (pager.settleAnimator == animator) {
            MediaDeckPager.applySettledState(pager, reverse, firstView, secondView, hideOnEnd);
        }
    }
}
