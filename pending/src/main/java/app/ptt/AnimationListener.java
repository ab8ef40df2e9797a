package app.ptt;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.KeyEvent;
import android.view.View;

import net.cyvivan.sibaruga.pttapp.MainActivity;

/**
 * One listener for three uses. The kind comes from the constructor, and any kind other than 0 or 1
 * takes the default branch in onAnimationEnd.
 */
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
                b5.i_2.e(animation, "animation");
                ((b5.p_2) this.owner).o = true;
                break;
        }
        super.onAnimationCancel(animation);
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        switch (this.kind) {
            case 0:
                b5.i_2.e(animation, "animation");
                MainActivity mainActivity = (MainActivity) this.target;
                // An end event from an animator that has since been replaced is ignored. Only the
                // current one clears state.
                if (mainActivity.progressAnimator == animation) {
                    mainActivity.progressAnimator = null;
                    databinding.MainBinding binding = mainActivity.binding;
                    if (binding == null) {
                        b5.i_2.i("binding");
                        throw null;
                    }
                    binding.emojiImage.setRotationY(0.0f);
                    // Reschedules 2800 ms later, but only if the animation was not cancelled and
                    // the intro is still started.
                    if (!((b5.p_2) this.owner).o && mainActivity.isCameraIntroStarted) {
                        databinding.MainBinding binding2 = mainActivity.binding;
                        if (binding2 != null) {
                            binding2.root.postDelayed(mainActivity.refreshRunnable2, 2800L);
                            return;
                        } else {
                            b5.i_2.i("binding");
                            throw null;
                        }
                    }
                    return;
                }
                return;
            case 1:
                ((u.e_2) this.owner).remove(animation);
                ((K1.n_2) this.target).B.remove(animation);
                break;
            default:
                ((Q.Z_2) this.owner).a.d(1.0f);
                Q.V_2.e((View) this.target);
                break;
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {
        switch (this.kind) {
            case 1:
                ((K1.n_2) this.target).B.add(animation);
                break;
        }
        super.onAnimationStart(animation);
    }

    /**
     * Kind 1. The parameters are stored crosswise: owner goes to target and list goes to owner.
     */
    public AnimationListener(K1.n_2 owner, u.e_2 list) {
        super();
        this.kind = 1;
        this.target = owner;
        this.owner = list;
    }
}
