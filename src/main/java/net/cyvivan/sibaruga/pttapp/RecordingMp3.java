/*
 * JNI bindings for a native encoder loaded from the sibaruga_recording library. open returns a
 * handle that encode, flush and close take.
 */
package net.cyvivan.sibaruga.pttapp;

import app.ptt.Initializer;

import kotlin.Result;

import androidx.annotation.Keep;

import kotlin.ResultKt;
import kotlin.Lazy;
import kotlin.LazyKt;

@Keep
public final class RecordingMp3 {
    public static final RecordingMp3 INSTANCE = new RecordingMp3();
    /**
     * Evaluated once, on the first getAvailable, and cached after that; checkAvailable instead
     * probes again on every call.
     */
    private static final Lazy availableDelegate = LazyKt.lazy(new Initializer(11));

    private RecordingMp3() {
    }

    public static boolean checkAvailable() {
        return probeNative();
    }

    public final native long open();

    public final native int encode(long handle, byte[] pcm, byte[] output);

    public final native int flush(long handle, byte[] output);

    public final native void close(long handle);

    // Loads the native encoder and opens/closes one handle to see whether it works.
    private static final boolean probeNative() {
        Object objLoadLibrary;
        RecordingMp3 recordingMp3 = INSTANCE;
        try {
            // Any Throwable, such as a missing library or a zero handle, ends up as false.
            System.loadLibrary("sibaruga_recording");
            long handleOpen = recordingMp3.open();
            if (!(handleOpen != 0)) {
                throw new IllegalStateException("Check failed.".toString());
            }
            recordingMp3.close(handleOpen);
            objLoadLibrary = true;
        } catch (Throwable th) {
            objLoadLibrary = ResultKt.createFailure(th);
        }
        if (objLoadLibrary instanceof Result.Failure) {
            objLoadLibrary = false;
        }
        return ((Boolean) objLoadLibrary).booleanValue();
    }

    public final boolean getAvailable() {
        return ((Boolean) availableDelegate.getValue()).booleanValue();
    }
}
