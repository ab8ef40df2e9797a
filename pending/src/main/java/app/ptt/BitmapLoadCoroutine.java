package app.ptt;

import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;

import net.cyvivan.sibaruga.pttapp.MainActivity;

/**
 * Reads an image from the URI and returns a pair of bytes and bitmap. At most one of them is
 * non-null.
 */
public final class BitmapLoadCoroutine extends S4.i_2 implements a5.p_2 {
    public final MainActivity activity;
    public final Uri uri;
    public final File tempFile;

    public BitmapLoadCoroutine(MainActivity mainActivity, Uri uri, File file, Q4.d_2 continuation) {
        super(2, continuation);
        this.activity = mainActivity;
        this.uri = uri;
        this.tempFile = file;
    }

    @Override
    public final Q4.d_2 l(Q4.d_2 continuation, Object obj) {
        return new BitmapLoadCoroutine(this.activity, this.uri, this.tempFile, continuation);
    }

    @Override
    public final Object g(Object obj, Object obj2) {
        return ((BitmapLoadCoroutine) l((Q4.d_2) obj2, (m5.B_2) obj)).n(M4.x_2.a);
    }

    @Override
    public final Object n(Object obj) {
        Bitmap bitmap;
        R4.a_2 coroutineSingletons = R4.a_2.COROUTINE_SUSPENDED;
        l3.a_2.h0(obj);
        try {
            byte[] bytes = ChannelUtils.readBytes(this.activity, this.uri);
            // Decode a bitmap only when the raw bytes could not be read
            if (bytes == null) {
                // This may also return null, in which case both pair values are null.
                bitmap = ChannelUtils.decodeBitmap(this.activity, this.uri);
            } else {
                bitmap = null;
            }
            return new M4.h_2(bytes, bitmap);
        } finally {
            // The temp file is deleted whether reading succeeds or throws. Null means there is
            // nothing to delete.
            File file = this.tempFile;
            if (file != null) {
                file.delete();
            }
        }
    }
}
