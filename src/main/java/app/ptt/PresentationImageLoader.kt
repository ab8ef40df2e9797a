package app.ptt

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Movie
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.util.LruCache
import android.view.View
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.lifecycle.lifecycleScope
import androidx.appcompat.app.AppCompatActivity
import java.io.File
import java.lang.ref.WeakReference
import java.util.Collections
import java.util.LinkedHashMap
import java.util.LinkedHashSet
import java.util.WeakHashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.regex.Pattern
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit
import kotlinx.coroutines.withContext

// In-house image loader with in-flight dedup, memory and disk caches,
// thumbnail placeholders, retry backoff and animated GIF (Movie) playback.
class PresentationImageLoader(@JvmField val host: AppCompatActivity) {

    val diskCache = MediaFileCache(
        File(host.cacheDir, "presentation-images-v1"),
    )

    // Thumbnails live in their own cache so they don't evict full images.
    val thumbnailCache = MediaBitmapCache(4 * 1024 * 1024, 6)

    // Thumbnail URLs whose full image is loaded once the thumbnail is shown.
    @JvmField
    val loadedUrls: MutableSet<String> = Collections.newSetFromMap(ConcurrentHashMap<String, Boolean>())

    // Thumbnail URLs handed to a prefetch load.
    val pendingThumbnails = LinkedHashSet<String>()

    // View -> base URL requested through requestImage while its thumbnail is used.
    @JvmField
    val pendingRequests = WeakHashMap<ImageView, CacheEntry>()
    // View -> URL of the bitmap it currently shows.
    val viewUrls = WeakHashMap<ImageView, String>()
    // The exact Drawable an ImageView was last given.
    val viewDrawables = WeakHashMap<ImageView, WeakReference<Drawable>>()
    @JvmField
    val viewLoadingUrls = WeakHashMap<ImageView, String>()
    @JvmField
    val viewJobUrls = WeakHashMap<ImageView, String>()
    val viewJobs = WeakHashMap<ImageView, Job>()
    @JvmField
    val frameCallback: DeferredWorkRunnable = DeferredWorkRunnable(6, this)
    @JvmField
    val layoutListener: GlobalLayoutDispatcher = GlobalLayoutDispatcher(3, this)
    @JvmField
    val scrollListener: ScrollListener = ScrollListener(2, this)
    @JvmField
    var frameScheduled = false

    @JvmField
    val bitmapCache = MediaBitmapCache(8 * 1024 * 1024, 4)
    val movieCache = MediaBitmapCache(8 * 1024 * 1024, 3)
    // GIF bytes of animated images.
    val byteCache = MediaBitmapCache(2 * 1024 * 1024, 5)

    @JvmField
    val loadJobs = LinkedHashMap<String, Deferred<*>>()
    // View -> request it is currently bound to.
    @JvmField
    val viewRequests = WeakHashMap<ImageView, CacheEntry>()
    val inFlightLoads = LinkedHashMap<String, Deferred<Bitmap?>>()

    // URL -> elapsedRealtime (ms) before which a failed load is not retried.
    val retryAfter = ConcurrentHashMap<String, Long>()

    // URLs that keep failing; these wait 5 minutes before the next retry.
    @JvmField
    val failedUrls: MutableSet<String> = Collections.newSetFromMap(ConcurrentHashMap<String, Boolean>())

    // URL -> minimum delay (ms) applied after the next failed load.
    val backoffDelays = ConcurrentHashMap<String, Long>()

    // URL -> failure count during this session.
    val failureCounts = LinkedHashMap<String, Int>()

    // elapsedRealtime (ms) of the next pruning pass over the retry state.
    var nextTrimTime = 0L

