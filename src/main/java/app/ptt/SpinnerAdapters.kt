package app.ptt

import android.content.Context
import android.widget.ArrayAdapter

/** Builds a spinner adapter in the app's spinner row style: the createAdapter of ChatHelpers.kt. */
object SpinnerAdapters {
    @JvmStatic
    fun <T> create(context: Context, values: List<T>): ArrayAdapter<T> = createAdapter(context, values)
}
