/*
 * Suspension frame for ImageBytesReader.loadBytes. On resume it stores the result, sets the sign
 * bit of flags to mark re-entry, and calls loadBytes again with null arguments and this frame.
 */
package app.ptt;

import android.net.Uri;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.sync.Mutex;

public final class StateContinuation extends ContinuationImpl {
    public Object value;
    public Mutex mutex;
    public Uri uri;
    public Object context;
    public int flags;
    public final ImageBytesReader reader;

    public StateContinuation(final ImageBytesReader imageBytesReader, final ContinuationImpl completion) {
        super(completion);
        this.reader = imageBytesReader;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.value = result;
        flags |= Integer.MIN_VALUE;
        return reader.loadBytes(null, null, this);
    }
}
