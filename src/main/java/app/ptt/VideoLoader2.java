/*
 * Loads a picked video into memory, capped at 20 MiB, as a Kotlin suspend lambda. It also writes
 * the bytes to a new temporary preview file in the app cache. The caller shares a holder object
 * that keeps the current preview file between runs: each run deletes the file held there and
 * stores the new one in its place. The bytes are returned, and any failure, including a stream
 * that cannot be opened or a video over the cap, is rethrown unchanged.
 */
package app.ptt;

import android.content.Context;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;

import net.cyvivan.sibaruga.pttapp.MainActivity;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.CloseableKt;
import kotlin.io.FilesKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.ObjectRef;
import kotlinx.coroutines.CoroutineScope;


public final class VideoLoader2 extends SuspendLambda implements Function2<Object, Object, Object> {
    @Override
    public final Object invokeSuspend(Object p1) {
        try {
            Object $result = CoroutineSingletons.COROUTINE_SUSPENDED;
            ResultKt.throwOnFailure(p1);
            final Context context = activity;
            final InputStream input = context.getContentResolver().openInputStream(uri);
            // openInputStream can return null for a Uri the resolver cannot serve, and that case
            // is turned into an IllegalStateException with its own message.
            if (input == null) {
                throw new IllegalStateException("Video tidak dapat dibaca");
            }
            final ObjectRef holder = this.holder;
            byte[] bytes;
            try {
                final ByteArrayOutputStream output = new ByteArrayOutputStream();
                // Reads in 32 KiB chunks, so memory grows with the video size, bounded by the cap.
                final byte[] buffer = new byte[32*1024];

                while (true) {
                    int read = input.read(buffer);
                    if (read < 0) break;
                    // The cap is checked before each write. A total of exactly 20,971,520 bytes is
                    // accepted, while a chunk that would take it one byte past that throws, so the
                    // output never exceeds the cap.
                    if (output.size() + read > 20 * 1024 * 1024) {
                        throw new IllegalStateException("Video maksimal 20 MB");
                    }
                    output.write(buffer, 0, read);
                }

                bytes = output.toByteArray();
                // The previous preview from an earlier run is deleted before a new one is made, so
                // repeated loads do not pile up files in the cache.
                File oldReference = (File) holder.element;
                if (oldReference != null) {
                    oldReference.delete();
                }

                // createTempFile picks a unique name with this prefix and suffix inside the cache
                // directory.
                File tmpReference = File.createTempFile("video-preview-", ".mp4", context.getCacheDir());
                Intrinsics.checkNotNull(tmpReference);
                Intrinsics.checkNotNull(bytes);
                FilesKt.writeBytes(tmpReference, bytes);
                // Storing the new file in the shared holder lets the caller use the preview and
                // lets the next run delete it.
                holder.element = tmpReference;

            } catch (Throwable e) {
                try {
                    throw e;
                } finally {
                    // Any failure is rethrown after input and the error are passed to CloseableKt.closeFinally.
                    CloseableKt.closeFinally(input, e);
                }
            }
            // On success the stream is closed here; failures take the closeFinally path.
            input.close();
            return bytes;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public final MainActivity activity;

    public final Uri uri;

    public final ObjectRef holder;

    /**
     * The holder is shared with the caller and with every copy made by create, so all runs see the
     * same current file.
     */
    public VideoLoader2(MainActivity activity, Uri uri, ObjectRef holder, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
        this.uri = uri;
        this.holder = holder;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((VideoLoader2)
                        create((CoroutineScope)
                                        scope, (Continuation) continuation))
                .invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new VideoLoader2(
                activity, uri, holder, continuation);
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
