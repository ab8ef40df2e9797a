/*
 * Slides two views in step across the pager width; with width 1000, offsetFraction 0.5 and
 * fraction 0.4, the left view sits at -300 and the right at 200.
 */
package app.ptt

import android.animation.ValueAnimator
import android.view.View
import net.cyvivan.sibaruga.pttapp.MediaDeckPager

class SlideAnimationListener(
    private val leftView: View,
    private val offsetFraction: Float,
    private val pager: MediaDeckPager,
    private val rightView: View
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val fraction = animation.animatedValue as Float
        leftView.translationX = -offsetFraction * pager.width * (1f - fraction)
        rightView.translationX = offsetFraction * pager.width * fraction
    }
}
