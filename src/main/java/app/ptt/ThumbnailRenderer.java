/*
 * Holds shared drawing state for bitmap thumbnails. At process level it keeps a cached bitmap, a
 * ready flag, a lock and one background thread. Each instance adds its own paint, reusable
 * rectangles and the display density.
 */
package app.ptt;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.jvm.internal.Intrinsics;

public final class ThumbnailRenderer {
    /**
     * volatile, so a bitmap or flag written on the executor thread is seen by other threads
     * without taking the lock.
     */
    public static volatile Bitmap cachedBitmap;
    public static volatile boolean ready;
    public static final Object lock = new Object();

    public static final ExecutorService executor =
        Executors.newSingleThreadExecutor(new NamedThreadFactory(1));

    public final Context context;
    public final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    public final Rect rect = new Rect();
    public final RectF rectF = new RectF();
    public final float density;

    public ThumbnailRenderer(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Stores the application context rather than the one passed in, but density is read from
        // the passed context's resources.
        this.context = context.getApplicationContext();
        Resources resources = context.getResources();
        density = resources.getDisplayMetrics().density;
    }
}
