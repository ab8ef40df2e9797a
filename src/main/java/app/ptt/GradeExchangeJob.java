/*
 * A one-shot coroutine: it hands the captured controller, request, idempotency key, progress
 * dialog, JSON body and generation to gradeExchangeJob once. It completes with Unit when that call
 * returns, or when it is resumed after the call suspended.
 */
package app.ptt;

import androidx.appcompat.app.AlertDialog;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import org.json.JSONObject;

/**
 * Coroutine body of GradeExchangeJob.kt: runs its suspend function gradeExchangeJob with the captured values.
 */
public final class GradeExchangeJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final GradeExchangeController controller;
    public final String request;
    public final String idempotencyKey;
    public final AlertDialog progress;
    public final JSONObject body;
    public final String generation;
    public int label;

    /** The caller (ViewActionHandler kind 0) passes the user id, the access token and the source in this order. */
    public GradeExchangeJob(GradeExchangeController controller, String idempotencyKey, String generation, AlertDialog progress, JSONObject body, String request, Continuation continuation) {
        // Arity 2 matches Function2: the scope and the continuation.
        super(2, continuation);
        this.controller = controller;
        // Fields are stored by name, so the constructor's parameter order can differ from the
        // order in which gradeExchangeJob takes them.
        this.request = request;
        this.idempotencyKey = idempotencyKey;
        this.progress = progress;
        this.body = body;
        this.generation = generation;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((GradeExchangeJob) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // Arguments go in constructor order (key, generation, progress, body, request). Four of
        // them are Strings, so a swap here would still compile and mix up their values.
        return new GradeExchangeJob(this.controller, this.idempotencyKey, this.generation, this.progress, this.body, this.request, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        switch (this.label) {
            case 0:
                ResultKt.throwOnFailure(result);
                // Set before the call, so that a resume after a suspension finishes instead of
                // sending the exchange a second time.
                this.label = 1;
                Object value = GradeExchangeJobKt.gradeExchangeJob(this.controller, this.request, this.idempotencyKey, this.progress, this.body, this.generation, this);
                if (value == suspended) {
                    return suspended;
                }
                return Unit.INSTANCE;
            case 1:
                // A failure of the suspended exchange arrives here on resume and is rethrown.
                ResultKt.throwOnFailure(result);
                return Unit.INSTANCE;
            default:
                // Any other label means resume reached an instance that was never started through
                // invoke.
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
    }
}