    companion object {
        /**
         * Shared by all loader instances.
         */
        val requestLimiter = Semaphore(3)

        private val CHANNEL_AVATAR_PATTERN = Pattern.compile(
            "^/v1/channel-media/[a-zA-Z0-9-]{1,96}/(logo|background|stage)/[a-fA-F0-9-]{36}$",
        )

        // Only these URL shapes (besides https:// URLs) are ever fetched.
        @JvmStatic
        fun isChannelMediaUrl(url: String): Boolean {
            // The thumbnail suffix is removed, so a thumbnail URL is allowed exactly when its full
            // image is.
            val withoutThumb = ThumbnailUrls.stripThumbnail(url)
            return ThumbnailUrls.LOGO_PATTERN.matches(withoutThumb) ||
                CHANNEL_AVATAR_PATTERN.matcher(ThumbnailUrls.stripThumbnail(url)).matches()
        }

        @JvmStatic
        fun isVisibleOnScreen(view: ImageView): Boolean {
            return view.isShown &&
                view.width > 0 &&
                view.height > 0 &&
                view.getGlobalVisibleRect(Rect())
        }

        // The name the Java callers use for isChannelMediaUrl.
        @JvmStatic
        fun isAllowedUrl(url: String): Boolean = isChannelMediaUrl(url)

        // The name and argument order the Java callers use for requestImage; the last argument is
        // the default mask of that call (16: importantWhileScrolling keeps its default).
        @JvmStatic
        fun loadIntoClipped(loader: PresentationImageLoader, view: ImageView, url: String, @DrawableRes placeholderRes: Int, roundEdges: Boolean, mask: Int) {
            loader.requestImage(view, url, placeholderRes, roundEdges)
        }
    }

    // A load of this URL is running.
    fun isLoading(url: String): Boolean = loadJobs[url] != null

    init {
        host.window.decorView.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
        host.window.decorView.viewTreeObserver.addOnScrollChangedListener(scrollListener)
        host.lifecycle.addObserver(LifecycleCleanup(3, this))
    }

    fun resetAndLoad(view: ImageView, url: String, @DrawableRes placeholderRes: Int, roundEdges: Boolean = false) {
        // Dropping the pending thumbnail request means this view is never upgraded to a full image
        // later.
        pendingRequests.remove(view)
        loadImage(view, url, placeholderRes, roundEdges)
    }

    fun loadImage(imageView: ImageView, url: String, placeholderRes: Int, roundEdges: Boolean) {
        val wantsAvatar = url.startsWith("https://") || isChannelMediaUrl(url)
        // Other URLs are never looked up in the caches or fetched.
        val cached = if (wantsAvatar) cacheFor(url).get(url) as Bitmap? else null
        val requested = CacheEntry(url, placeholderRes, roundEdges)

        // A shown thumbnail whose full image has not been started yet is bound again.
        val upgradePending = url in loadedUrls && pendingRequests[imageView] != null &&
            !host.getSharedPreferences("platform", Context.MODE_PRIVATE).getBoolean("lightweight_mode", false) &&
            viewJobUrls[imageView] == null && !isRetryBlocked(pendingRequests[imageView]!!.url)

        if (!upgradePending && isViewShowing(imageView, url) && imageView.tag == url) {
            return
        }

        // The same request on the same view is skipped unless a cached bitmap is ready but not yet
        // shown.
        if (!upgradePending && viewRequests[imageView] == requested && imageView.tag == url && imageView.drawable != null) {
            // URLs that cannot be fetched never get past the placeholder or thumbnail, so
            // rebinding would change nothing.
            if (!wantsAvatar) return
            if (cached != null && ((imageView.drawable as? BitmapDrawable)?.bitmap === cached || imageView.drawable is GifDrawable)) return
            if (viewLoadingUrls[imageView] == url) return
        }

        viewRequests[imageView] = requested
        imageView.tag = url
        imageView.clipToOutline = roundEdges
        if (roundEdges) {
            imageView.background = null
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            imageView.outlineProvider = RoundOutlineProvider(1)
        }

        if (cached != null) {
            applyBitmap(imageView, url, cached)
            return
        }

        // Clear for placeholder / reuse
        (imageView.drawable as? GifDrawable)?.unscheduleSelf(imageView.drawable as GifDrawable)
        imageView.setLayerType(View.LAYER_TYPE_NONE, null)
        // Dropping the URL makes isViewShowing false until a real bitmap is applied again.
        viewUrls.remove(imageView)

        // While loading, show a cached thumbnail or full image of the same URL if there is one.
        val thumbKey = ThumbnailUrls.addThumbnail(url)
        val thumb = thumbnailCache.get(thumbKey) as Bitmap?
            ?: bitmapCache.get(ThumbnailUrls.stripThumbnail(url)) as Bitmap?
        if (thumb != null) {
            imageView.setImageBitmap(thumb)
        } else {
            imageView.setImageResource(placeholderRes)
        }

        if (wantsAvatar) {
            viewLoadingUrls[imageView] = url
            host.lifecycleScope.launch {
                val bitmap = loadBitmap(url)
                // The marker is cleared only if no newer load for this view has replaced it.
                if (viewLoadingUrls[imageView] == url) viewLoadingUrls.remove(imageView)
                // A stale load must not replace the image of a rebound view.
                if (bitmap != null && imageView.tag == url) {
                    applyBitmap(imageView, url, bitmap)
                }
                // A failed load is tried again once its backoff ends.
                if (bitmap == null) loadImageTask(url, imageView, placeholderRes, roundEdges)
            }
        }
    }

