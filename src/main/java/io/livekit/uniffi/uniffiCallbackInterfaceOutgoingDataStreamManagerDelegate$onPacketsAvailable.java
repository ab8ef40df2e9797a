/*
 * Handles the asynchronous packets-available upcall for an OutgoingDataStreamManager. The manager
 * is looked up in the shared TextStreamHandles map and wrapped with the packets in an
 * OutgoingPacketsTask. It is launched as a GlobalScope coroutine together with completion and
 * cancellation objects, both wrapping Rust's future callback and its callback data, so callback
 * returns without waiting. The resulting Job is stored in LibraryLoader's handle map, and its
 * handle is written into the out struct so Rust can later invoke the dropped callback for that
 * job.
 */
package io.livekit.uniffi;

import app.datatrack.OutgoingDataStreamManager;
import kotlin.jvm.internal.Intrinsics;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.GlobalScope;
import kotlinx.coroutines.Job;

public final class uniffiCallbackInterfaceOutgoingDataStreamManagerDelegate$onPacketsAvailable implements UniffiCallbackInterfaceOutgoingDataStreamManagerDelegateMethod0 {
    public static final uniffiCallbackInterfaceOutgoingDataStreamManagerDelegate$onPacketsAvailable INSTANCE = new uniffiCallbackInterfaceOutgoingDataStreamManagerDelegate$onPacketsAvailable();

    private uniffiCallbackInterfaceOutgoingDataStreamManagerDelegate$onPacketsAvailable() {
    }

    @Override
    public void callback(long uniffiHandle, RustBuffer.ByValue packets, UniffiForeignFutureCompleteVoid uniffiFutureCallback, long uniffiCallbackData, UniffiForeignFutureDroppedCallbackStruct uniffiOutDroppedCallback) throws InternalException {
        Intrinsics.checkNotNullParameter(packets, "packets");
        Intrinsics.checkNotNullParameter(uniffiFutureCallback, "uniffiFutureCallback");
        Intrinsics.checkNotNullParameter(uniffiOutDroppedCallback, "uniffiOutDroppedCallback");
        OutgoingDataStreamManager outgoingDataStreamManager = (OutgoingDataStreamManager) TextStreamHandles.handleMap.get(uniffiHandle);
        OutgoingPacketsTask outgoingPacketsTask = new OutgoingPacketsTask(outgoingDataStreamManager, packets, null);
        FutureCompletion futureCompletion = new FutureCompletion(uniffiFutureCallback, uniffiCallbackData);
        FutureCancellation futureCancellation = new FutureCancellation(uniffiFutureCallback, uniffiCallbackData);

        // Run the call asynchronously and hand Rust a handle through which it can drop the pending job.
        Job job = BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SendPacketsBlock(outgoingPacketsTask, futureCancellation, futureCompletion, null));
        long jobHandle = LibraryLoader.handleMap.insert(job);
        // No call status is written here; the outcome reaches Rust through the completion and
        // cancellation objects handed to the block.
        uniffiOutDroppedCallback.uniffiSetValue$livekit_uniffi_android_release(new UniffiForeignFutureDroppedCallbackStruct(jobHandle, uniffiForeignFutureDroppedCallbackImpl.INSTANCE));
    }
}
