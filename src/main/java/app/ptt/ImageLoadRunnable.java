/*
 * Deferred step that restarts or re-queues an image load for an ImageView, but only while the view
 * still wants the same url. run checks that the view's tag and the request PresentationImageLoader
 * recorded for that view both match url, and that the loader's host is not destroyed. It then
 * calls resetAndLoad when no request for the view is pending, or scheduleFrame when one is.
 */
package app.ptt;

import android.widget.ImageView;
import kotlin.jvm.internal.Intrinsics;

public final class ImageLoadRunnable implements Runnable {
    public final ImageView imageView;
    public final String url;
    public final PresentationImageLoader cache;
    public final int requestWidth;
    public final boolean useCache;

    public ImageLoadRunnable(ImageView imageView, String url, PresentationImageLoader cache, int requestWidth, boolean useCache) {
        this.imageView = imageView;
        this.url = url;
        this.cache = cache;
        this.requestWidth = requestWidth;
        this.useCache = useCache;
    }

    @Override
    public final void run() {
        ImageView view = this.imageView;
        Object tag = view.getTag();
        String url = this.url;
        // areEqual handles null, so a view whose tag was cleared or pointed at another url in the
        // meantime is skipped.
        if (Intrinsics.areEqual(tag, url)) {
            PresentationImageLoader loader = this.cache;
            CacheEntry request = loader.viewRequests.get(view);
            if (Intrinsics.areEqual(request != null ? request.getUrl() : null, url) && !loader.getHost().isDestroyed()) {
                if (!loader.pendingRequests.containsKey(view)) {
                    loader.resetAndLoad(view, url, this.requestWidth, this.useCache);
                } else {
                    loader.scheduleFrame();
                }
            }
        }
    }
}