    fun requestImage(view: ImageView, url: String, @DrawableRes placeholderRes: Int, roundEdges: Boolean = false, importantWhileScrolling: Boolean = false) {
        val work = ThumbnailUrls.addThumbnail(url)
        // A URL without a thumbnail variant is loaded directly, with no upgrade step.
        if (work == url) {
            resetAndLoad(view, url, placeholderRes, roundEdges)
            return
        }
        val requested = CacheEntry(url, placeholderRes, roundEdges)
        val previous = pendingRequests.put(view, requested)
        if (view.tag == url && isViewShowing(view, url) && loadedUrls.contains(work) && !host.getSharedPreferences("platform", Context.MODE_PRIVATE).getBoolean("lightweight_mode", false) && previous == requested) return

        // A cached thumbnail is bound at once instead of waiting for a frame.
        if (cacheFor(work).get(work) != null) {
            loadImage(view, work, placeholderRes, roundEdges)
            return
        }

        // A changed request shows the placeholder and tags the view with the thumbnail URL, so
        // loads for the old URL no longer pass their tag check.
        if (previous != requested) {
            (view.drawable as? GifDrawable)?.unscheduleSelf(view.drawable as GifDrawable)
            view.tag = work
            viewRequests.remove(view)
            viewUrls.remove(view)
            view.setLayerType(View.LAYER_TYPE_NONE, null)
            view.setImageResource(placeholderRes)
        }
        if (importantWhileScrolling) {
            loadImage(view, work, placeholderRes, roundEdges)
        } else {
            // Non-urgent requests wait for the next animation frame, so fast scrolling does not
            // start a load for every row.
            scheduleFrame()
        }
    }

    fun cacheFor(work: String): MediaBitmapCache =
        if ("/thumbnail" in work) thumbnailCache else bitmapCache

