/*
 * Moves or resizes a floating pane by rewriting its FrameLayout margins or size while the user
 * drags. On down, the touch start point and the pane's current layout are stored in the Ref
 * holders. Each move measures the offset from that start and clamps the result to the host's
 * bounds. Up or cancel releases the parent's touch interception and logs the last requested card
 * size.
 */
package app.ptt

import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import kotlin.jvm.internal.Ref
import net.cyvivan.sibaruga.pttapp.FloatingMediaHost

class FloatingMediaDragListener(
    val host: FloatingMediaHost,
    val touchStartX: Ref.FloatRef,
    val touchStartY: Ref.FloatRef,
    val initialLeft: Ref.IntRef,
    val initialTop: Ref.IntRef,
    val initialWidth: Ref.IntRef,
    val initialHeight: Ref.IntRef,
    val cardWidth: Ref.IntRef,
    val cardHeight: Ref.IntRef,
    // true: gesture mengubah ukuran kartu; false: gesture menggeser kartu.
    val resizing: Boolean
) : View.OnTouchListener {
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        val params = host.paneLayout.layoutParams as FrameLayout.LayoutParams
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // Keeps parent views from taking over the gesture until up or cancel turns this
                // off again.
                host.parent.requestDisallowInterceptTouchEvent(true)
                touchStartX.element = event.rawX
                touchStartY.element = event.rawY
                initialLeft.element = params.leftMargin
                initialTop.element = params.topMargin
                initialWidth.element = params.width
                initialHeight.element = params.height
                // The requested size starts at the current size, so a drag gesture still logs the
                // pane's real size at its end.
                cardWidth.element = initialWidth.element
                cardHeight.element = initialHeight.element
                host.logPaneEvent(if (resizing) "mini_resize_begin" else "mini_drag_begin", "")
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                val deltaX = (event.rawX - touchStartX.element).toInt()
                val deltaY = (event.rawY - touchStartY.element).toInt()
                if (resizing) {
                    cardWidth.element = initialWidth.element + deltaX
                    cardHeight.element = initialHeight.element + deltaY
                    // Batas bawah ukuran minimum tidak pernah melebihi sisa ruang dari posisi kartu.
                    val maxWidth = host.width - initialLeft.element
                    // Example: with host width 1000 and left 700, maxWidth is 300. With a 200 px
                    // minimum, a request of 450 clamps to 300 and a request of 150 clamps to 200.
                    // At left 900 the minimum drops to 100, so the range never has min above max.
                    params.width = cardWidth.element.coerceIn(minOf(host.dpToPx(host.minViewportDp), maxWidth), maxWidth)
                    val maxHeight = host.height - initialTop.element
                    params.height = cardHeight.element.coerceIn(minOf(host.minPaneHeight(), maxHeight), maxHeight)
                } else {
                    // coerceAtLeast(0) keeps the range valid when the pane is larger than the
                    // host, which pins the pane to margin 0.
                    params.leftMargin = (initialLeft.element + deltaX).coerceIn(0, (host.width - params.width).coerceAtLeast(0))
                    params.topMargin = (initialTop.element + deltaY).coerceIn(0, (host.height - params.height).coerceAtLeast(0))
                }
                // Reassigning layoutParams requests a new layout, so the change becomes visible.
                host.paneLayout.layoutParams = params
                return true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                host.parent.requestDisallowInterceptTouchEvent(false)
                host.logPaneEvent(
                    if (resizing) "mini_resize_end" else "mini_drag_end",
                    "cancelled=${event.actionMasked == MotionEvent.ACTION_CANCEL} requestedCardPx=${cardWidth.element}x${cardHeight.element}"
                )
                return true
            }
        }
        // Other actions are consumed too, so this view keeps receiving the rest of the gesture.
        return true
    }
}
