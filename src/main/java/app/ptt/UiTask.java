/*
 * Runs one of several MainActivity UI jobs chosen by the action code given at construction,
 * letting one class serve as many Runnables. Codes 2, 3, 4 and 6 only refresh the UI, and 9 opens
 * the broadcast dialog. The remaining codes dismiss the menu popup, set or release the proximity
 * lock, remove the channel list overlay, start the logo shake or emoji spin, or hide the name
 * text. Each job reads and writes MainActivity fields directly, clearing or replacing the animator
 * and view fields it handles.
 */
package app.ptt;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.PopupWindow;

import androidx.lifecycle.Lifecycle;
import app.ptt.binding.PttScreenBinding;
import net.cyvivan.sibaruga.pttapp.MainActivity;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.BooleanRef;

public final class UiTask implements java.lang.Runnable {
    public final MainActivity activity;
    public final int action;

    public UiTask(int action, MainActivity activity) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void run() {
        boolean longShake = false;
        int action = this.action;
        MainActivity activity = this.activity;
        switch (action) {
            case 0:
                // hideRunnable is cleared first, then the popup is dismissed if one exists. With
                // no popup, the job only clears the field.
                activity.hideRunnable = null;
                PopupWindow popupWindow = activity.menuPopup;
                if (popupWindow != null) {
                    popupWindow.dismiss();
                    return;
                }
                return;
            case 1:
                // While the activity is resumed and not finishing, the lock follows the
                // connection: enabled for exactly "CONNECTED" and disabled for any other value.
                // Otherwise the lock is released.
                if (!activity.isFinishing() && !activity.isDestroyed() && activity.lifecycleRegistry.getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                    activity.setProximityLockEnabled(Intrinsics.areEqual(activity.connectionState.connection, "CONNECTED"));
                    return;
                } else {
                    activity.releaseProximityLock();
                    return;
                }
            case 2:
                int dVersion = MainActivity.dVersion;
                activity.refreshUi();
                return;
            case 3:
                int dVersion2 = MainActivity.dVersion;
                activity.refreshUi();
                return;
            case 4:
                int dVersion3 = MainActivity.dVersion;
                activity.refreshUi();
                return;
            case 5:
                // Stops the animator and the view's own animation before the view leaves
                // contentFrame. Both fields are then cleared, so a later call finds nothing to
                // cancel.
                Animator animator = activity.pulseAnimator2;
                if (animator != null) {
                    animator.cancel();
                }
                activity.pulseAnimator2 = null;
                View channelListLayout = activity.channelListLayout;
                if (channelListLayout != null) {
                    channelListLayout.animate().cancel();
                    PttScreenBinding screenBinding = activity.binding;
                    if (screenBinding != null) {
                        screenBinding.contentFrame.removeView(channelListLayout);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                }
                activity.channelListLayout = null;
                return;
            case 6:
                int dVersion4 = MainActivity.dVersion;
                activity.refreshUi();
                return;
            case 7:
                // Runs only while isAnimating is set and the logo is VISIBLE (0). A hidden logo
                // skips this round, including the autoHideRunnable post at the end.
                if (activity.isAnimating) {
                    PttScreenBinding pttScreenBinding = activity.binding;
                    if (pttScreenBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    if (pttScreenBinding.logoImage.getVisibility() != 0) {
                        return;
                    }
                    // Every third round shakes longer: idleCounter values 3, 6 and 9 give 2400 ms,
                    // and any other count gives 2000 ms.
                    int count = activity.idleCounter + 1;
                    activity.idleCounter = count;
                    if (count % 3 == 0) {
                        longShake = true;
                    }
                    // Only one shake runs at a time. Cancelling a running pulse ends it, so its
                    // AnimatorCleanupListener resets the logo and clears pulseAnimator before the
                    // new pulse is stored.
                    ValueAnimator valueAnimator = activity.pulseAnimator;
                    if (valueAnimator != null) {
                        valueAnimator.cancel();
                    }
                    LastSeenTracker tickState = new LastSeenTracker();
                    ValueAnimator pulse = ValueAnimator.ofFloat(0.0f, 1.0f);
                    pulse.setDuration(longShake ? 2400L : 2000L);
                    pulse.setInterpolator(new LinearInterpolator());
                    pulse.addUpdateListener(new ShakeAnimationListener(tickState, longShake, activity));
                    // Mode 2 makes the listener reset the logo's translation and rotation once
                    // this pulse ends.
                    pulse.addListener(new AnimatorCleanupListener(2, activity));
                    pulse.start();
                    activity.pulseAnimator = pulse;
                    if (activity.isAnimating) {
                        PttScreenBinding screenBinding2 = activity.binding;
                        if (screenBinding2 != null) {
                            // autoHideRunnable runs 20000 ms (20 s) later through the root view.
                            screenBinding2.root.postDelayed(activity.autoHideRunnable, 20000L);
                            return;
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                    }
                    return;
                }
                return;
            case 8:
                // Runs only after the camera intro has started and while the emoji image is
                // visible.
                if (activity.isCameraIntroStarted) {
                    PttScreenBinding screenBinding3 = activity.binding;
                    if (screenBinding3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    if (screenBinding3.emojiImage.getVisibility() != 0) {
                        return;
                    }
                    PttScreenBinding screenBinding4 = activity.binding;
                    if (screenBinding4 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    // Both the view's animation and any earlier progressAnimator are stopped, and
                    // rotationY is zeroed so that the new spin starts from 0 degrees.
                    screenBinding4.emojiImage.animate().cancel();
                    ValueAnimator valueAnimator2 = activity.progressAnimator;
                    if (valueAnimator2 != null) {
                        valueAnimator2.cancel();
                    }
                    PttScreenBinding screenBinding5 = activity.binding;
                    if (screenBinding5 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    screenBinding5.emojiImage.setRotationY(0.0f);
                    LastSeenTracker tickState2 = new LastSeenTracker();
                    BooleanRef finished = new BooleanRef();
                    // One full turn, 0 to 360 degrees, at constant speed over 1200 ms.
                    // progressAnimator is assigned before start, so the field already holds this
                    // animator during its first update.
                    ValueAnimator rotation = ValueAnimator.ofFloat(0.0f, 360.0f);
                    rotation.setDuration(1200L);
                    rotation.setInterpolator(new LinearInterpolator());
                    rotation.addUpdateListener(new RotationUpdateListener(tickState2, activity));
                    rotation.addListener(new AnimationListener(finished, activity, 0));
                    activity.progressAnimator = rotation;
                    rotation.start();
                    return;
                }
                return;
            case 9:
                int dVersion5 = MainActivity.dVersion;
                activity.showBroadcastDialog();
                return;
            default:
                PttScreenBinding screenBinding6 = activity.binding;
                if (screenBinding6 != null) {
                    // 8 is View.GONE, so the name text also gives up its layout space.
                    screenBinding6.nameText.setVisibility(8);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
        }
    }
}
