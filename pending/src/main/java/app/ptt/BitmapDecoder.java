package app.ptt;

import android.graphics.BitmapFactory;

/**
 * Coroutine body that decodes imageBytes into a Bitmap. BitmapFactory returns null when the bytes
 * are not a decodable image.
 */
public final class BitmapDecoder extends S4.i_2 implements a5.p_2 {
    public final byte[] imageBytes;

    public BitmapDecoder(byte[] imageBytes, Q4.d_2 continuation) {
        super(2, continuation);
        this.imageBytes = imageBytes;
    }

    @Override
    public final Object g(Object scope, Object continuation) {
        return ((BitmapDecoder) l((Q4.d_2) continuation, (m5.B_2) scope)).n(M4.x_2.a);
    }

    @Override
    public final Q4.d_2 l(Q4.d_2 continuation, Object value) {
        return new BitmapDecoder(this.imageBytes, continuation);
    }

    @Override
    public final Object n(Object result) {
        R4.a_2 suspended = R4.a_2.COROUTINE_SUSPENDED;
        l3.a_2.h0(result);
        byte[] bytes = this.imageBytes;
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
