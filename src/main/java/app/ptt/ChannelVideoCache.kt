/*
 * Keeps a disk cache of channel videos and binds them to ChannelVideoView instances. bindVideo
 * records the URL each view wants in viewUrls and cancels that view's earlier job. It then either
 * parks the URL in pendingUrls, when the cache is detached or the view is not visible, or launches
 * a LoadChannelVideo job on the activity's lifecycle scope and keeps it in viewJobs.
 * fetchCachedFile checks the path, names the file from a SHA-256 digest, reuses the file when its
 * size is in range and otherwise downloads it under a 90_000 ms deadline. The weak maps let a view
 * be collected without being unbound.
 */
package app.ptt

import android.app.Activity
import android.util.AtomicFile
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import java.util.WeakHashMap
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import net.cyvivan.sibaruga.pttapp.ChannelVideoView

internal class ChannelVideoCache(@JvmField val context: AppCompatActivity) {
    /**
     * The value last requested per view, "" when video is off; bindVideo compares against it to
     * skip repeated binds.
     */
    @JvmField
    val viewUrls = WeakHashMap<ChannelVideoView, String>()
    @JvmField
    val viewJobs = WeakHashMap<ChannelVideoView, Job>()
    /**
     * Created only when needed, by the mkdirs call in fetchCachedFile.
     */
    @JvmField
    val cacheDir = java.io.File(context.filesDir, "channel-video-cache")
    val cacheLock = CoroutineScopeHolder(context.lifecycleScope)
    @JvmField
    val lock = Any()

    @JvmField
    @Volatile var cachedFiles = emptySet<String>()
    @JvmField
    var detached = false
    @JvmField
    var invalidateScheduled = false
    /**
     * 20 MiB, that is 20,971,520 bytes: the largest cached file that is reused as it is.
     */
    @JvmField
    val maxCacheBytes = 20 * 1024 * 1024L
    /**
     * URLs held back for views that were hidden, or for any view while detached, instead of
     * starting a job.
     */
    @JvmField
    val pendingUrls = WeakHashMap<ChannelVideoView, String>()
    @JvmField
    val invalidateRunnable = DeferredWorkRunnable(0, this)
    @JvmField
    val layoutListener = GlobalLayoutDispatcher(0, this)

    /**
     * Both registrations happen once, here, tying the listener to the decor view and the observer
     * to the activity lifecycle.
     */
    init {
        context.window.decorView.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
        context.lifecycle.addObserver(LifecycleCleanup(0, this))
    }

    suspend fun fetchCachedFile(url: String): Any? {
        // Precondition: the whole URL must match derivedVideoPattern, or require throws
        // IllegalArgumentException before any disk work.
        require(ChannelVideoCache.derivedVideoPattern.matcher(url).matches())
        cacheDir.mkdirs()
        val target = java.io.File(cacheDir, ChannelVideoCache.cacheFileName(url))
        // The pool key is per absolute path, so callers for the same target share its lock; the
        // finally block closes it on success, failure or cancellation.
        val key = DEFAULT_CACHE_POOL.acquire(target.absolutePath)
        return try {
            // A cached file is reused only when its size lies within the accepted bounds.
            val usable = kotlin.runCatching {
                synchronized(key.lock) {
                    AtomicFile(target).openRead()
                        .use { stream -> stream.channel.size() in 12..maxCacheBytes }
                }
            }.getOrDefault(false)
            // A missing or unreadable file makes openRead throw, and runCatching turns that into
            // false; an 11-byte file is also too small, so both go to the download branch. A
            // reused file gets a fresh modification time.
            if (usable) { target.setLastModified(System.currentTimeMillis()); target }
            else ImageLoader2.withMediaDeadline(
                90_000L,
                SessionRetryTask(
                    context,
                    true,
                    90_000L,
                    true,
                    url,
                    ActionHandler3(1, target, this)
                )::run
            )
        } finally { key.close() }
    }

    fun bindVideo(view: ChannelVideoView, url: String, restricted: Boolean, settings: ChannelMediaSettings) {
        view.setSettings(settings)
        // desired is the URL only when restricted, settings.enabled and lightweight_mode off all
        // hold. Example: restricted=false gives "", so any earlier job is cancelled, the view is
        // cleared and the method returns at the blank check.
        val desired = if (restricted && settings.enabled &&
            !context.getSharedPreferences("platform", Activity.MODE_PRIVATE)
                .getBoolean("lightweight_mode", false)) url else ""
        if (viewUrls[view] == desired) return
        viewJobs.remove(view)?.cancel(null)
        pendingUrls.remove(view)
        viewUrls[view] = desired
        // The old video is cleared before any new load starts, so a view never keeps showing the
        // previous URL.
        view.setVideo(null)
        cachedFiles = viewUrls.values
            .filter { it.isNotBlank() }
            .map(ChannelVideoCache.Companion::cacheFileName)
            .toSet()
        if (desired.isBlank()) return
        if (detached || !ChannelVideoCache.isVisibleToUser(view)) { pendingUrls[view] = desired; return }
        viewJobs[view] = context.lifecycleScope.launch {
            LoadChannelVideo(this@ChannelVideoCache, view, desired).run()
        }
    }

    fun scheduleInvalidate() {
        // Nothing is posted while detached, while a post is already pending, or in
        // lightweight_mode.
        if (detached || invalidateScheduled) return
        if (context.getSharedPreferences("platform", Activity.MODE_PRIVATE)
                .getBoolean("lightweight_mode", false)) return
        invalidateScheduled = true
        context.window.decorView.postOnAnimation(invalidateRunnable)
    }

    /** The in-flight downloads, shared per key (the same holder as [cacheLock]). */
    val loads: CoroutineScopeHolder
        get() = cacheLock

    /** The first part of a download's key: the API base the video paths belong to. */
    fun cacheKeyPrefix(): String = getBaseDir()

    /** The cached file of a video path, downloaded when missing ([fetchCachedFile]). */
    suspend fun downloadVideo(url: String): java.io.File = fetchCachedFile(url) as java.io.File

    /** The URL each view is bound to (the same map as [viewUrls]). */
    val boundChannels: WeakHashMap<ChannelVideoView, String>
        get() = viewUrls

    companion object {
        val DEFAULT_CACHE_POOL = ChannelCallbacks(4)
        /**
         * Accepts /v1/ followed by channel-video/<id> or presentation/global/video, then
         * /background or /stage, then 36 hex digits or dashes.
         */
        private val derivedVideoPattern = java.util.regex.Pattern.compile(
            "/v1/(?:channel-video/[a-zA-Z0-9_-]+|presentation/global/video)/(background|stage)/[a-fA-F0-9-]{36}",
        )

        /**
         * The same URL always yields the same name, so a video bound again finds its earlier file.
         */
        fun cacheFileName(url: String): String =
            java.security.MessageDigest.getInstance("SHA-256")
                .digest(url.toByteArray(Charsets.UTF_8))
                .joinToString(separator = "", transform = IndexedLambda(15)) + ".mp4"

        @JvmStatic
        fun isVisibleToUser(view: ChannelVideoView): Boolean {
            // A view counts as visible only if attached, shown and in a VISIBLE window.
            if (!view.isAttachedToWindow || !view.isShown || view.windowVisibility != View.VISIBLE) return false
            return true
        }
    }
}
