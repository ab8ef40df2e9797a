/*
 * Caches channel media for ChannelMediaView instances at three levels: raw bytes and downscaled
 * thumbnails in size-limited memory caches keyed by URL, and files under the app's files directory
 * named by the SHA-256 of the URL. bind ties a view to a URL, shows a cached thumbnail at once
 * when there is one, and launches a LoadMediaTask on the activity's lifecycle scope. Jobs and URLs
 * are kept per view in weak maps. storeMedia saves fetched bytes to memory, disk and a PNG poster,
 * then evicts files whose keys are not in activeKeys, the set updateKeys rebuilds from views that
 * are attached or still loading.
 */
package app.ptt;

import util.BuilderHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AtomicFile;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import kotlin.jvm.internal.Intrinsics;
import net.cyvivan.sibaruga.pttapp.ChannelMediaView;
import androidx.appcompat.app.AppCompatActivity;
import kotlin.ResultKt;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptySet;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.FilesKt;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;
import androidx.lifecycle.LifecycleOwnerKt;
import java.util.concurrent.CancellationException;

public final class ChannelMediaCache {

    public final AppCompatActivity activity;

    /**
     * Raw media bytes keyed by URL, built with a 9 MiB (9437184) limit.
     */
    public final SizedLruCache bytesCache;

    /**
     * Running load job for each view; weak keys let a discarded view drop its entry, and bind
     * cancels the stored job before replacing it.
     */
    public final WeakHashMap jobs;

    /**
     * Per view, the SystemClock.elapsedRealtime value after which bind may reload the same URL;
     * bind removes it whenever it really rebinds.
     */
    public final WeakHashMap retryTimes;

    /**
     * Thumbnails keyed by URL with an 8 MiB (8388608) limit, filled by cacheDecoded with bitmaps
     * at most 720 px on their longest side.
     */
    public final SizedLruCache thumbnailCache;

    /**
     * Last URL bound to each view; a missing entry also means no detach listener has been added
     * yet, which is how bind avoids registering it twice.
     */
    public final WeakHashMap boundUrls;

    public final MediaFileCache fileCache;

    public final CoroutineScopeHolder scopeHolder;

    /**
     * SHA-256 keys of URLs still in use, replaced as a whole by updateKeys and read by storeMedia
     * when evicting; volatile makes each new set visible to other threads.
     */
    public volatile Set activeKeys;

    public ChannelMediaCache(AppCompatActivity activity) {
        this.activity = activity;
        this.bytesCache = new SizedLruCache(9437184, 0);
        this.jobs = new WeakHashMap();
        this.retryTimes = new WeakHashMap();
        this.thumbnailCache = new SizedLruCache(8388608, 1);
        this.boundUrls = new WeakHashMap();
        this.fileCache = new MediaFileCache(new File(activity.getFilesDir(), "channel-media-cache"));
        this.activeKeys = EmptySet.INSTANCE;
        this.scopeHolder = new CoroutineScopeHolder(LifecycleOwnerKt.getLifecycleScope(activity));
    }

