package app.ptt;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import net.cyvivan.sibaruga.pttapp.MainActivity;

/**
 * End of a shake: the shaken view fades out, and then ShakeAnimationRunnable phase 1 removes it
 * from its container and from the activity's active views.
 */
public final class ShakeEndListener extends AnimatorListenerAdapter {
    public final LinearLayout target;
    public final MainActivity activity;
    public final FrameLayout container;

    public ShakeEndListener(LinearLayout target, MainActivity activity, FrameLayout container) {
        this.target = target;
        this.activity = activity;
        this.container = container;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        this.target.animate().alpha(0.0F).setDuration(300L)
                .withEndAction(new ShakeAnimationRunnable(this.container, this.target, this.activity)).start();
    }
}
