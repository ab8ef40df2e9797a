/*
 * Coroutine body that renders an avatar bitmap from an AvatarCropView, encodes it to bytes with
 * ChannelUtils.encodeStickerBytes, recycles the bitmap and returns the bytes as its result. It
 * never suspends, and invoke builds a fresh instance through create and runs it straight to
 * completion.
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

public final class BitmapEncodeJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AvatarCropView source;

    public BitmapEncodeJob(AvatarCropView source, Continuation completion) {
        super(2, completion);
        this.source = source;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // Each call builds a new job bound to the given continuation, so the same job can be
        // launched more than once.
        return ((BitmapEncodeJob) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new BitmapEncodeJob(this.source, completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure handed in through the resumed result is rethrown before any work starts.
        ResultKt.throwOnFailure(result);
        Bitmap bitmap = this.source.createAvatar();
        byte[] bytes = ChannelUtils.encodeStickerBytes(bitmap);
        // Recycled only after encoding, because the encoder reads the pixels. The bitmap must not
        // be touched after this line.
        bitmap.recycle();
        return bytes;
    }
}
