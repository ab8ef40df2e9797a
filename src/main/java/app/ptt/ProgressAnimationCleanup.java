package app.ptt;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import net.cyvivan.sibaruga.pttapp.MainActivity;

/**
 * Takes a finished or cancelled animator off the activity's list of running ones. Mode 1 is that
 * case of AnimatorCleanupListener, which it hands the end to.
 */
public final class ProgressAnimationCleanup extends AnimatorListenerAdapter {
    public final int mode;
    public final MainActivity activity;

    public ProgressAnimationCleanup(int mode, MainActivity activity) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        new AnimatorCleanupListener(this.mode, this.activity).onAnimationEnd(animation);
    }
}
