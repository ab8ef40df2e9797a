/*
 * Throttles a float ValueAnimator that spins emojiImage about its Y axis, and keeps the last
 * applied slot in the shared FrameTickState.
 */
package app.ptt

import android.animation.ValueAnimator
import android.os.SystemClock
import net.cyvivan.sibaruga.pttapp.MainActivity

class RotationUpdateListener(
    val frameThrottle: FrameTickState,
    val activity: MainActivity,
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        val now = SystemClock.uptimeMillis()
        // Apply at most one update per 33 ms slot.
        val frame = now / 33L
        if (frameThrottle.lastSeen == frame) return
        frameThrottle.lastSeen = frame
        activity.binding.emojiImage.rotationY = animation.animatedValue as Float
    }
}
