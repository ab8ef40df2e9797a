/*
 * Cleans up MainActivity state when an animation ends, with the mode given at construction
 * choosing the job. Modes 0 and 1 drop the finished animator from the activity's
 * expandedChannelIds. Any other mode puts the logo image back to zero translation and rotation,
 * then clears pulseAnimator. UiTask action 7 attaches it with mode 2 to the logo pulse it starts.
 */
package app.ptt;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import app.ptt.binding.PttScreenBinding;
import kotlin.jvm.internal.Intrinsics;
import net.cyvivan.sibaruga.pttapp.MainActivity;

public final class AnimatorCleanupListener extends AnimatorListenerAdapter {
    public final MainActivity activity;
    public final int mode;

    public AnimatorCleanupListener(int mode, MainActivity activity) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        int mode = this.mode;
        MainActivity mainActivity = this.activity;
        switch (mode) {
            case 0:
                Intrinsics.checkNotNullParameter(animation, "animation");
                // The Animator object itself is passed to remove, so an entry goes only if the
                // collection holds this same animator.
                mainActivity.expandedChannelIds.remove(animation);
                return;
            case 1:
                Intrinsics.checkNotNullParameter(animation, "animation");
                mainActivity.expandedChannelIds.remove(animation);
                return;
            default:
                Intrinsics.checkNotNullParameter(animation, "animation");
                PttScreenBinding screenBinding = mainActivity.binding;
                if (screenBinding == null) {
                    // Each access rechecks binding as a Kotlin lateinit read would. If binding is
                    // still unset, this throws and the remaining resets are skipped.
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                screenBinding.logoImage.setTranslationX(0.0f);
                PttScreenBinding screenBinding2 = mainActivity.binding;
                if (screenBinding2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                screenBinding2.logoImage.setTranslationY(0.0f);
                PttScreenBinding screenBinding3 = mainActivity.binding;
                if (screenBinding3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                screenBinding3.logoImage.setRotation(0.0f);
                PttScreenBinding screenBinding4 = mainActivity.binding;
                if (screenBinding4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                screenBinding4.logoImage.setRotationY(0.0f);
                // Cleared after the resets, so a later UiTask action 7 finds no finished pulse
                // left to cancel.
                mainActivity.pulseAnimator = null;
                return;
        }
    }
}
