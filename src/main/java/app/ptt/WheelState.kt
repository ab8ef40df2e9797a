package app.ptt

import android.graphics.Rect
import net.cyvivan.sibaruga.pttapp.FloatingMediaHost

/**
 * One frame of the dock transition, as the transition's update listener names it: the content's
 * bounds and the pane's alpha at progress, which is FloatingMediaHost.applyTransitionFrame.
 */
fun FloatingMediaHost.Companion.WheelState(
    content: EmbeddedVideo,
    startBounds: Rect,
    endBounds: Rect,
    host: FloatingMediaHost,
    isExpanding: Boolean,
    progress: Float
) {
    FloatingMediaHost.applyTransitionFrame(content, startBounds, endBounds, host, isExpanding, progress)
}
