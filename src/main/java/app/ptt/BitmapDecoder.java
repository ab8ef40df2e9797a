/*
 * Coroutine body that decodes a whole byte array into an Android Bitmap; invoke builds a fresh
 * instance bound to the given continuation and runs it at once. It has no suspension points, so
 * the bitmap is returned directly. BitmapFactory gives null when the bytes are not a decodable
 * image.
 */
package app.ptt;

import android.graphics.BitmapFactory;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class BitmapDecoder extends SuspendLambda implements Function2<Object, Object, Object> {
    public final byte[] imageBytes;

    public BitmapDecoder(byte[] imageBytes, Continuation continuation) {
        super(2, continuation);
        this.imageBytes = imageBytes;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((BitmapDecoder) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new BitmapDecoder(this.imageBytes, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume result is thrown here before any decoding starts.
        ResultKt.throwOnFailure(result);
        byte[] bytes = this.imageBytes;
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
