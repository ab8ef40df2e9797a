package app.ptt;

import android.graphics.Bitmap;

/**
 * Encodes a bitmap as sticker bytes and takes ownership of it.
 */
public final class RecycleBitmap extends S4.i_2 implements a5.p_2 {
    public final Bitmap security;

    public RecycleBitmap(Bitmap bitmap, Q4.d_2 continuation) {
        super(2, continuation);
        this.security = bitmap;
    }

    @Override
    public final Object g(Object obj, Object obj2) {
        m5.B_2 coroutineScope = (m5.B_2) obj;
        return ((RecycleBitmap) l((Q4.d_2) obj2, coroutineScope)).n(M4.x_2.a);
    }

    @Override
    public final Q4.d_2 l(Q4.d_2 continuation, Object obj) {
        return new RecycleBitmap(this.security, continuation);
    }

    @Override
    public final Object n(Object obj) {
        Bitmap bitmap = this.security;
        R4.a_2 coroutineSingletons = R4.a_2.COROUTINE_SUSPENDED;
        l3.a_2.h0(obj);
        try {
            return ChannelUtils.encodeStickerBytes(bitmap);
        } finally {
            bitmap.recycle();
        }
    }
}
