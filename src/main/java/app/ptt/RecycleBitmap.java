/*
 * Coroutine body that encodes one Bitmap with ChannelUtils.encodeStickerBytes and returns the
 * encoded result. The task owns the bitmap: it is recycled once encoding finishes or throws, so
 * callers must not draw or reuse it after launching this task.
 */
package app.ptt;

import android.graphics.Bitmap;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class RecycleBitmap extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Bitmap security;

    public RecycleBitmap(Bitmap bitmap, Continuation continuation) {
        super(2, continuation);
        this.security = bitmap;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        return ((RecycleBitmap) create(coroutineScope, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    /**
     * Each start gets a fresh instance that shares the same bitmap reference.
     */
    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new RecycleBitmap(this.security, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Bitmap bitmap = this.security;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        try {
            return ChannelUtils.encodeStickerBytes(bitmap);
        } finally {
            bitmap.recycle();
        }
    }
}
