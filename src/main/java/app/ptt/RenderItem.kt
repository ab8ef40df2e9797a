package app.ptt

import android.view.View

/**
 * One row of a rendered chat list: its id, the key that changes whenever the row must be rebuilt,
 * the message's extra payload, and the factory that builds the row's view.
 */
data class RenderItem(
    val id: String,
    val renderKey: Any?,
    val extra: Any?,
    val createView: () -> View
)
