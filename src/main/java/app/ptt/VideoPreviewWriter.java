/*
 * Coroutine body that writes video bytes to a new temporary .mp4 file in the activity's cache
 * directory and returns that File. The file is left in place for the caller.
 */
package app.ptt;

import java.io.File;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import net.cyvivan.sibaruga.pttapp.MainActivity;
import kotlin.ResultKt;
import kotlin.io.FilesKt;
import kotlinx.coroutines.CoroutineScope;

public final class VideoPreviewWriter extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;
    public final byte[] videoBytes;

    public VideoPreviewWriter(MainActivity mainActivity, byte[] bArr, Continuation continuation) {
        super(2, continuation);
        this.activity = mainActivity;
        this.videoBytes = bArr;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((VideoPreviewWriter) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new VideoPreviewWriter(this.activity, this.videoBytes, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
            ResultKt.throwOnFailure(obj);
            // createTempFile chooses a unique name starting with video-preview- and ending in
            // .mp4, so separate writes never collide.
            File createTempFile = File.createTempFile("video-preview-", ".mp4", this.activity.getCacheDir());
            Intrinsics.checkNotNull(createTempFile);
            // Replaces the new empty file's contents with the whole byte array; an IOException
            // leaves through sneakyThrow.
            FilesKt.writeBytes(createTempFile, this.videoBytes);
            return createTempFile;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