    suspend fun loadBitmap(url: String): Bitmap? {
        val now = SystemClock.elapsedRealtime()
        // Pruning runs at most once every 30 s and only when a load is requested. Retry deadlines
        // that still block are kept even for unreferenced URLs.
        if (now >= nextTrimTime) {
            // Prune retry state of URLs that are no longer referenced anywhere.
            nextTrimTime = now + 30_000L
            val boundUrls = viewRequests.values.map { it.url }.toSet()
            val ringUrls = pendingRequests.values.flatMap {
                listOf(it.url, ThumbnailUrls.addThumbnail(it.url))
            }
            val liveUrls = boundUrls + ringUrls + inFlightLoads.keys +
                bitmapCache.snapshot().keys + thumbnailCache.snapshot().keys +
                movieCache.snapshot().keys + byteCache.snapshot().keys
            retryAfter.entries.toList()
                .filter { it.key !in liveUrls && it.value <= now }
                .forEach { retryAfter.remove(it.key) }
            val retainedUrls = retryAfter.keys + liveUrls
            // Failure counts survive while the URL is referenced or still has a deadline, so
            // backoff keeps growing across short gaps.
            failureCounts.keys.retainAll(retainedUrls)
            failedUrls.retainAll(retainedUrls)
            loadedUrls.retainAll(liveUrls)
        }

        cacheFor(url).get(url)?.let { return it as Bitmap }

        if (isRetryBlocked(url)) return null

        // Concurrent calls for one URL share one Deferred, so the file is read and decoded once.
        // The maps are only touched from lifecycleScope, which runs on the main thread.
        val deferred = inFlightLoads.getOrPut(url) {
            host.lifecycleScope.async(Dispatchers.IO) {
                // The semaphore lives in the companion, so at most three disk reads and decodes
                // run at once across every loader.
                requestLimiter.withPermit {
                    // An empty file counts as a failure and goes through the backoff below.
                    diskCache.load(url)
                        ?.takeIf { it.isNotEmpty() }
                        ?.let { BitmapFactory.decodeByteArray(it, 0, it.size) }
                }
                    ?: AvatarBitmapLoader(this@PresentationImageLoader, url).load()
            }
        }

        val bitmap = deferred.await()
        // Only the load still registered for this URL updates the caches and retry state.
        if (inFlightLoads[url] === deferred) {
            inFlightLoads.remove(url)
            // The hint is consumed by this completed load, whether it succeeds or fails.
            val hintedDelay = backoffDelays.remove(url) ?: 0L
            val requests = retryAfter
            val counts = failureCounts
            val failures = failedUrls
            if (bitmap != null) {
                cacheFor(url).put(url, bitmap)
                requests.remove(url)
                counts.remove(url)
                failures.remove(url)
                return bitmap
            }
            val failureCount = (counts[url] ?: 0) + 1
            counts[url] = failureCount

            val failedAt = SystemClock.elapsedRealtime()
            // Backoff doubles per failure and is capped at one minute: failures 1, 2, 3 and 4 wait
            // 4 s, 8 s, 16 s and 32 s, and from the fifth on 2000 shl 5 = 64 s is capped to 60 s.
            // URLs in failedUrls always wait 300 s instead.
            val baseDelay = if (failures.contains(url)) 300_000L else minOf(2000L shl minOf(failureCount, 5), 60_000L)
            // A hint from backoffDelays can only lengthen the wait, never shorten it.
            val delayMs = maxOf(hintedDelay, baseDelay)
            requests[url] = failedAt + delayMs
        }
        return bitmap
    }

    fun applyBitmap(imageView: ImageView, url: String, processedBitmap: Bitmap) {
        viewUrls[imageView] = url
        val lightweight = host.getSharedPreferences("platform", Context.MODE_PRIVATE).getBoolean("lightweight_mode", false)
        val movie: Movie? = if (lightweight) null else movieCache.get(url) as Movie?
        (imageView.drawable as? GifDrawable)?.unscheduleSelf(imageView.drawable as GifDrawable)
        // Only the animated drawable gets a software layer; static bitmaps go back to no layer.
        imageView.setLayerType(if (movie != null) View.LAYER_TYPE_SOFTWARE else View.LAYER_TYPE_NONE, null)
        if (movie == null) {
            imageView.setImageBitmap(processedBitmap)
            val gifData = if (lightweight) null else byteCache.get(url) as ByteArray?
            if (gifData != null) host.lifecycleScope.launch {
                val decoded = withContext(Dispatchers.Default) {
                    Movie.decodeByteArray(gifData, 0, gifData.size)
                }
                // The view must still show this bitmap for the animation to replace it.
                if (decoded != null && viewUrls[imageView] == url &&
                    (imageView.drawable as? BitmapDrawable)?.bitmap === processedBitmap) {
                    movieCache.put(url, decoded)
                    imageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
                    imageView.setImageDrawable(
                        GifDrawable(decoded, { isViewShowing(imageView, url) })
                    )
                    imageView.drawable?.let { viewDrawables[imageView] = WeakReference(it) }
                }
            }
        } else {
            val drawable = GifDrawable(movie, { isViewShowing(imageView, url) })
            imageView.setImageDrawable(drawable)
        }
        imageView.drawable?.let { viewDrawables[imageView] = WeakReference(it) }
        // A visible thumbnail starts the load of its full image once.
        val pending = pendingRequests[imageView] ?: return
        // Full images are only fetched for thumbnails actually on screen.
        if (!isVisibleOnScreen(imageView)) return
        val displayed = ThumbnailUrls.addThumbnail(pending.url)
        if (url == displayed &&
            url in loadedUrls && !lightweight && !isRetryBlocked(pending.url) &&
            viewJobUrls[imageView] != pending.url) {
            viewJobUrls[imageView] = pending.url
            // The job is created lazily and started only after it is recorded in viewJobs, so
            // trimMemory can always find and cancel it.
            val job = host.lifecycleScope.launch(start = CoroutineStart.LAZY) {
                val full = loadBitmap(pending.url)
                // The full image is dropped if the view has since been given another request or
                // rebound to another URL.
                if (full != null && pendingRequests[imageView] == pending && imageView.tag == url) {
                    applyBitmap(imageView, pending.url, full)
                }
            }
            viewJobs[imageView] = job
            job.start()
        }
    }

