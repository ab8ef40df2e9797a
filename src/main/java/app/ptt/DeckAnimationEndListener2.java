/*
 * Applies a pager's final deck state when its settle animation ends, using the views and target
 * state captured at creation.
 */
package app.ptt;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import net.cyvivan.sibaruga.pttapp.MediaDeckPager;
import kotlin.jvm.internal.Intrinsics;

public final class DeckAnimationEndListener2 extends AnimatorListenerAdapter {
    public final MediaDeckPager pager;
    public final View view;
    public final View topView;
    public final boolean state;

    public DeckAnimationEndListener2(View view, View topView, MediaDeckPager pager, boolean state) {
        this.pager = pager;
        this.view = view;
        this.topView = topView;
        this.state = state;
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(Animator animator) {
        Intrinsics.checkNotNullParameter(animator, "animation");
        MediaDeckPager mediaDeckPager = this.pager;
        // Acts only if the finished animator is still the pager's current settleAnimator. An
        // animation that a newer one has replaced ends without effect, so it cannot overwrite the
        // newer state.
        if (mediaDeckPager.settleAnimator == animator) {
            MediaDeckPager.applyStateImmediately(this.view, this.topView, mediaDeckPager, this.state);
        }
    }
}
