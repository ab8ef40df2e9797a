/*
 * Runs submitFeedback as a two-argument suspend lambda. invoke first builds a copy through create
 * that carries the caller's continuation, then starts the copy with Unit. The copy's invokeSuspend
 * sets label to 1 before calling submitFeedback, so a suspended call resumes into the branch that
 * only checks for failure. The request id, channel, message, dialog and button are final and are
 * forwarded in constructor order.
 */
package app.ptt;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import net.cyvivan.sibaruga.pttapp.MainActivity;

/**
 * Coroutine body of SubmitFeedback.kt: runs its suspend function submitFeedback with the captured values.
 */
public final class SubmitFeedback extends SuspendLambda implements Function2<Object, Object, Object> {
    public final int requestId;
    public final MainActivity activity;
    public final String channel;
    public final AlertDialog dialog;
    public final AppCompatButton button;
    public final String message;
    /**
     * 0 before submitFeedback is called and 1 after it; the default branch rejects anything else.
     */
    public int label;

    public SubmitFeedback(int requestId, MainActivity activity, String channel, AlertDialog dialog, AppCompatButton button, String message, Continuation continuation) {
        // Arity 2 matches Function2; the continuation passed here is resumed once this body
        // completes.
        super(2, continuation);
        this.requestId = requestId;
        this.activity = activity;
        this.channel = channel;
        this.dialog = dialog;
        this.button = button;
        this.message = message;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((SubmitFeedback) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new SubmitFeedback(this.requestId, this.activity, this.channel, this.dialog, this.button, this.message, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        switch (this.label) {
            case 0:
                ResultKt.throwOnFailure(result);
                this.label = 1;
                // Passing this as the continuation means that a suspension of submitFeedback later
                // resumes this object, with label already 1.
                Object value = SubmitFeedbackKt.submitFeedback(this.requestId, this.activity, this.channel, this.dialog, this.button, this.message, this);
                if (value == suspended) {
                    return suspended;
                }
                return Unit.INSTANCE;
            case 1:
                // On resumption only a failure is acted on, by rethrowing it; submitFeedback's own
                // value is dropped and Unit is returned.
                ResultKt.throwOnFailure(result);
                return Unit.INSTANCE;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
    }
}