    /**
     * Comparing the Drawable by identity detects when something else has set the view's image
     * directly.
     */
    fun isViewShowing(imageView: ImageView, url: String) =
        viewUrls[imageView] == url && imageView.drawable != null && viewDrawables[imageView]?.get() === imageView.drawable

    fun prefetch(thumbnails: List<String>) {
        // Each call starts at most three new prefetches, skipping thumbnails already loaded or
        // being loaded.
        thumbnails.asSequence()
            .map(ThumbnailUrls::addThumbnail)
            .filter { it !in loadedUrls }
            .filter { loadJobs[it] == null }
            .take(3)
            .forEach { url ->
                pendingThumbnails.add(url)
                host.lifecycleScope.launch {
                    try {
                        loadBitmap(url)
                    } finally {
                        // The URL is removed even when the coroutine is cancelled.
                        pendingThumbnails.remove(url)
                    }
                }
            }
    }

    /**
     * In lightweight mode the full-image loads are cancelled, and every bound view is rebound to
     * its static bitmap before the decoded GIFs are evicted.
     */
    fun trimMemory() {
        if (host.getSharedPreferences("platform", Context.MODE_PRIVATE).getBoolean("lightweight_mode", false)) {
            val jobUrls = viewJobUrls.values.toSet()
            viewJobs.values.toList().forEach { it.cancel() }
            viewJobs.clear()
            viewJobUrls.clear()
            for (jobUrl in jobUrls) {
                // Removing the entry makes a later request start a new load instead of awaiting
                // the cancelled one.
                inFlightLoads.remove(jobUrl)?.cancel()
            }
            loadJobs.values.toList().forEach { it.cancel() }
            loadJobs.clear()
            byteCache.evictAll()
        }
        viewRequests.keys.toList().forEach { imageView ->
            (imageView.drawable as? GifDrawable)?.unscheduleSelf(imageView.drawable as GifDrawable)
            val url = viewRequests[imageView]?.url ?: ""
            (cacheFor(url).get(url) as Bitmap?)?.let { applyBitmap(imageView, url, it) }
            imageView.invalidate()
        }
        if (host.getSharedPreferences("platform", Context.MODE_PRIVATE).getBoolean("lightweight_mode", false)) {
            movieCache.evictAll()
        }
        scheduleFrame()
    }

    fun scheduleFrame() {
        // At most one frame callback is posted at a time, and none while no requests are pending.
        if (frameScheduled || pendingRequests.isEmpty()) {
            return
        }

        frameScheduled = true
        host.window.decorView.postOnAnimation(frameCallback)
    }

    fun isRetryBlocked(url: String): Boolean {
        // A URL with no recorded deadline is never blocked.
        return (retryAfter[url] ?: 0L) > SystemClock.elapsedRealtime()
    }

    // The name ActivityCallback uses for requestImage.
    fun load(view: ImageView, url: String, @DrawableRes placeholderRes: Int, roundEdges: Boolean, importantWhileScrolling: Boolean) =
        requestImage(view, url, placeholderRes, roundEdges, importantWhileScrolling)

    // The getter form ImageLoadRunnable reads; host itself is a @JvmField.
    fun getHost(): AppCompatActivity = host
}
