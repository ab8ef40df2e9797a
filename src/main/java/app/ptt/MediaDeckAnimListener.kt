/*
 * Each animation frame sets targetPlayer to the fixed expanded flag and then casts the animated
 * value to Float, so the animator must produce Float values.
 */
package app.ptt

import android.animation.ValueAnimator
import net.cyvivan.sibaruga.pttapp.MediaDeckPager

/**
 * Menetapkan [MediaDeckPager.targetPlayer] lalu meneruskan setiap nilai animasi
 * ke [MediaDeckPager.setDragOffset].
 */
class MediaDeckAnimListener(val pager: MediaDeckPager, val expanded: Boolean) :
    ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        pager.targetPlayer = expanded
        pager.setDragOffset(animator.animatedValue as Float)
    }
}