    /**
     * Accepts 1 to 3145728 bytes (3 MiB); empty input or anything larger throws before any cache
     * is touched.
     */
    public static final void storeMedia(ChannelMediaCache channelMediaCache, String key, byte[] bytes) {
        channelMediaCache.getClass();
        int length = bytes.length;
        if (1 > length || length >= 3145729) {
            throw new IllegalArgumentException("image_too_large");
        }
        // Decodes once before anything is cached, so an exception from the decode stops the store;
        // the decoded bitmap is recycled at once because nothing here keeps it.
        DecodedPresentationMedia decoded = MicAgcManager.Companion.decodeAnimatedImage(bytes);
        Bitmap bitmap = decoded.bitmap;
        if (bitmap != null) {
            bitmap.recycle();
        }
        // The memory cache is filled first, so it holds the bytes even when the disk write below
        // fails.
        channelMediaCache.bytesCache.put(key, bytes);
        // AtomicFile writes to a separate file and swaps it in on finishWrite, so readers never
        // see a half-written file, and failWrite discards the partial one; the error is wrapped
        // and dropped so the poster and eviction still run.
        try {
            File mediaFile = channelMediaCache.fileFor(key);
            AtomicFile atomicFile = new AtomicFile(mediaFile);
            FileOutputStream stream = atomicFile.startWrite();
            try {
                stream.write(bytes);
                atomicFile.finishWrite(stream);
            } catch (Throwable error) {
                atomicFile.failWrite(stream);
                throw error;
            }
        } catch (Throwable error) {
            ResultKt.createFailure(error);
        }
        channelMediaCache.writePoster(bytes, key);
        try {
            // Eviction keeps files for the current activeKeys, so media of views that are attached
            // or still loading survives; errors are dropped.
            channelMediaCache.fileCache.evict(channelMediaCache.activeKeys);
        } catch (Throwable error) {
            ResultKt.createFailure(error);
        }
    }

