package app.ptt

import android.view.View

/** View helpers for Java callers: isViewActive is ChatHelpers.kt's. */
object ViewKt {
    @JvmStatic
    fun isViewActive(view: View): Boolean = app.ptt.isViewActive(view)
}
