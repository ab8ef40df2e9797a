package app.ptt;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import b5.Intrinsics;
import net.cyvivan.sibaruga.pttapp.FloatingMediaHost;

/**
 * Runs when the mini panel's dock or restore animation ends, and puts the host back into a resting
 * state.
 */
public final class MiniTransitionEndListener extends AnimatorListenerAdapter {
    public final FloatingMediaHost host;
    public final MiniPanelView panel;
    public final float originalElevation;
    public final a5.a_2 callback;
    public final boolean dock;

    public MiniTransitionEndListener(FloatingMediaHost floatingMediaHost, MiniPanelView miniPanelView, float f, a5.a_2 aVar, boolean z) {
        this.host = floatingMediaHost;
        this.panel = miniPanelView;
        this.originalElevation = f;
        this.callback = aVar;
        this.dock = z;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        Intrinsics.e(animator, "animation");
        FloatingMediaHost host = this.host;
        // This is cleared before the callback, so anything the callback triggers sees no
        // transition in progress.
        host.transitionAnimator = null;
        View panel = this.panel;
        host.removeView(panel);
        // Elevation and content alpha are restored after the panel is removed, whatever the
        // direction.
        panel.setElevation(this.originalElevation);
        host.contentView.setAlpha(1.0f);
        this.callback.b();
        host.logPaneEvent("mini_transition_finished", "direction=" + (this.dock ? "dock" : "restore"));
    }
}
