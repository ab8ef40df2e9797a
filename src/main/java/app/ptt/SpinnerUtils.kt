package app.ptt

import android.content.Context
import android.widget.ArrayAdapter

/** Builds a spinner adapter in the app's spinner row style: the createAdapter of ChatHelpers.kt. */
object SpinnerUtils {
    @JvmStatic
    fun <T> createAdapter(context: Context, values: List<T>): ArrayAdapter<T> = app.ptt.createAdapter(context, values)
}
