package app.ptt

import android.os.SystemClock
import android.widget.ImageView

suspend fun PresentationImageLoader.loadImageTask(url: String, view: ImageView, delay: Int, clear: Boolean) {
    val bmp = try {
        loadBitmap(url)
    } finally {
        // Lepas pemetaan view-aktif hanya bila masih menunjuk URL ini.
        if (viewLoadingUrls[view] == url) viewLoadingUrls.remove(view)
    }
    if (bmp != null) {
        // The view may have been rebound to another URL while loading, so only a matching tag gets
        // the bitmap.
        if (view.tag == url) applyBitmap(view, url, bmp)
    } else if (view.tag == url && isRetryBlocked(url) && url !in failedUrls) {
        // Coba lagi setelah sisa masa tunggu, dibatasi 250 ms hingga 60 s.
        val wait = ((retryAfter[url] ?: 0L) - SystemClock.elapsedRealtime())
            .coerceIn(250L, 60_000L)
        // A backoff that has already expired still waits 250 ms.
        view.postDelayed({ loadImage(view, url, delay, clear) }, wait)
    }
}
