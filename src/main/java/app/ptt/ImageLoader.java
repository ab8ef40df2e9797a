/*
 * Tracks ImageViews that show chat image attachments and coordinates their redraws. The
 * constructor registers scroll and global-layout listeners on the window's decor view and a
 * lifecycle observer on the activity. bind records each view with a key and its status TextView,
 * then asks for a redraw. scheduleRedraw folds repeated requests into one TaskRunnable posted for
 * the next animation frame, and clear cancels running loads and forgets every bound view.
 */
package app.ptt;

import android.widget.ImageView;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.WeakHashMap;
import androidx.appcompat.app.AppCompatActivity;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.sync.Mutex;
import kotlinx.coroutines.sync.MutexKt;
import java.util.concurrent.CancellationException;
import app.tasks.TaskRunnable;

public final class ImageLoader {
    public final AppCompatActivity activity;
    public final Function0 callbackProvider;
    public final MediaBitmapCache cache;
    /**
     * Holds the running load jobs; clear cancels every value in this map.
     */
    public final LinkedHashMap inFlight;
    public final Function0 keyProvider;
    public final LayoutChangeListener layoutListener;
    public final ScrollChangeListener scrollListener;
    public final GlobalLayoutDispatcher globalLayoutListener;
    public final LinkedHashSet pendingRedraw;
    /**
     * Set to true when a redraw runnable is posted. While it is true, scheduleRedraw does nothing.
     */
    public boolean redrawScheduled;
    /**
     * Once this is true, scheduleRedraw stops posting work.
     */
    public boolean released;
    public final LinkedHashMap tiles;
    public final Mutex urlLimiter;
    public final Function0 urlProvider;
    /**
     * Weak keys let a discarded ImageView be garbage-collected without an explicit unbind, and its
     * ImageBinding goes with it.
     */
    public final WeakHashMap views;

    public ImageLoader(final AppCompatActivity activity, final Function0 keyProvider, final Function0 callbackProvider, final Function0 urlProvider) {
        this.activity = activity;
        this.keyProvider = keyProvider;
        this.callbackProvider = callbackProvider;
        this.urlProvider = urlProvider;
        this.layoutListener = new LayoutChangeListener(0, this);
        this.views = new WeakHashMap<>();
        this.pendingRedraw = new LinkedHashSet<>();
        this.tiles = new LinkedHashMap<>();
        this.urlLimiter = MutexKt.Mutex(false);
        this.cache = new MediaBitmapCache(4194304, 2);
        this.inFlight = new LinkedHashMap<>();
        this.scrollListener = new ScrollChangeListener(0, this);
        this.globalLayoutListener = new GlobalLayoutDispatcher(1, this);
        activity.getWindow().getDecorView().getViewTreeObserver().addOnScrollChangedListener(this.scrollListener);
        activity.getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(this.globalLayoutListener);
        final LifecycleCleanup observer = new LifecycleCleanup(2, this);
        activity.getLifecycle().addObserver(observer);
    }

    public final void bind(final ImageView imageView, final TextView textView, final ChatImageAttachment imageAttachment, final boolean expanded) {
        Intrinsics.checkNotNullParameter(imageView, "view");
        Intrinsics.checkNotNullParameter(textView, "status");
        Intrinsics.checkNotNullParameter(imageAttachment, "image");
        // Without a current key nothing is bound: the view keeps its old tag and no redraw is
        // requested.
        final String s2 = (String) this.keyProvider.invoke();
        if (s2 == null) {
            return;
        }
        // The key joins the provider's value, the attachment id and the expanded flag, for example
        // "abc:42:false". The same image shown collapsed and expanded therefore gets two different
        // keys.
        final String key = s2 + ':' + imageAttachment.id + ':' + expanded;
        imageView.setTag(key);
        final LayoutChangeListener l = this.layoutListener;
        // Removing the listener first keeps exactly one registration of the shared listener when a
        // view is bound again.
        imageView.removeOnLayoutChangeListener(l);
        imageView.addOnLayoutChangeListener(l);
        // The status view is held weakly, so the binding does not keep it alive.
        final ImageBinding binding = new ImageBinding(key, s2, imageAttachment, expanded, new WeakReference<>(textView));
        this.views.put(imageView, binding);
        textView.setOnClickListener(new ActionClickListener3(2, this, key));
        String status;
        if (ChatImageAttachment.isExpired(imageAttachment)) {
            status = "Gambar sudah kedaluwarsa";
        }
        else {
            status = "Memuat gambar\u2026";
        }
        textView.setText(status);
        this.scheduleRedraw();
    }

    public final void clear() {
        // Copies the jobs before iterating, so map changes caused by cancellation cannot disturb
        // the loop; the views below are copied for the same reason.
        final Iterator iterator = CollectionsKt.toList(this.inFlight.values()).iterator();
        while (iterator.hasNext()) {
            ((Job) iterator.next()).cancel((CancellationException) null);
        }
        for (final ImageView next : (List<ImageView>) CollectionsKt.toList(this.views.keySet())) {
            next.removeOnLayoutChangeListener(this.layoutListener);
            // Drops the drawable so cleared views no longer hold bitmaps that the cache is about
            // to evict.
            next.setImageDrawable(null);
        }
        this.views.clear();
        this.cache.evictAll();
        this.tiles.clear();
    }

    public final void scheduleRedraw() {
        // Does nothing after release, while a redraw is already pending, or once the activity is
        // destroyed or finishing.
        if (!this.released && !this.redrawScheduled && !this.activity.isDestroyed() && !this.activity.isFinishing()) {
            this.redrawScheduled = true;
            this.activity.getWindow().getDecorView().postOnAnimation(new TaskRunnable(3, this));
        }
    }
}
