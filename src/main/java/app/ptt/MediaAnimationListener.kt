/*
 * Each animation frame forwards the animator's current Float value, with both bounds, the host and
 * the zoom direction, to FloatingMediaHost.WheelState.
 */
package app.ptt

import android.animation.ValueAnimator
import android.graphics.Rect
import net.cyvivan.sibaruga.pttapp.FloatingMediaHost

class MediaAnimationListener(
    private val children: EmbeddedVideo,
    private val startBounds: Rect,
    private val endBounds: Rect,
    private val host: FloatingMediaHost,
    private val isZoomingToFloatingMedia: Boolean,
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(hub: ValueAnimator) {
        // Throws ClassCastException unless the animator yields Float values.
        val instance = (hub.animatedValue as Float)
        FloatingMediaHost.WheelState(children, startBounds, endBounds, host, isZoomingToFloatingMedia, instance)
    }
}
