package app.ptt;

import android.graphics.Bitmap;

/**
 * Coroutine body that renders the crop view's avatar and returns it encoded as sticker bytes. Only
 * the byte array leaves the job.
 */
public final class BitmapEncodeJob extends S4.SuspendLambda implements a5.Function2 {
    public final AvatarCropView source;

    public BitmapEncodeJob(AvatarCropView source, Q4.Continuation completion) {
        super(2, completion);
        this.source = source;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((BitmapEncodeJob) l((Q4.Continuation) completion, (m5.CoroutineScope) scope)).invokeSuspend(M4.Unit.INSTANCE);
    }

    @Override
    public final Q4.Continuation l(Q4.Continuation completion, Object value) {
        return new BitmapEncodeJob(this.source, completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        R4.CoroutineSingletons suspended = R4.CoroutineSingletons.COROUTINE_SUSPENDED;
        l3.a_2.h0(result);
        Bitmap bitmap = this.source.createAvatar();
        byte[] bytes = ChannelUtils.encodeStickerBytes(bitmap);
        // The bitmap is recycled right after encoding, so it must not be touched past this line.
        bitmap.recycle();
        return bytes;
    }
}