    /**
     * Stores a thumbnail with scale min(1, 720 / longest side): 1440x960 becomes 720x480 while
     * 600x400 keeps its size. Each side is floored to at least 1 px.
     */
    public static final void cacheDecoded(ChannelMediaCache channelMediaCache, String key, DecodedPresentationMedia animatedImage) {
        Bitmap thumbnail;
        channelMediaCache.getClass();
        Bitmap bitmap = null;
        Bitmap source = animatedImage.bitmap;
        if (source != null) {
            float maxSide = Math.max(source.getWidth(), source.getHeight());
            float scale = Math.min(1.0f, 720.0f / maxSide);
            Bitmap scaled = Bitmap.createScaledBitmap(source, Math.max(1, (int) (source.getWidth() * scale)), Math.max(1, (int) (source.getHeight() * scale)), true);
            // createScaledBitmap can return the source itself when no resizing is needed; copying
            // then keeps the cached bitmap separate from the caller's.
            thumbnail = scaled == source ? source.copy(Bitmap.Config.ARGB_8888, false) : scaled;
        } else {
            thumbnail = null;
        }
        // Only without a still bitmap is the Movie used: its frame at firstFrame is drawn scaled
        // into a new ARGB_8888 bitmap.
        if (thumbnail == null) {
            Movie movie = animatedImage.movie;
            if (movie != null) {
                float maxSide = Math.max(movie.width(), movie.height());
                float scale = Math.min(1.0f, 720.0f / maxSide);
                Bitmap frame = Bitmap.createBitmap(Math.max(1, (int) (movie.width() * scale)), Math.max(1, (int) (movie.height() * scale)), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(frame);
                canvas.scale(scale, scale);
                movie.setTime(animatedImage.firstFrame);
                movie.draw(canvas, 0.0f, 0.0f);
                bitmap = frame;
            }
            thumbnail = bitmap;
        }
        // With neither a bitmap nor a movie nothing is cached.
        if (thumbnail != null) {
            channelMediaCache.thumbnailCache.put(key, thumbnail);
        }
    }

    /**
     * Returns the SHA-256 digest of the UTF-8 string, each of its 32 bytes formatted by
     * BuilderHelper(6) and joined with no separator. Equal strings give equal keys, which file
     * names and activeKeys rely on. Any exception is rethrown unchanged.
     */
    public static String hashKey(String str) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            byte[] bytes = str.getBytes(Charsets.UTF_8);
            Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
            byte[] digest = messageDigest.digest(bytes);
            Intrinsics.checkNotNullExpressionValue(digest, "digest(...)");
            return ArraysKt.joinToString(digest, "", "", "", -1, "...", new BuilderHelper(6));
        } catch (Throwable error) {
            throw rethrow(error);
        }
    }

    public final void bind(ChannelMediaView view, String str, ChannelMediaSettings settings) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(str, "url");
        Intrinsics.checkNotNullParameter(settings, "settings");
        AppCompatActivity activity = this.activity;
        // In lightweight mode a view that is not editable gets no media: its job is cancelled, its
        // URL is recorded as empty and the view is cleared.
        if (activity.getSharedPreferences("platform", 0).getBoolean("lightweight_mode", false) && !view.getEditable()) {
            Job job = (Job) this.jobs.remove(view);
            if (job != null) {
                job.cancel((CancellationException) null);
            }
            if (!this.boundUrls.containsKey(view)) {
                view.addOnAttachStateChangeListener(new ViewDetachListener(0, this, view));
            }
            // Stored after the containsKey check, so the listener is added only on the first
            // binding.
            this.boundUrls.put(view, "");
            view.setTag("");
            view.setMedia(null);
            updateKeys();
            return;
        }
        view.setSettings(settings);
        // Rebinding the URL the view already has returns early unless its job was cancelled or a
        // retry time is set and reached; retryAt 5000 with elapsedRealtime 6000 falls through and
        // reloads.
        if (Intrinsics.areEqual(view.getTag(), str)) {
            Job currentJob = (Job) this.jobs.get(view);
            if (currentJob == null || !currentJob.isCancelled()) {
                Long retryAt = (Long) this.retryTimes.get(view);
                if (retryAt == null || retryAt.longValue() > SystemClock.elapsedRealtime()) {
                    return;
                }
            }
        }
        this.retryTimes.remove(view);
        Object tag = view.getTag();
        // The URL shown before comes from the tag, or from boundUrls when the tag isn't a string;
        // it decides below whether the old image may stay up.
        String previousUrl = tag instanceof String ? (String) tag : null;
        if (previousUrl == null) {
            previousUrl = (String) this.boundUrls.get(view);
        }
        Job previousJob = (Job) this.jobs.remove(view);
        if (previousJob != null) {
            previousJob.cancel((CancellationException) null);
        }
        // Set before the job starts, so the early-return check above sees this URL on the next
        // call.
        view.setTag(str);
        // put returns null only when the view had no entry, which is when the detach listener is
        // registered.
        if (this.boundUrls.put(view, str) == null) {
            view.addOnAttachStateChangeListener(new ViewDetachListener(0, this, view));
        }
        // A blank URL just clears the view; no job is started.
        if (StringsKt.isBlank(str)) {
            view.setMedia(null);
            return;
        }
        // A cached thumbnail is copied before the view gets it, so view and cache never share one
        // bitmap.
        Bitmap bitmapCopy = (Bitmap) this.thumbnailCache.get(str);
        if (bitmapCopy != null) {
            bitmapCopy = bitmapCopy.copy(Bitmap.Config.ARGB_8888, false);
        }
        if (bitmapCopy != null) {
            view.setDecodedMedia(new DecodedPresentationMedia(bitmapCopy, null, 0));
        } else if (!view.getPersistentBackground() && !Intrinsics.areEqual(previousUrl != null ? StringsKt.substringBefore(previousUrl, "?", previousUrl) : null, StringsKt.substringBefore(str, "?", str))) {
            view.setMedia(null);
        }
        // Launched on the activity's lifecycle scope, so it is cancelled when the activity is
        // destroyed; the thumbnail copy is passed on to LoadMediaTask.
        this.jobs.put(view, BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new LoadMediaTask(view, str, bitmapCopy, this, null)));
        // Runs after jobs is updated, since a view with a pending job counts as active even when
        // detached.
        updateKeys();
    }

    /**
     * Marks the view as a persistent background, which stops bind from clearing it while a new URL
     * loads; disabled settings bind an empty URL, which clears it.
     */
    public final void bindPersistent(ChannelMediaView view, String str, ChannelMediaSettings settings) {
        Intrinsics.checkNotNullParameter(str, "url");
        Intrinsics.checkNotNullParameter(settings, "settings");
        view.setPersistentBackground(true);
        bind(view, settings.enabled ? str : "", settings);
    }

    /**
     * Returns the .bin path for the URL's key. When it is missing but a non-empty file exists at
     * the old cache-dir path, that file is copied over with overwrite; the path is returned
     * whether or not a file now exists there.
     */
    public final File fileFor(String str) {
        File cacheDir = new File(this.activity.getFilesDir(), "channel-media-cache");
        cacheDir.mkdirs();
        File file = new File(cacheDir, hashKey(str).concat(".bin"));
        if (file.exists()) {
            return file;
        }
        // Move files left in the older cache-dir location into the files dir.
        File legacyFile = new File(this.activity.getCacheDir(), "channel-media-" + hashKey(str) + ".bin");
        if (!legacyFile.exists() || legacyFile.length() <= 0) {
            return file;
        }
        try {
            FilesKt.copyTo(legacyFile, file, true, 8192);
            return file;
        } catch (Throwable error) {
            // A failed copy is wrapped and dropped; the target path is still returned.
            ResultKt.createFailure(error);
            return file;
        }
    }

    /**
     * Writes a PNG poster, keeping an existing one that still decodes and deleting one that
     * doesn't. Every failure, including the size check, is caught at the end, so nothing is
     * written and nothing is thrown.
     */
    public final void writePoster(byte[] bytes, String str) {
        File posterFile = posterFile(str);
        if (posterFile.exists() && posterFile.length() > 0) {
            Bitmap existing = BitmapFactory.decodeFile(posterFile.getPath());
            if (existing != null) {
                existing.recycle();
                return;
            }
            posterFile.delete();
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A bounds-only decode reads the size without allocating pixels; no size or more than
            // 4,000,000 pixels is refused, so 2000x2000 passes and 2001x2000 does not.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
            int outWidth = options.outWidth;
            int outHeight = options.outHeight;
            if (outWidth <= 0 || outHeight <= 0 || (long) outWidth * outHeight > 4000000L) {
                throw new IllegalArgumentException("image_animation_too_large");
            }
            // Only data longer than 6 bytes starting with the ASCII letters GIF is decoded as a
            // Movie; anything else takes the still-image path.
            Movie movie = (bytes.length > 6 && new String(bytes, 0, 3, Charsets.US_ASCII).equals("GIF")) ? Movie.decodeByteArray(bytes, 0, bytes.length) : null;
            Bitmap poster;
            if (movie != null && movie.width() > 0 && movie.height() > 0) {
                float scale = Math.min(1.0f, 720.0f / Math.max(movie.width(), movie.height()));
                int width = Math.max(1, (int) (movie.width() * scale));
                int height = Math.max(1, (int) (movie.height() * scale));
                poster = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Intrinsics.checkNotNullExpressionValue(poster, "createBitmap(...)");
                Canvas canvas = new Canvas(poster);
                // At least 100 ms so samples spread even when the Movie reports 0; with 2400 ms
                // the 24 samples fall at 0, 100, ..., 2300 ms.
                int duration = Math.max(movie.duration(), 100);
                long bestScore = -1L;
                int bestTime = 0;
                // Sample 24 frames and keep the one with the highest weighted brightness.
                for (int frame = 0; frame < 24; frame++) {
                    int time = (int) ((long) duration * frame / 24);
                    poster.eraseColor(0);
                    canvas.save();
                    canvas.scale((float) width / movie.width(), (float) height / movie.height());
                    movie.setTime(time);
                    movie.draw(canvas, 0.0f, 0.0f);
                    canvas.restore();
                    long score = 0L;
                    // Samples a grid of about 40 by 40 points (step is side / 40, at least 1),
                    // skipping pixels with alpha 20 or less, adding 3*red + 6*green + blue for
                    // each.
                    for (int y = 0; y < height; y += Math.max(1, height / 40)) {
                        for (int x = 0; x < width; x += Math.max(1, width / 40)) {
                            int pixel = poster.getPixel(x, y);
                            if (Color.alpha(pixel) > 20) {
                                int red = Color.red(pixel) * 3;
                                score += (long) (Color.green(pixel) * 6 + red + Color.blue(pixel));
                            }
                        }
                    }
                    // Strict comparison keeps the earliest frame on a tie; starting bestScore at
                    // -1 lets the first frame win even with score 0.
                    if (score > bestScore) {
                        bestTime = time;
                        bestScore = score;
                    }
                }
                // Redraws the chosen frame, since the loop left the last sample in the bitmap.
                poster.eraseColor(0);
                canvas.save();
                canvas.scale((float) width / movie.width(), (float) height / movie.height());
                movie.setTime(bestTime);
                movie.draw(canvas, 0.0f, 0.0f);
                canvas.restore();
            } else {
                // Still images are stored at full size; a failed decode leaves no poster.
                poster = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                if (poster == null) {
                    return;
                }
            }
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value has no effect.
            poster.compress(Bitmap.CompressFormat.PNG, 92, byteArrayOutputStream);
            byte[] byteArray = byteArrayOutputStream.toByteArray();
            Intrinsics.checkNotNullExpressionValue(byteArray, "toByteArray(...)");
            AtomicFile atomicFile = new AtomicFile(posterFile);
            FileOutputStream stream = atomicFile.startWrite();
            try {
                stream.write(byteArray);
                atomicFile.finishWrite(stream);
                poster.recycle();
            } catch (Throwable error) {
                atomicFile.failWrite(stream);
                throw error;
            }
        } catch (Throwable error) {
            ResultKt.createFailure(error);
        }
    }

    /**
     * Drops every cached form of the URL: both memory entries, the .bin file, the poster and the
     * old cache-dir file; deleting a missing file just returns false.
     */
    public final void evict(String str) {
        Intrinsics.checkNotNullParameter(str, "url");
        this.bytesCache.remove(str);
        this.thumbnailCache.remove(str);
        new File(this.activity.getFilesDir(), "channel-media-cache/" + hashKey(str) + ".bin").delete();
        posterFile(str).delete();
        new File(this.activity.getCacheDir(), "channel-media-" + hashKey(str) + ".bin").delete();
    }

    /**
     * Poster path beside the .bin file with the same hash; the directory is created on every call.
     */
    public final File posterFile(String str) {
        File file = new File(this.activity.getFilesDir(), "channel-media-cache");
        file.mkdirs();
        return new File(file, hashKey(str).concat(".poster.png"));
    }

    /**
     * Runs FetchMediaTask on the IO dispatcher, suspending the caller until it finishes.
     */
    public final Object fetchMedia(String str, SuspendLambda continuation) {
        return BuildersKt.withContext(Dispatchers.getIO(), new FetchMediaTask(this, null, str), continuation);
    }

    /**
     * Keeps views attached to a window or with a job and hashes their bound URLs, including the
     * empty URL of cleared views; the set replaces activeKeys in a single write.
     */
    public final void updateKeys() {
        WeakHashMap urls = this.boundUrls;
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        for (Map.Entry entry : (Set<Map.Entry>) urls.entrySet()) {
            if (((ChannelMediaView) entry.getKey()).isAttachedToWindow() || this.jobs.containsKey((ChannelMediaView) entry.getKey())) {
                linkedHashMap.put(entry.getKey(), entry.getValue());
            }
        }
        Iterable values = linkedHashMap.values();
        ArrayList keys = new ArrayList(CollectionsKt.collectionSizeOrDefault(values, 10));
        Iterator it = values.iterator();
        while (it.hasNext()) {
            keys.add(hashKey((String) it.next()));
        }
        this.activeKeys = CollectionsKt.toSet(keys);
    }

    /**
     * Throws the argument through an unchecked generic cast so checked exceptions pass unwrapped;
     * the return type only lets callers write throw rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /** Binds the view to the media at the url (the scheduler panel's name for bind). */
    public final void bindMedia(ChannelMediaView view, String str, ChannelMediaSettings settings) {
        bind(view, str, settings);
    }
}
