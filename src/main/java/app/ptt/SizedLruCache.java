package app.ptt;

import android.util.LruCache;

/**
 * A size-bounded cache of the channel media: kind 0 holds encoded bytes measured by length, kind 1
 * bitmaps measured by allocation and recycled when they leave. The measuring and removal rules are
 * MediaBitmapCache's.
 */
public final class SizedLruCache extends LruCache {
    public final MediaBitmapCache rules;

    public SizedLruCache(int maxSize, int kind) {
        super(maxSize);
        this.rules = new MediaBitmapCache(maxSize, kind);
    }

    @Override
    protected final int sizeOf(Object key, Object value) {
        return this.rules.sizeOf(key, value);
    }

    @Override
    protected final void entryRemoved(boolean evicted, Object key, Object oldValue, Object newValue) {
        this.rules.entryRemoved(evicted, key, oldValue, newValue);
    }
}
