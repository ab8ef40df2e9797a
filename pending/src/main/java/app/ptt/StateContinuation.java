package app.ptt;

import android.net.Uri;

public final class StateContinuation extends S4.c_2 {
    public Object value;
    public u5.i_2 mutex;
    public Uri uri;
    public Object context;
    public int flags;
    public final ImageBytesReader reader;

    public StateContinuation(final ImageBytesReader imageBytesReader, final S4.c_2 completion) {
        super(completion);
        this.reader = imageBytesReader;
    }

    /**
     * Resume entry for loadBytes. The stored result and the sign bit of flags mark a resumed call.
     */
    @Override
    public final Object n(final Object result) {
        this.value = result;
        flags |= Integer.MIN_VALUE;
        return reader.loadBytes(null, null, this);
    }
}
