/*
 * Reads image data for a Uri inside a coroutine and returns a pair of the raw bytes and a decoded
 * bitmap. The bitmap is decoded only when reading the bytes gave null. A temporary file passed in
 * is deleted afterwards, whether reading succeeds or throws.
 */
package app.ptt;

import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;

import net.cyvivan.sibaruga.pttapp.MainActivity;

import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class BitmapLoadCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;
    public final Uri uri;
    public final File tempFile;

    public BitmapLoadCoroutine(MainActivity mainActivity, Uri uri, File file, Continuation continuation) {
        super(2, continuation);
        this.activity = mainActivity;
        this.uri = uri;
        this.tempFile = file;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Each launch gets a fresh instance carrying the same activity, Uri and file.
        return new BitmapLoadCoroutine(this.activity, this.uri, this.tempFile, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((BitmapLoadCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Bitmap bitmap;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure result.
        ResultKt.throwOnFailure(obj);
        try {
            byte[] bytes = ChannelUtils.readBytes(this.activity, this.uri);
            // Decode a bitmap only when the raw bytes could not be read
            if (bytes == null) {
                bitmap = ChannelUtils.decodeBitmap(this.activity, this.uri);
            } else {
                bitmap = null;
            }
            // The first value of the pair is the byte array and the second is the bitmap. Readable
            // bytes give (bytes, null); unreadable bytes give (null, decoded bitmap).
            return new Pair(bytes, bitmap);
        } finally {
            // The finally block runs on success and on exception, so deletion is attempted in both
            // cases. A null file is skipped.
            File file = this.tempFile;
            if (file != null) {
                file.delete();
            }
        }
    }
}
