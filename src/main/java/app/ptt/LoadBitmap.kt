/*
 * Loads a bitmap for an ImageView after a 150 ms pause and applies it only if the view still
 * expects this request. Work is skipped when the view's tag changed, the view is off-screen, or
 * lightweight mode is on. A null result under a retry block schedules a delayed TaskRunnable, and
 * the finally block releases the loader's per-view job bookkeeping.
 */
package app.ptt

import android.content.Context
import android.os.SystemClock
import android.widget.ImageView
import app.tasks.TaskRunnable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay

suspend fun CoroutineScope.loadBitmap(
    view: ImageView,
    tag: String,
    loader: PresentationImageLoader,
    entry: CacheEntry,
) {
    val url = entry.url
    try {
        delay(150)
        if (view.tag != tag || !PresentationImageLoader.isVisibleOnScreen(view) || loader.host.getSharedPreferences("platform", Context.MODE_PRIVATE).getBoolean("lightweight_mode", false)) return
        val bitmap = loader.loadBitmap(url)
        // These checks repeat after the load because the view may have been rebound, or
        // lightweight mode switched on, while the load ran.
        if (bitmap != null && view.tag == tag && loader.pendingRequests[view] == entry && !loader.host.getSharedPreferences("platform", Context.MODE_PRIVATE).getBoolean("lightweight_mode", false)) {
            view.tag = url
            loader.viewRequests[view] = entry
            loader.applyBitmap(view, url, bitmap)
        } else if (bitmap == null && view.tag == tag && loader.isRetryBlocked(url) && url !in loader.failedUrls) {
            val retryAt = loader.retryAfter[url] ?: 0L
            // The wait is clamped: a retry time already past gives 250 ms, and one five minutes
            // away gives 60 s.
            view.postDelayed(TaskRunnable(10, loader), (retryAt - SystemClock.elapsedRealtime()).coerceIn(250L, 60_000L))
        }
    } finally {
        // Only clear the bookkeeping if this coroutine is still the one registered for the view.
        if (loader.viewJobs[view] === coroutineContext[Job]) {
            if (loader.viewJobUrls[view] == url) loader.viewJobUrls.remove(view)
            loader.viewJobs.remove(view)
        }
    }
}
