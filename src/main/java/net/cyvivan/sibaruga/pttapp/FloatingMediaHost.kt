/*
 * Hosts a floating mini-player card: a vertical pane holding a drag toolbar, a content area and a
 * resize strip, placed inside this FrameLayout by the pane's margins and size. attachContent moves
 * a content view into the pane, sizes the card through configureForContent and updatePaneLayout,
 * and centers it; detachContent hides the host and clears the callbacks. Drags on the title and
 * the resize strip go to FloatingMediaDragListener. dispatchTouchEvent shows the controls on touch
 * and, for compact embeds, schedules them to hide after the finger lifts. animateContentTransition
 * moves the content between two rectangles while fading the pane, and transitionAnimator holds
 * that animation so other calls can end it.
 */
package net.cyvivan.sibaruga.pttapp

import app.ptt.CloseButton
import app.ptt.EmbeddedVideo
import app.ptt.EventLogger
import app.ptt.FloatingMediaDragListener
import app.ptt.MediaAnimationListener
import app.ptt.MiniTransitionEndListener

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.os.Build
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewGroup
import android.view.accessibility.AccessibilityManager
import android.view.animation.DecelerateInterpolator
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import kotlin.math.max
import kotlin.math.min
import kotlin.jvm.internal.Ref

/**
 * Host view that shows media content in a floating mini player that can be dragged and resized.
 */
class FloatingMediaHost(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs) {

