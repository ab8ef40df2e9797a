/*
 * Dispatches each animator frame by mode: 0 slides the main activity's drawers, 1 redraws the
 * parent of a media track's container view, and any other mode sets a dropdown panel's alpha.
 */
package app.ptt

import android.animation.ValueAnimator
import android.view.View
import app.textfield.AutoCompleteDropdown
import net.cyvivan.sibaruga.pttapp.MainActivity

class AnimationUpdateHandler(
    private val mode: Int,
    private val target: Any
) : ValueAnimator.AnimatorUpdateListener {
    constructor(container: MediaTrack, targetView: View) : this(1, container)

    override fun onAnimationUpdate(animation: ValueAnimator) {
    when (mode) {
    0 -> {
            val mainActivity = target as MainActivity
            // The animator must produce Float values here and in the alpha branch, or the cast
            // throws.
            mainActivity.slideDrawers((animation!!.animatedValue as Float))
            return
        }

    1 -> {
            val viewContainer = (target as MediaTrack).container as ViewContainer
            val root = viewContainer.view.parent as View
            root.invalidate()
            return
        }

    else -> {
            val autocomplete = target as AutoCompleteDropdown
            autocomplete.panel.alpha = (animation!!.animatedValue as Float)
            return
        }
    }
}
}
