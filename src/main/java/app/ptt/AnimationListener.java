/*
 * Listener whose behaviour is fixed by the kind value set in its constructor. In kind 0, owner is
 * a shared BooleanRef cancel flag and target is the MainActivity that owns a progress animator. A
 * cancel raises the flag. The end callback resets the emoji image's Y rotation and, only for a run
 * that was not cancelled while the camera intro is active, schedules the activity's follow-up
 * refresh. The two-argument constructor fixes kind 1 and stores a transition and a map instead.
 */
package app.ptt;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.KeyEvent;
import android.view.View;

import net.cyvivan.sibaruga.pttapp.MainActivity;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.BooleanRef;
import app.ptt.binding.PttScreenBinding;
import androidx.collection.ArrayMap;
import androidx.core.view.WindowInsetsAnimationCompat;
import androidx.transition.Transition;

public final class AnimationListener extends AnimatorListenerAdapter {
    public final int kind;

    public final Object owner;
    public final Object target;

    public AnimationListener(Object owner, KeyEvent.Callback target, int kind) {
        super();
        this.kind = kind;
        this.owner = owner;
        this.target = target;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        switch (this.kind) {
            case 0:
                // Animator.cancel() reports onAnimationCancel before onAnimationEnd, so the flag
                // is already set by the time the end callback checks it.
                Intrinsics.checkNotNullParameter(animation, "animation");
                ((BooleanRef) this.owner).element = true;
                break;
        }
        super.onAnimationCancel(animation);
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter(animation, "animation");
                MainActivity mainActivity = (MainActivity) this.target;
                // Only reacts if this animator is still the activity's current one, so an older
                // animator that ends after being replaced leaves the newer one's state alone.
                if (mainActivity.progressAnimator == animation) {
                    mainActivity.progressAnimator = null;
                    PttScreenBinding binding = mainActivity.binding;
                    if (binding == null) {
                        // binding is assigned after construction; reaching this point while it is
                        // unset throws instead of continuing.
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    binding.emojiImage.setRotationY(0.0f);
                    if (!((BooleanRef) this.owner).element && mainActivity.isCameraIntroStarted) {
                        PttScreenBinding binding2 = mainActivity.binding;
                        if (binding2 != null) {
                            // The refresh runs 2800 ms after the animation ends, posted through
                            // the root view onto the UI thread.
                            binding2.root.postDelayed(mainActivity.refreshRunnable2, 2800L);
                            return;
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                    }
                    return;
                }
                return;
            case 1:
                throw new UnsupportedOperationException("library-internal case 1 (onAnimationEnd)");
            default:
                throw new UnsupportedOperationException("library-internal case default (onAnimationEnd)");
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {
        switch (this.kind) {
            case 1:
                throw new UnsupportedOperationException("library-internal case 1 (onAnimationStart)");
        }
        super.onAnimationStart(animation);
    }

    public AnimationListener(Transition owner, ArrayMap list) {
        super();
        this.kind = 1;
        this.target = owner;
        this.owner = list;
    }
}
