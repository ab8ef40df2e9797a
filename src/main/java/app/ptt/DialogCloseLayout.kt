/*
 * Wraps a height-limited scroll view in a vertical card with an optional close button under it,
 * and sizes both by hand so that together they never exceed heightLimit. On each measure pass with
 * showClose set, any Button labelled "TUTUP" inside the content's first child is pulled out and
 * takes the place of closeButton, so a dialog body can supply its own close button. onMeasure
 * fixes the button's height first and gives the scroll view only what remains, then onLayout
 * stacks the content above the button using those measured sizes.
 */
package app.ptt

import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatButton
import net.cyvivan.sibaruga.pttapp.R
import androidx.appcompat.app.AlertDialog

class DialogCloseLayout(
    val content: HeightLimitScrollView,
    dialog: AlertDialog,
    val showClose: Boolean
) : LinearLayout(content.context) {
    /**
     * Default close button, which dismisses the dialog passed to the constructor. onMeasure can
     * replace it with a button found in the content, and that button keeps its own click listener.
     */
    var closeButton: Button = AppCompatButton(context).apply {
        text = "TUTUP"
        textSize = 12f
        minWidth = 0
        minimumWidth = 0
        minHeight = 0
        minimumHeight = 0
        setPadding(0, 0, 0, 0)
        stateListAnimator = null
        setTextColor(Color.WHITE)
        typeface = Typeface.create("sans-serif-condensed", Typeface.BOLD)
        backgroundTintList = null
        setBackgroundResource(R.drawable.bg_success)
        setOnClickListener { dialog.dismiss() }
    }
    /**
     * Upper bound in pixels on this layout's total height, padding included; Int.MAX_VALUE leaves
     * the parent's spec as the only limit. A new value requests a fresh layout, while an equal
     * value does nothing.
     */
    var heightLimit = Int.MAX_VALUE
        set(value) {
            if (field != value) {
                field = value
                requestLayout()
            }
        }

    init {
        orientation = VERTICAL
        // Padding is kept at 1px or more even where the density rounds 4dp down to 0.
        val padding = dpToPx(4).coerceAtLeast(1)
        setPadding(padding, padding, padding, padding)
        setBackgroundResource(R.drawable.bg_card)
        addView(content, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(closeButton, createButtonParams())
    }

    fun createButtonParams(): LayoutParams {
        return LayoutParams(LayoutParams.MATCH_PARENT, dpToPx(44)).apply {
            setMargins(dpToPx(12), dpToPx(6), dpToPx(12), dpToPx(6))
        }
    }

    /**
     * Truncates toward zero: at density 1.5, dpToPx(4) is 6 and dpToPx(44) is 66.
     */
    fun dpToPx(dp: Int): Int {
        return (dp * resources.displayMetrics.density).toInt()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val limit = heightLimit
        if (showClose) {
            val found = ArrayList<Button>()
            // Found buttons are detached from their old parents first, because a view that has a
            // parent cannot be added to another. Only the first becomes closeButton and the rest
            // are removed and dropped. Once moved out of the content they are not found again on
            // later passes.
            content.getChildAt(0)?.let { collectCloseButtons(found, it) }
            if (found.isNotEmpty()) {
                val iterator = found.iterator()
                while (iterator.hasNext()) {
                    val button = iterator.next()
                    (button.parent as? ViewGroup)?.removeView(button)
                }
                removeView(closeButton)
                closeButton = found.first()
                addView(closeButton, createButtonParams())
            }
        }
        // An UNSPECIFIED spec gives no parent size, so heightLimit alone applies.
        val resolvedHeight = if (View.MeasureSpec.getMode(heightMeasureSpec) == View.MeasureSpec.UNSPECIFIED) {
            limit
        } else {
            minOf(limit, View.MeasureSpec.getSize(heightMeasureSpec))
        }
        val contentHeightLimit = (resolvedHeight - paddingTop - paddingBottom).coerceAtLeast(1)
        val availableWidth = (View.MeasureSpec.getSize(widthMeasureSpec) - paddingLeft - paddingRight).coerceAtLeast(1)
        // Content width is forced to the padded width unless the parent leaves the width
        // unspecified.
        val contentWidthSpec = View.MeasureSpec.makeMeasureSpec(
            availableWidth,
            if (View.MeasureSpec.getMode(widthMeasureSpec) == View.MeasureSpec.UNSPECIFIED) {
                View.MeasureSpec.UNSPECIFIED
            } else {
                View.MeasureSpec.EXACTLY
            }
        )
        closeButton.visibility = if (showClose) View.VISIBLE else View.GONE
        val buttonParams = closeButton.layoutParams as LayoutParams
        // The button slot is the button's fixed height plus its top and bottom margins, capped by
        // the padded height limit; at density 2 that is 88 + 6*2... computed as 88 + 12 + 12 =
        // 112px.
        val buttonHeight = if (showClose) {
            minOf(buttonParams.height + buttonParams.topMargin + buttonParams.bottomMargin, contentHeightLimit)
        } else {
            0
        }
        if (showClose) {
            val buttonWidth = (View.MeasureSpec.getSize(contentWidthSpec) - buttonParams.leftMargin - buttonParams.rightMargin).coerceAtLeast(1)
            closeButton.measure(
                View.MeasureSpec.makeMeasureSpec(buttonWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(
                    (buttonHeight - buttonParams.topMargin - buttonParams.bottomMargin).coerceAtLeast(1),
                    View.MeasureSpec.EXACTLY
                )
            )
        }
        // The scroll view gets what is left after the button, as an AT_MOST cap so short content
        // stays short. Example: heightLimit 500, parent AT_MOST 800, density 2 (8px padding) gives
        // resolvedHeight 500, contentHeightLimit 484, button 112 and a scroll cap of 372.
        val scrollHeightLimit = (contentHeightLimit - buttonHeight).coerceAtLeast(1)
        content.measure(
            contentWidthSpec,
            View.MeasureSpec.makeMeasureSpec(scrollHeightLimit, View.MeasureSpec.AT_MOST)
        )
        val measuredWidth = resolveSize(
            content.measuredWidth + paddingLeft + paddingRight,
            widthMeasureSpec
        )
        // Total height is button plus content plus padding, but never more than resolvedHeight.
        val measuredHeight = resolveSize(
            minOf(resolvedHeight, buttonHeight + content.measuredHeight + paddingTop + paddingBottom),
            heightMeasureSpec
        )
        setMeasuredDimension(measuredWidth, measuredHeight)
    }

    /**
     * Places children from the sizes set in onMeasure instead of using LinearLayout's own layout;
     * the button's bottom margin counts only toward the measured height.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        var top = paddingTop
        content.layout(
            paddingLeft,
            top,
            paddingLeft + content.measuredWidth,
            top + content.measuredHeight
        )
        top += content.measuredHeight
        if (closeButton.visibility == View.VISIBLE) {
            val params = closeButton.layoutParams as LayoutParams
            val left = paddingLeft + params.leftMargin
            val childTop = top + params.topMargin
            closeButton.layout(
                left,
                childTop,
                left + closeButton.measuredWidth,
                childTop + closeButton.measuredHeight
            )
        }
    }

    companion object {

        fun collectCloseButtons(list: ArrayList<Button>, view: View) {
            // Matches on the trimmed text, case-sensitive. A matching button ends that branch, and
            // other views are searched depth-first in child order.
            if (view is Button && view.text.toString().trim() == "TUTUP") {
                list.add(view)
                return
            }
            if (view is ViewGroup) {
                for (index in 0 until view.childCount) {
                    collectCloseButtons(list, view.getChildAt(index))
                }
            }
        }
    }
}
