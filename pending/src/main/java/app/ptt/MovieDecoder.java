package app.ptt;

import android.graphics.Movie;

/**
 * Coroutine body that decodes imageBytes with Movie.decodeByteArray. It returns null when the
 * bytes cannot be decoded.
 */
public final class MovieDecoder extends S4.i_2 implements a5.p_2 {
    public final byte[] imageBytes;

    public MovieDecoder(byte[] imageBytes, Q4.d_2 continuation) {
        super(2, continuation);
        this.imageBytes = imageBytes;
    }

    @Override
    public final Object g(Object scope, Object continuation) {
        return ((MovieDecoder) l((Q4.d_2) continuation, (m5.B_2) scope)).n(M4.x_2.a);
    }

    @Override
    public final Q4.d_2 l(Q4.d_2 continuation, Object value) {
        return new MovieDecoder(this.imageBytes, continuation);
    }

    @Override
    public final Object n(Object result) {
        R4.a_2 suspended = R4.a_2.COROUTINE_SUSPENDED;
        l3.a_2.h0(result);
        byte[] bytes = this.imageBytes;
        return Movie.decodeByteArray(bytes, 0, bytes.length);
    }
}
