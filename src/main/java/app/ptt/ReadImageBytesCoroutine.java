package app.ptt;

import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import net.cyvivan.sibaruga.pttapp.MainActivity;

/**
 * Reads the image behind a content URI fully into memory. Images over 3 MiB are refused.
 */
public final class ReadImageBytesCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;
    public final Uri uri;

    public ReadImageBytesCoroutine(MainActivity act, Uri u, Continuation completion) {
        super(2, completion);
        this.activity = act;
        this.uri = u;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((ReadImageBytesCoroutine) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new ReadImageBytesCoroutine(this.activity, this.uri, completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        try {
            CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
            ResultKt.throwOnFailure(result);
            InputStream stream = this.activity.getContentResolver().openInputStream(this.uri);
            if (stream != null) {
                byte[] bytes;
                try {
                    ByteArrayOutputStream output = new ByteArrayOutputStream();
                    // The stream is read in 32 KiB chunks, which is 32768 bytes.
                    byte[] buffer = new byte[32768];
                    while (true) {
                        int read = stream.read(buffer);
                        if (read >= 0) {
                            // 3145728 is 3 × 1024 × 1024. The check runs before writing, so the
                            // buffer never grows past the limit. A file of exactly 3 MiB is
                            // accepted.
                            if (output.size() + read > 3145728) {
                                throw new IllegalArgumentException("Gambar maksimal 3 MB");
                            }
                            output.write(buffer, 0, read);
                        } else {
                            bytes = output.toByteArray();
                            break;
                        }
                    }
                } catch (Throwable error) {
                    try {
                        throw error;
                    } finally {
                        CloseableKt.closeFinally(stream, error);
                    }
                }
                stream.close();
                // A provider that returns a null stream ends up at the "cannot read" error below.
                if (bytes != null) {
                    return bytes;
                }
            }
            throw new IllegalStateException("Gambar tidak dapat dibaca");
        } catch (Throwable thrown) {
            // Every failure, including the size limit error, is rethrown unchanged. It is not
            // wrapped.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
