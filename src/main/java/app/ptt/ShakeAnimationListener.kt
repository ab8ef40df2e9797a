/*
 * Drives logoImage on each ValueAnimator frame from the animated progress. Updates are thinned
 * through the shared tracker's lastTick. In spin mode, the logo slides sideways and turns along a
 * triangle wave. Otherwise, it hops up three times with a small rocking tilt.
 */
package app.ptt

import android.animation.ValueAnimator
import android.os.SystemClock
import android.view.View
import net.cyvivan.sibaruga.pttapp.MainActivity

class ShakeAnimationListener(
    private val tracker: LastSeenTracker,
    private val spin: Boolean,
    private val activity: MainActivity
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        // Throttle updates to roughly 30 per second
        val tick = SystemClock.uptimeMillis() / 33L
        if (tracker.lastTick == tick) return
        tracker.lastTick = tick
        val progress = animation.animatedValue as Float
        val c = activity
        if (spin) {
            c.binding.logoImage.rotationY = 0.0f
            c.binding.logoImage.translationY = 0f
            // Triangle wave over progress: 0 gives 0, 0.25 gives -1, 0.5 gives 0, 0.75 gives 1 and
            // 1 gives 0.
            val px = if (progress < 0.25f) {
                (-4f * progress)
            } else if (progress < 0.75f) {
                (4f * progress - 2f)
            } else {
                (4f - 4f * progress)
            }
            // Uses the parent width minus the logo width, clamped at 0, and takes 42% of it. A 400
            // px parent and a 100 px logo allow up to 126 px of travel.
            val maxTravel = ((c.binding.logoImage.parent as? View) ?: c.binding.logoImage).width - c.binding.logoImage.width
            val maxTranslate = (if (maxTravel < 0) 0 else maxTravel) * 0.42f
            c.binding.logoImage.translationX = px * maxTranslate
            // At the extremes, px of ±1 gives a full ±360° turn.
            c.binding.logoImage.rotation = px * 360f
        } else {
            c.binding.logoImage.translationX = 0f
            // |sin(3πp)| makes three hops. The first peaks 15 dp up at p = 1/6.
            c.binding.logoImage.translationY = (
                -kotlin.math.abs(kotlin.math.sin(Math.PI * 3 * progress)) *
                    c.dpToPx(15)
                ).toFloat()
            // Rocks ±2.5° through six full cycles, twice the hop rate.
            c.binding.logoImage.rotation = (kotlin.math.sin((2.0 * Math.PI * 3 * progress)) * 2.5f).toFloat()
            c.binding.logoImage.rotationY = 0f
        }
    }
}
