/*
 * LruCache where kind decides how each entry's size is measured and whether removed bitmaps are
 * freed. Sizes count against the maxSize given to the constructor. Byte arrays count their length,
 * bitmaps their allocation or byte count, and Movie entries a width-by-height estimate. Only kind
 * 1 recycles a bitmap when it leaves the cache.
 */
package app.ptt;

import android.graphics.Bitmap;
import android.graphics.Movie;
import android.util.LruCache;
import kotlin.jvm.internal.Intrinsics;

public final class MediaBitmapCache extends LruCache {
    public final int kind;

    public MediaBitmapCache(int maxSize, int kind) {
        super(maxSize);
        this.kind = kind;
    }

    @Override
    public void entryRemoved(boolean evicted, Object key, Object oldValue, Object newValue) {
        switch (this.kind) {
            case 1:
                {
                    String name = (String) key;
                    Bitmap oldBitmap = (Bitmap) oldValue;
                    Bitmap newBitmap = (Bitmap) newValue;
                    Intrinsics.checkNotNullParameter(name, "key");
                    Intrinsics.checkNotNullParameter(oldBitmap, "oldValue");
                    // Re-putting the same Bitmap instance under its key must not recycle it,
                    // because it is still cached. Any other removal, eviction or replacement frees
                    // the old pixels, so callers must stop drawing a bitmap once it leaves this
                    // cache.
                    if (oldBitmap != newBitmap) {
                        oldBitmap.recycle();
                    }
                    return;
                }
            default:
                // Every kind except 1 keeps LruCache's default removal behaviour, so evicted
                // values are simply dropped.
                super.entryRemoved(evicted, key, oldValue, newValue);
                return;
        }
    }

    @Override
    public final int sizeOf(Object key, Object value) {
        switch (this.kind) {
            case 0:
                {
                    String name = (String) key;
                    byte[] bytes = (byte[]) value;
                    Intrinsics.checkNotNullParameter(name, "key");
                    Intrinsics.checkNotNullParameter(bytes, "value");
                    return bytes.length;
                }
            case 1:
                {
                    String name = (String) key;
                    Bitmap bitmap = (Bitmap) value;
                    Intrinsics.checkNotNullParameter(name, "key");
                    Intrinsics.checkNotNullParameter(bitmap, "value");
                    // getAllocationByteCount includes spare space in a reused pixel buffer, so it
                    // can be larger than the getByteCount used by kinds 2, 4 and the default.
                    return bitmap.getAllocationByteCount();
                }
            case 2:
                {
                    String name = (String) key;
                    Bitmap bitmap = (Bitmap) value;
                    Intrinsics.checkNotNullParameter(name, "key");
                    Intrinsics.checkNotNullParameter(bitmap, "value");
                    return bitmap.getByteCount();
                }
            case 3:
                {
                    String name = (String) key;
                    Movie movie = (Movie) value;
                    Intrinsics.checkNotNullParameter(name, "key");
                    Intrinsics.checkNotNullParameter(movie, "value");
                    int width = movie.width();
                    // A Movie reports no byte size, so each pixel is charged 120. A 100×50 movie
                    // costs 50*100*120 = 600000.
                    return movie.height() * width * 120;
                }
            case 4:
                {
                    String name = (String) key;
                    Bitmap bitmap = (Bitmap) value;
                    Intrinsics.checkNotNullParameter(name, "key");
                    Intrinsics.checkNotNullParameter(bitmap, "value");
                    return bitmap.getByteCount();
                }
            case 5:
                {
                    String name = (String) key;
                    byte[] bytes = (byte[]) value;
                    Intrinsics.checkNotNullParameter(name, "key");
                    Intrinsics.checkNotNullParameter(bytes, "value");
                    return bytes.length;
                }
            // Kind 6 and above fall back to getByteCount for bitmaps, as kinds 2 and 4 do.
            default:
                {
                    String name = (String) key;
                    Bitmap bitmap = (Bitmap) value;
                    Intrinsics.checkNotNullParameter(name, "key");
                    Intrinsics.checkNotNullParameter(bitmap, "value");
                    return bitmap.getByteCount();
                }
        }
    }
}
