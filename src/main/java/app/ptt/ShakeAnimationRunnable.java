/*
 * Two-phase runnable for a shake-then-remove effect; which constructor is used fixes the phase,
 * since the two differ only in argument order. Phase 0 swings the target's rotation back and forth
 * with shrinking amplitude over 3 s. It registers the animator in the activity's
 * expandedChannelIds and attaches end and cleanup listeners. Any other phase removes the target
 * from the container and from activeKeys2.
 */
package app.ptt;

import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import net.cyvivan.sibaruga.pttapp.MainActivity;

public final class ShakeAnimationRunnable implements Runnable {
    public final int phase;
    public final FrameLayout container;
    public final LinearLayout target;
    public final MainActivity activity;

    public ShakeAnimationRunnable(FrameLayout container, LinearLayout target, MainActivity activity) {
        this.phase = 1;
        this.container = container;
        this.target = target;
        this.activity = activity;
    }

    public ShakeAnimationRunnable(LinearLayout target, MainActivity activity, FrameLayout container) {
        this.phase = 0;
        this.target = target;
        this.activity = activity;
        this.container = container;
    }

    @Override
    public final void run() {
        switch (phase) {
            case 0:
            // Rotation keyframes in degrees alternate in sign while shrinking from 7 to 0, ending
            // upright.
            ObjectAnimator anim = ObjectAnimator.ofFloat(target, View.ROTATION, 0.0f, -7.0f, 7.0f, -6.0f, 6.0f, -4.0f, 4.0f, -2.0f, 0.0f);
            anim.setDuration(3000L);
            anim.addListener(new ShakeEndListener(target, activity, container));
            activity.expandedChannelIds.add(anim);
            anim.addListener(new AnimatorCleanupListener(0, activity));
            anim.start();
            break;
            default:
            container.removeView(target);
            activity.activeKeys2.remove(target);
            break;
        }
    }
}
