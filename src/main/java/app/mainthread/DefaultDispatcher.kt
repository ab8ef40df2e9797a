package app.mainthread

import android.os.Handler
import kotlinx.coroutines.android.HandlerDispatcher
import kotlinx.coroutines.android.asCoroutineDispatcher

/**
 * The coroutine dispatcher that runs blocks on a handler's thread (the main thread here): it is
 * kotlinx-coroutines-android's [HandlerDispatcher].
 */
typealias DefaultDispatcher = HandlerDispatcher

/**
 * A dispatcher for [handler]; with [immediate], blocks already on the handler's thread run at
 * once instead of being posted.
 */
fun DefaultDispatcher(handler: Handler, immediate: Boolean): DefaultDispatcher {
    val dispatcher = handler.asCoroutineDispatcher()
    return if (immediate) dispatcher.immediate else dispatcher
}
