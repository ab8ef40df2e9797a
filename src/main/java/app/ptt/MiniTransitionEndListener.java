/*
 * Finishes a mini-panel transition on the FloatingMediaHost when its animator ends. It clears the
 * host's transitionAnimator, removes the temporary panel, restores that panel's saved elevation
 * and makes the content view fully opaque again. It then runs the caller's callback and logs
 * whether the move was a dock or a restore.
 */
package app.ptt;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import net.cyvivan.sibaruga.pttapp.FloatingMediaHost;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class MiniTransitionEndListener extends AnimatorListenerAdapter {
    public final FloatingMediaHost host;
    public final View panel;
    public final float originalElevation;
    public final Function0 callback;
    public final boolean dock;

    public MiniTransitionEndListener(FloatingMediaHost floatingMediaHost, View miniPanelView, float f, Function0 aVar, boolean z) {
        this.host = floatingMediaHost;
        this.panel = miniPanelView;
        this.originalElevation = f;
        this.callback = aVar;
        this.dock = z;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        Intrinsics.checkNotNullParameter(animator, "animation");
        FloatingMediaHost host = this.host;
        host.transitionAnimator = null;
        View panel = this.panel;
        host.removeView(panel);
        panel.setElevation(this.originalElevation);
        host.contentView.setAlpha(1.0f);
        // The callback runs only after the panel and content view are restored, so it sees the
        // finished layout.
        this.callback.invoke();
        host.logPaneEvent("mini_transition_finished", "direction=" + (this.dock ? "dock" : "restore"));
    }
}
