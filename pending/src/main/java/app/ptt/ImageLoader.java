package app.ptt;

import android.widget.ImageView;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.WeakHashMap;

/**
 * Binds image attachments to ImageViews and redraws them on layout, scroll and global layout
 * changes.
 */
public final class ImageLoader {
    public final k.i_2 activity;
    public final a5.a_2 callbackProvider;
    public final MediaBitmapCache cache;
    public final LinkedHashMap inFlight;
    public final a5.a_2 keyProvider;
    public final LayoutChangeListener layoutListener;
    public final ScrollChangeListener scrollListener;
    public final GlobalLayoutDispatcher globalLayoutListener;
    public final LinkedHashSet pendingRedraw;
    public boolean redrawScheduled;
    public boolean released;
    public final LinkedHashMap tiles;
    public final u5.i_2 urlLimiter;
    public final a5.a_2 urlProvider;
    public final WeakHashMap views;

    public ImageLoader(final k.i_2 activity, final a5.a_2 keyProvider, final a5.a_2 callbackProvider, final a5.a_2 urlProvider) {
        this.activity = activity;
        this.keyProvider = keyProvider;
        this.callbackProvider = callbackProvider;
        this.urlProvider = urlProvider;
        this.layoutListener = new LayoutChangeListener(0, this);
        this.views = new WeakHashMap<>();
        this.pendingRedraw = new LinkedHashSet<>();
        this.tiles = new LinkedHashMap<>();
        this.urlLimiter = new u5.i_2(2);
        // The bitmap cache is created with a 4 MiB (4194304-byte) first argument.
        this.cache = new MediaBitmapCache(4194304, 2);
        this.inFlight = new LinkedHashMap<>();
        this.scrollListener = new ScrollChangeListener(0, this);
        this.globalLayoutListener = new GlobalLayoutDispatcher(1, this);
        activity.getWindow().getDecorView().getViewTreeObserver().addOnScrollChangedListener(this.scrollListener);
        activity.getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(this.globalLayoutListener);
        final LifecycleCleanup observer = new LifecycleCleanup(2, this);
        // The lifecycle observer registered here ties cleanup to the activity's lifecycle.
        activity.o.a(observer);
    }

    /**
     * The key combines the keyProvider value, the attachment id and the expanded flag, so the
     * expanded and collapsed forms of one image are separate entries. With a null keyProvider
     * value nothing is bound.
     */
    public final void bind(final ImageView imageView, final TextView textView, final ImageAttachment imageAttachment, final boolean expanded) {
        b5.i_2.e(imageView, "view");
        b5.i_2.e(textView, "status");
        b5.i_2.e(imageAttachment, "image");
        final String s2 = (String) this.keyProvider.b();
        if (s2 == null) {
            return;
        }
        final String key = s2 + ':' + imageAttachment.id + ':' + expanded;
        imageView.setTag(key);
        final LayoutChangeListener l = this.layoutListener;
        // Removing first keeps a re-bound view from getting the same layout listener twice.
        imageView.removeOnLayoutChangeListener(l);
        imageView.addOnLayoutChangeListener(l);
        final ImageBinding binding = new ImageBinding(key, s2, imageAttachment, expanded, new WeakReference<>(textView));
        // Views are held weakly, and the status TextView only through a WeakReference, so bindings
        // do not keep views alive.
        this.views.put(imageView, binding);
        textView.setOnClickListener(new ActionClickListener3(2, this, key));
        String status;
        if (ImageAttachment.isExpired(imageAttachment)) {
            status = "Gambar sudah kedaluwarsa";
        }
        else {
            status = "Memuat gambar\u2026";
        }
        textView.setText(status);
        this.scheduleRedraw();
    }

    /**
     * Drops all bindings, in-flight entries' callbacks, cached bitmaps and tiles. It does not set
     * released, so bind still works afterwards.
     */
    public final void clear() {
        final Iterator iterator = N4.k_2.V0(this.inFlight.values()).iterator();
        while (iterator.hasNext()) {
            ((m5.h0_2) iterator.next()).c(null);
        }
        for (final ImageView next : (List<ImageView>) N4.k_2.V0(this.views.keySet())) {
            next.removeOnLayoutChangeListener(this.layoutListener);
            next.setImageDrawable(null);
        }
        this.views.clear();
        this.cache.evictAll();
        this.tiles.clear();
    }

    public final void scheduleRedraw() {
        // At most one redraw is pending at a time. Nothing is posted after release or once the
        // activity is finishing or destroyed.
        if (!this.released && !this.redrawScheduled && !this.activity.isDestroyed() && !this.activity.isFinishing()) {
            this.redrawScheduled = true;
            this.activity.getWindow().getDecorView().postOnAnimation(new D0.c_2(3, this));
        }
    }
}
