/*
 * Coroutine body that loads a cached background image for MainActivity from app storage, but only
 * when the cache belongs to snapshotUrl. The file starts with a header line, then a newline byte,
 * then the image bytes. The header must equal snapshotUrl before the remainder goes to
 * DuplicateDisposable.decodeAnimatedImage. The read holds mainActivity.stateLock, and a missing,
 * empty, oversized or mismatched file throws IllegalArgumentException.
 */
package app.ptt;

import android.content.Context;
import android.util.AtomicFile;

import java.io.File;
import java.nio.charset.Charset;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.text.Charsets;

import kotlinx.coroutines.CoroutineScope;

import net.cyvivan.sibaruga.pttapp.MainActivity;

public final class SnapshotLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity mainActivity;
    public final String snapshotUrl;

    public SnapshotLoader(Continuation continuation, String snapshotUrl, MainActivity mainActivity) {
        super(2, continuation);
        this.mainActivity = mainActivity;
        this.snapshotUrl = snapshotUrl;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope scope = (CoroutineScope) obj;
        return ((SnapshotLoader) create(scope, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        MainActivity mainActivity2 = this.mainActivity;
        return new SnapshotLoader(continuation, this.snapshotUrl, mainActivity2);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
            ResultKt.throwOnFailure(obj);
            Context context = this.mainActivity;
            int i = MainActivity.dVersion;
            File file = new File(context.getFilesDir(), "sibaruga-home-global-background.bin");
            // A path that is not a regular file, is empty, or is 3149825 bytes or more is rejected
            // with invalid_snapshot before any read.
            if (file.isFile()) {
                long length = file.length();
                if (1L <= length && length < 3149825L) {
                    byte[] bArrReadFully;
                    // Reading under mainActivity.stateLock keeps other code that takes the same
                    // lock out during the read.
                    synchronized (this.mainActivity.stateLock) {
                        bArrReadFully = new AtomicFile(file).readFully();
                    }
                    // The first line holds the source URL, the rest is the snapshot payload
                    int length2 = bArrReadFully.length;
                    // Finds the first byte 10 (a newline); i3 ends at -1 when there is none.
                    int i3 = 0;
                    while (true) {
                        if (i3 >= length2) {
                            i3 = -1;
                            break;
                        }
                        if (10 == bArrReadFully[i3]) {
                            break;
                        }
                        i3++;
                    }
                    // i3 > 0 requires a non-empty header. A newline at index 0, or no newline at
                    // all, falls through to snapshot_url_mismatch. Example: a 20-byte header puts
                    // the newline at 20, and the payload is copied from index 21 to the end.
                    if (i3 > 0) {
                        byte[] bArrCopyOfRange = ArraysKt.copyOfRange(bArrReadFully, 0, i3);
                        Charset charset = Charsets.UTF_8;
                        // The header is decoded as UTF-8 and compared exactly, including case.
                        if (new String(bArrCopyOfRange, charset).equals(this.snapshotUrl)) {
                            int i4 = i3 + 1;
                            return DuplicateDisposable.decodeAnimatedImage(ArraysKt.copyOfRange(bArrReadFully, i4, bArrReadFully.length));
                        }
                    }
                    throw new IllegalArgumentException("snapshot_url_mismatch");
                }
            }
            throw new IllegalArgumentException("invalid_snapshot");
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
