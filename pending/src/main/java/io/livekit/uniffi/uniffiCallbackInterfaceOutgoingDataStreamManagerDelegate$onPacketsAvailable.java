package io.livekit.uniffi;

import datatrack.OutgoingDataStreamManager;
import errors.InternalException;
import kotlin.jvm.internal.Intrinsics;
import m5.D_2;
import m5.Z_2;
import m5.y0_2;

/**
 * This is the asynchronous delegate method. It returns at once, and its result reaches Rust
 * through uniffiFutureCallback together with uniffiCallbackData, not through a call status.
 */
public final class uniffiCallbackInterfaceOutgoingDataStreamManagerDelegate$onPacketsAvailable implements UniffiCallbackInterfaceOutgoingDataStreamManagerDelegateMethod0 {
    public static final uniffiCallbackInterfaceOutgoingDataStreamManagerDelegate$onPacketsAvailable INSTANCE = new uniffiCallbackInterfaceOutgoingDataStreamManagerDelegate$onPacketsAvailable();

    private uniffiCallbackInterfaceOutgoingDataStreamManagerDelegate$onPacketsAvailable() {
    }

    @Override
    public void callback(long uniffiHandle, RustBuffer.ByValue packets, UniffiForeignFutureCompleteVoid uniffiFutureCallback, long uniffiCallbackData, UniffiForeignFutureDroppedCallbackStruct uniffiOutDroppedCallback) throws InternalException {
        Intrinsics.checkNotNullParameter(packets, "packets");
        Intrinsics.checkNotNullParameter(uniffiFutureCallback, "uniffiFutureCallback");
        Intrinsics.checkNotNullParameter(uniffiOutDroppedCallback, "uniffiOutDroppedCallback");
        // The delegate is looked up synchronously before any job starts. A lookup failure throws
        // to the caller instead of completing the future.
        OutgoingDataStreamManager outgoingDataStreamManager = (OutgoingDataStreamManager) TextStreamHandles.handleMap.get(uniffiHandle);
        OutgoingPacketsTask outgoingPacketsTask = new OutgoingPacketsTask(outgoingDataStreamManager, packets, null);
        FutureCompletion futureCompletion = new FutureCompletion(uniffiFutureCallback, uniffiCallbackData);
        // Completion and cancellation are built from the same callback and data. This lets the job
        // report success or cancellation against the one future Rust is awaiting.
        FutureCancellation futureCancellation = new FutureCancellation(uniffiFutureCallback, uniffiCallbackData);

        // Run the call asynchronously and hand Rust a handle through which it can drop the pending job.
        y0_2 job = D_2.t(Z_2.o, null, null, new SendPacketsBlock(outgoingPacketsTask, futureCancellation, futureCompletion, null), 3);
        // The job is stored in LibraryLoader.handleMap, which is separate from the
        // TextStreamHandles map that holds the delegate.
        long jobHandle = LibraryLoader.handleMap.insert(job);
        uniffiOutDroppedCallback.uniffiSetValue$livekit_uniffi_android_release(new UniffiForeignFutureDroppedCallbackStruct(jobHandle, uniffiForeignFutureDroppedCallbackImpl.INSTANCE));
    }
}
