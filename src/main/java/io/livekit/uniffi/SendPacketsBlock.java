/*
 * Coroutine state machine for that body. create copies the three functions into an instance bound
 * to the completion, and invoke starts it. Label 0 calls makeCall; if that suspends, label 1
 * receives the resumed result. Once makeCall finishes, either handleSuccess or handleError is
 * called.
 */
package io.livekit.uniffi;

import java.nio.ByteBuffer;
import java.nio.charset.CodingErrorAction;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import util.ToastUtil;

/**
 * The coroutine body launched for an async foreign call: runs makeCall, then reports the value
 * through handleSuccess, or any exception through handleError as code 2 with its text.
 */
public final class SendPacketsBlock extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Function1 makeCall;
    public final Function1 handleError;
    public final Function1 handleSuccess;
    /**
     * 0 before the first run, 1 while waiting on makeCall's resumption.
     */
    public int label;

    public SendPacketsBlock(Function1 makeCall, Function1 handleError, Function1 handleSuccess, Continuation continuation) {
        super(2, continuation);
        this.makeCall = makeCall;
        this.handleError = handleError;
        this.handleSuccess = handleSuccess;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new SendPacketsBlock(this.makeCall, this.handleError, this.handleSuccess, completion);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((SendPacketsBlock) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        // throwOnFailure sits inside the try, so a failure delivered on resumption is reported the
        // same way as one thrown directly by makeCall.
        try {
            switch (this.label) {
                case 0:
                    ResultKt.throwOnFailure(result);
                    this.label = 1;
                    result = this.makeCall.invoke(this);
                    if (result == suspended) {
                        return suspended;
                    }
                    break;
                case 1:
                    ResultKt.throwOnFailure(result);
                    break;
                default:
                    throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
            }
        } catch (Exception e) {
            ByteBuffer encoded = ToastUtil.encode(Charsets.UTF_8.newEncoder(), CodingErrorAction.REPORT, e.toString(), "run(...)");
            // The buffer is sized to the encoded byte count, so put fills it exactly. It is not
            // freed here; it goes to handleError inside the status.
            RustBuffer.ByValue errorBuf = RustBufferCompanion.alloc(encoded.limit());
            ByteBuffer asByteBuffer = errorBuf.asByteBuffer();
            Intrinsics.checkNotNull(asByteBuffer);
            asByteBuffer.put(encoded);
            UniffiRustCallStatus.ByValue status = new UniffiRustCallStatus.ByValue();
            status.code = (byte) 2;
            status.error_buf = errorBuf;
            this.handleError.invoke(status);
            return Unit.INSTANCE;
        }
        // Reached only after makeCall returns normally, whether on the first run or after a
        // resumption.
        this.handleSuccess.invoke(result);
        return Unit.INSTANCE;
    }
}