    /**
     * The card itself; its FrameLayout margins and size set where the mini player sits.
     * setControlsVisible restores this same color and elevation whenever it shows the controls.
     */
    @JvmField val paneLayout = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        setBackgroundColor(Color.rgb(24, 30, 33))
        elevation = dpToPx(9).toFloat()
    }
    /**
     * Holds the attached content; attachContent empties it before adding, so it never holds two
     * contents.
     */
    @JvmField val contentContainer = FrameLayout(context)
    /**
     * Non-null while a transition exists; cancelTransition ends it, and isPointInPane tests
     * against the whole host while it is set.
     */
    @JvmField var transitionAnimator: ValueAnimator? = null

    /**
     * Built during init when it is added to the toolbar, and hidden until an onMinimize callback
     * is assigned.
     */
    private val minimizeControl by lazy {
        TextView(context).apply {
            text = "↙"
            setTextColor(Color.WHITE)
            textSize = 20f
            gravity = android.view.Gravity.CENTER
            contentDescription = "Kecilkan jadi pemutar mini"
            setOnClickListener { onMinimize?.invoke() }
        }
    }
    /**
     * Every path that posts or resets this runnable removes it first, so at most one hide is
     * pending.
     */
    @JvmField val autoHideRunnable = Runnable { setControlsVisible(false) }
    /**
     * True from an ACTION_DOWN inside the pane until the matching UP or CANCEL; only those
     * gestures schedule the auto-hide.
     */
    @JvmField var touchInProgress = false
    // Minimum viewport size of the mini player, in dp
    @JvmField var viewportHeightDp = 200
    /**
     * Minimum card width in dp: configureForContent sets it to 360 for non-compact web pages and
     * to 200 otherwise.
     */
    @JvmField var minViewportDp = 200
    /**
     * False means the next updatePaneLayout that sees a measured size recomputes the default card
     * size and moves the card to the right edge.
     */
    @JvmField var sizeInitialized = false
    /**
     * Copies the attached content's compact flag. When true, the controls auto-hide and the
     * default width is 200 dp instead of 260.
     */
    @JvmField var compactYoutubeEmbed = false

    /**
     * A 40 dp strip above the content; viewportBounds, logPaneEvent and minPaneHeight all account
     * for this same 40 dp.
     */
    @JvmField val toolbar = LinearLayout(context).apply {
        gravity = android.view.Gravity.CENTER_VERTICAL
        setBackgroundColor(Color.rgb(30, 57, 62))
    }
    /**
     * A 28 dp strip under the content that resizes the card when dragged.
     */
    @JvmField val resizeHandle = TextView(context).apply {
        text = "↘ UBAH UKURAN"
        setTextColor(Color.CYAN)
        textSize = 10f
        gravity = android.view.Gravity.CENTER_VERTICAL or android.view.Gravity.RIGHT
        setPadding(0, 0, dpToPx(8), 0)
        contentDescription = "Tarik untuk mengubah ukuran pemutar"
    }

    var onRestore: () -> Unit = {}
    var onClose: () -> Unit = {}
    /**
     * Assigning null hides the minimize button, and assigning any callback shows it.
     */
    var onMinimize: (() -> Unit)? = null
        set(value) {
            field = value
            minimizeControl.visibility = if (value == null) android.view.View.GONE else android.view.View.VISIBLE
        }
    /**
     * Consumed by the next updatePaneLayout that runs with a nonzero size, which centers the card
     * and clears the flag.
     */
    @JvmField var centerOnAttach = false

    /**
     * Toolbar order is title (taking the leftover width), minimize, restore, close. The pane
     * stacks the toolbar, the weighted content and the resize strip, and starts at 260 by 260 dp.
     */
    init {
        val unpinButton = TextView(context).apply {
            text = "↗"
            setTextColor(Color.WHITE)
            textSize = 20f
            gravity = android.view.Gravity.CENTER
            contentDescription = "Kembalikan ukuran normal"
            setOnClickListener { onRestore() }
        }
        val closeButton = CloseButton(context).apply {
            contentDescription = "Tutup pemutar mini"
            setOnClickListener { onClose() }
        }

        val titleView = TextView(context).apply {
            text = "PEMUTAR · GESER"
            setTextColor(Color.CYAN)
            textSize = 10f
            gravity = android.view.Gravity.CENTER
        }
        toolbar.addView(titleView, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f))
        toolbar.addView(minimizeControl, LinearLayout.LayoutParams(dpToPx(40), LinearLayout.LayoutParams.MATCH_PARENT))
        // Hidden here because the initial null never runs the onMinimize setter.
        minimizeControl.visibility = android.view.View.GONE
        toolbar.addView(unpinButton, LinearLayout.LayoutParams(dpToPx(40), LinearLayout.LayoutParams.MATCH_PARENT))
        toolbar.addView(closeButton, LinearLayout.LayoutParams(dpToPx(40), LinearLayout.LayoutParams.MATCH_PARENT))

        paneLayout.addView(toolbar, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(40)))
        paneLayout.addView(contentContainer, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        paneLayout.addView(resizeHandle, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(28)))
        addView(paneLayout, LayoutParams(dpToPx(260), dpToPx(260)))
        // Dragging the title moves the card; dragging the resize strip changes its size.
        attachDragListener(titleView, resize = false)
        attachDragListener(resizeHandle, resize = true)
    }

    private fun setControlsVisible(visible: Boolean) {
        val accessibility = context.getSystemService(Context.ACCESSIBILITY_SERVICE) as? AccessibilityManager
        val touchExploration = accessibility?.isTouchExplorationEnabled == true
        // Compact embeds hide their chrome unless it is requested or touch exploration is on
        val show = visible || !compactYoutubeEmbed || touchExploration
        // INVISIBLE rather than GONE keeps the 40 and 28 dp strips in the layout, so the content
        // area does not jump when the controls toggle.
        toolbar.visibility = if (show) android.view.View.VISIBLE else android.view.View.INVISIBLE
        resizeHandle.visibility = if (show) android.view.View.VISIBLE else android.view.View.INVISIBLE
        // Hidden controls also drop the pane background and shadow, leaving only the content
        // visible.
        paneLayout.setBackgroundColor(if (show) Color.rgb(24, 30, 33) else Color.TRANSPARENT)
        paneLayout.elevation = if (show) dpToPx(9).toFloat() else 0f
    }

    /** Attach content into the pane container. */
    fun attachContent(content: ViewGroup, minHeightDp: Int) {
        // Ends any running transition first, so it finishes before the content is replaced.
        cancelTransition()
        (content.parent as? ViewGroup)?.removeView(content)
        // Must run before updatePaneLayout below, which reads the minimums and compact flag set
        // here.
        configureForContent(content, minHeightDp)
        contentContainer.removeAllViews()
        contentContainer.addView(content, LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT
        ))
        visibility = android.view.View.VISIBLE
        // Starts with the controls hidden and no pending hide; the posted call at the end then
        // shows them after layout.
        hideAndStopAutoHide()
        centerOnAttach = true
        // If the host has no size yet, this does nothing and onSizeChanged applies sizing and
        // centering later.
        updatePaneLayout()
        logPaneEvent("mini_attached", "")
        post { setControlsVisible(true) }
    }

    /** Bounds of the content viewport between the toolbar and the resize handle. */
    fun viewportBounds(): Rect {
        // Reads layout params rather than laid-out positions, so it reflects changes made before
        // the next layout pass. Example: margins (10, 50) and a 300 by 400 px card at density 1
        // give Rect(10, 90, 310, 422).
        val params = paneLayout.layoutParams as LayoutParams
        return Rect(
            params.leftMargin,
            params.topMargin + dpToPx(40),
            params.leftMargin + params.width,
            params.topMargin + params.height - dpToPx(28)
        )
    }

    /**
     * After this, the old owner's restore, close and minimize actions can no longer fire, and the
     * minimize button is hidden.
     */
    fun detachContent() {
        resetMiniState()
        contentContainer.removeAllViews()
        onRestore = {}
        onClose = {}
        onMinimize = null
    }

    /**
     * Runs before any child sees the event, so a touch anywhere on the card reveals the controls,
     * even over the content.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        val action = ev.actionMasked
        if (action == MotionEvent.ACTION_DOWN && isPointInPane(ev.rawX, ev.rawY)) {
            touchInProgress = true
            removeCallbacks(autoHideRunnable)
            setControlsVisible(true)
        }
        val handled = super.dispatchTouchEvent(ev)
        // UP and CANCEL always clear touchInProgress, but they schedule the hide only for gestures
        // that began inside the pane of a visible compact embed.
        if (ev.actionMasked == MotionEvent.ACTION_UP || ev.actionMasked == MotionEvent.ACTION_CANCEL) {
            if (touchInProgress && compactYoutubeEmbed && visibility == android.view.View.VISIBLE) {
                removeCallbacks(autoHideRunnable)
                postDelayed(autoHideRunnable, 3000L)
            }
            touchInProgress = false
        }
        return handled
    }

    fun isPointInPane(x: Float, y: Float): Boolean {
        // A host that is not shown, including INVISIBLE after a reset, never claims a touch.
        if (!isShown) return false
        val rect = Rect()
        // While a transition runs, the whole host counts, because the content then sits directly
        // in the host, outside the fading pane.
        val visible = if (transitionAnimator != null) {
            getGlobalVisibleRect(rect)
        } else {
            paneLayout.getGlobalVisibleRect(rect)
        }
        return visible && rect.contains(x.toInt(), y.toInt())
    }

    /**
     * Truncates toward zero; for example, 40 dp at density 2.75 gives 110 px.
     */
    fun dpToPx(dp: Int): Int = (dp * resources.displayMetrics.density).toInt()

    fun cancelTransition() {
        // end() jumps the animator to its final frame and runs its end listeners; it does nothing
        // when no animator is set.
        transitionAnimator?.end()
    }

    /** Sizes the pane on first layout and keeps it inside this view. */
    fun updatePaneLayout() {
        // Skipped until the host is measured; onSizeChanged calls it again once a size exists.
        if (width > 0 && height > 0) {
            val params = paneLayout.layoutParams as LayoutParams
            if (!sizeInitialized) {
                // The default width is the larger of 200 or 260 dp and the minimum width, capped
                // at the host width. For example, a non-compact web page gets max(260, 360) = 360
                // dp.
                params.width = min(width, max(dpToPx(if (compactYoutubeEmbed) 200 else 260), dpToPx(minViewportDp)))
                params.height = min(height, minPaneHeight())
                // The first placement puts the card against the right edge and leaves the top
                // margin as it was.
                params.leftMargin = (width - params.width).coerceAtLeast(0)
                sizeInitialized = true
            }
            // Later passes clamp the existing size, so user resizes survive. Taking min with the
            // host size keeps the lower bound at or below the upper one, so a host smaller than
            // the minimum makes the card fill it.
            params.width = params.width.coerceIn(min(width, dpToPx(minViewportDp)), width)
            params.height = params.height.coerceIn(min(height, minPaneHeight()), height)
            if (centerOnAttach) {
                params.leftMargin = ((width - params.width) / 2).coerceAtLeast(0)
                params.topMargin = ((height - params.height) / 2).coerceAtLeast(0)
                centerOnAttach = false
            }
            // Keeps the whole card inside the host; for example, a 1000 px host and a 400 px card
            // allow a left margin from 0 to 600.
            params.leftMargin = params.leftMargin.coerceIn(0, (width - params.width).coerceAtLeast(0))
            params.topMargin = params.topMargin.coerceIn(0, (height - params.height).coerceAtLeast(0))
            paneLayout.layoutParams = params
        }
    }

    fun attachDragListener(view: TextView, resize: Boolean) {
        // Each listener gets its own fresh float and int holders, so the title and resize gestures
        // share no drag state.
        view.setOnTouchListener(
            FloatingMediaDragListener(this, Ref.FloatRef(), Ref.FloatRef(), Ref.IntRef(), Ref.IntRef(), Ref.IntRef(), Ref.IntRef(), Ref.IntRef(), Ref.IntRef(), resize)
        )
    }

    fun resetMiniState() {
        cancelTransition()
        removeCallbacks(autoHideRunnable)
        touchInProgress = false
        // INVISIBLE keeps the host in layout, so its size stays known for the next attach.
        visibility = android.view.View.INVISIBLE
    }

    fun logPaneEvent(event: String, details: String) {
        // Returns without logging while the pane lacks FrameLayout params. The viewport height
        // subtracts both strips and clamps at zero; for example, a 300 px card at density 1 gives
        // 232.
        val params = paneLayout.layoutParams as? LayoutParams ?: return
        val cardWidth = params.width
        val cardHeight = params.height
        val viewportHeight = (cardHeight - dpToPx(40) - dpToPx(28)).coerceAtLeast(0)
        EventLogger.logEvent(
            event,
            "cardPx=${cardWidth}x$cardHeight viewportTargetPx=${cardWidth}x$viewportHeight " +
                "positionPx=${params.leftMargin},${params.topMargin} panePx=${width}x$height " +
                "density=${resources.displayMetrics.density} " +
                "minViewportPx=${dpToPx(minViewportDp)}x${dpToPx(viewportHeightDp)} $details"
        )
    }

    fun configureForContent(content: ViewGroup, minHeightDp: Int) {
        // Only an EmbeddedVideo can be compact; any other content counts as non-compact.
        val compact = (content as? EmbeddedVideo)?.compactYoutubeEmbed == true
        // Web pages other than compact embeds need a larger minimum viewport
        val isWebPage = content is WebView && !compact
        // Switching between compact and non-compact forces the default size to be recomputed,
        // because the two use different default widths.
        if (compactYoutubeEmbed != compact) {
            sizeInitialized = false
            compactYoutubeEmbed = compact
        }
        // Example: a non-compact WebView with minHeightDp 200 gets a 360 dp minimum width and a
        // 396 dp viewport height; other content gets 200 dp and exactly minHeightDp.
        minViewportDp = if (isWebPage) 360 else 200
        viewportHeightDp = if (isWebPage) max(396, minHeightDp) else minHeightDp
    }

    /**
     * The card height that fits the viewport plus both strips; for example, viewportHeightDp 200
     * at density 1 gives 268 px.
     */
    fun minPaneHeight(): Int = dpToPx(viewportHeightDp) + dpToPx(40) + dpToPx(28)

    /**
     * Animate the content view between the given start and end bounds.
     */
    fun animateContentTransition(
        content: EmbeddedVideo,
        startBounds: Rect,
        endBounds: Rect,
        isExpanding: Boolean,
        onEnd: () -> Unit
    ) {
        // skip the animation when animators are disabled
        val animationsEnabled = Build.VERSION.SDK_INT < Build.VERSION_CODES.O || ValueAnimator.areAnimatorsEnabled()
        // In this path the content is only detached, and onEnd runs at once, so the caller's end
        // handling runs with or without animation.
        if (!animationsEnabled) {
            // move directly to the final state
            (content.parent as? ViewGroup)?.removeView(content)
            onEnd()
            return
        }

        (content.parent as? ViewGroup)?.removeView(content)
        // The raised elevation draws the moving content above the pane, and the end listener
        // receives the original value.
        val originalElevation = content.elevation
        content.elevation = dpToPx(10).toFloat()
        val startParams = LayoutParams(startBounds.width(), startBounds.height()).apply {
            leftMargin = startBounds.left
            topMargin = startBounds.top
        }
        // The start and end bounds are used as margins in this host, so the content can travel
        // outside the pane.
        addView(content, startParams)

        // Applies progress 0 at once, so the first drawn frame matches the start bounds and the
        // starting pane alpha.
        applyTransitionFrame(content, startBounds, endBounds, this, isExpanding, 0f)

        // main transition
        val animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 280L
            interpolator = DecelerateInterpolator(1.5f)
            addUpdateListener(
                MediaAnimationListener(content, startBounds, endBounds, this@FloatingMediaHost, isExpanding)
            )
            addListener(
                MiniTransitionEndListener(
                    this@FloatingMediaHost,
                    content,
                    originalElevation,
                    onEnd,
                    isExpanding
                )
            )
        }
        // Stored so attachContent, onSizeChanged and cancelTransition can end it, and so
        // isPointInPane counts the whole host.
        transitionAnimator = animator
        animator.start()
    }

    override fun onDetachedFromWindow() {
        // Drops any pending hide so the runnable does not outlive the window.
        removeCallbacks(autoHideRunnable)
        touchInProgress = false
        super.onDetachedFromWindow()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // A real resize after a first layout ends the transition, because its bounds no longer
        // match the host. The first sizing from zero does not end it.
        if (oldw > 0 && oldh > 0 && (w != oldw || h != oldh)) {
            cancelTransition()
        }
        // Re-clamps the card into the new host size.
        updatePaneLayout()
        logPaneEvent("mini_pane_changed", "previousPx=${oldw}x$oldh")
    }
    /**
     * Cancel the pending auto-hide and hide the controls.
     */
    fun hideAndStopAutoHide() {
        removeCallbacks(autoHideRunnable)
        setControlsVisible(false)
    }

    companion object {
        /** The pane width in dp that the first sizing uses when the embed is not compact. */
        const val DEFAULT_MINI_SIZE = 260

        /** Hides the controls of host at once, as its auto-hide runnable does. */
        @JvmStatic
        fun hideControlsFor(host: FloatingMediaHost) {
            host.hideAndStopAutoHide()
        }

        /**
         * Interpolates size and margins linearly by progress; for example, start width 200, end
         * width 600 and progress 0.25 give 300. The pane fades in when expanding and out
         * otherwise.
         */
        @JvmStatic
        fun applyTransitionFrame(
            content: EmbeddedVideo,
            startBounds: Rect,
            endBounds: Rect,
            host: FloatingMediaHost,
            isExpanding: Boolean,
            progress: Float
        ) {
            val width = (startBounds.width() + (endBounds.width() - startBounds.width()) * progress).toInt()
            val height = (startBounds.height() + (endBounds.height() - startBounds.height()) * progress).toInt()
            val params = FrameLayout.LayoutParams(width, height).apply {
                leftMargin = (startBounds.left + (endBounds.left - startBounds.left) * progress).toInt()
                topMargin = (startBounds.top + (endBounds.top - startBounds.top) * progress).toInt()
            }
            content.layoutParams = params

            host.paneLayout.alpha = if (isExpanding) progress else 1f - progress
        }
    }

    /** The inverse of sizeInitialized, in the form the media deck writes it. */
    var needsSizeInit: Boolean
        get() = !sizeInitialized
        set(value) {
            sizeInitialized = !value
        }

    /**
     * The pane whose alpha the mini transition animates (paneLayout); MiniTransitionEndListener
     * reads it as contentView to restore the alpha when the transition ends.
     */
    @JvmField
    val contentView: android.view.View = paneLayout
}
