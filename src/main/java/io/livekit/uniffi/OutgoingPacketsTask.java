/*
 * Coroutine state machine for one suspending delegate call. create builds a fresh instance with
 * the same manager and packets, bound to the given completion. invoke starts that instance, and
 * its invokeSuspend either makes the call or picks up its resumed result.
 */
package io.livekit.uniffi;

import app.datatrack.OutgoingDataStreamManager;

import java.util.List;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;

/**
 * The suspending call to the delegate: lifts the packet list and awaits onPacketsAvailable.
 */
public final class OutgoingPacketsTask extends SuspendLambda implements Function1<Object, Object> {
    public final OutgoingDataStreamManager manager;
    public final RustBuffer.ByValue packets;
    /**
     * 0 before the call, 1 once the call has been made and may be resuming.
     */
    public int label;

    public OutgoingPacketsTask(OutgoingDataStreamManager manager, RustBuffer.ByValue packets, Continuation continuation) {
        super(1, continuation);
        this.manager = manager;
        this.packets = packets;
    }

    @Override
    public final Continuation create(Continuation completion) {
        return new OutgoingPacketsTask(this.manager, this.packets, completion);
    }

    @Override
    public final Object invoke(Object continuation) {
        return ((OutgoingPacketsTask) create((Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        switch (this.label) {
            case 0:
                ResultKt.throwOnFailure(result);
                // The label is set to 1 before the call, so a resumption lands in case 1 instead
                // of making the call again.
                this.label = 1;
                result = this.manager.onPacketsAvailable((List) ConverterUtils.liftValue(ByteArrayListConverter.INSTANCE, this.packets), this);
                if (result == suspended) {
                    return suspended;
                }
                return result;
            case 1:
                // After any delivered failure is rethrown, the resumed value is returned as the
                // call's result.
                ResultKt.throwOnFailure(result);
                return result;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
    }
}
