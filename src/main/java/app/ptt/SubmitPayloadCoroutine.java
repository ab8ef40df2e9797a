/*
 * Coroutine body that sends the captured JSON payload to ApiClient.updateDeviceLocation, with true
 * as the flag. The id sent is the second element of the captured Pair. The client comes from the
 * manager's apiClient holder. invoke runs the work synchronously on a new instance and always
 * returns Unit, discarding the body's result.
 */
package app.ptt;

import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import org.json.JSONObject;

public final class SubmitPayloadCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final LocationPermissionManager service;

    public final Pair holder;

    public final JSONObject payload;
    public SubmitPayloadCoroutine(LocationPermissionManager service, Pair holder, JSONObject payload, Continuation continuation) {
        super(2, continuation);
        this.service = service;
        this.holder = holder;
        this.payload = payload;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        SubmitPayloadCoroutine coroutine = (SubmitPayloadCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        // invokeSuspend's return value is ignored; the caller always gets Unit.
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SubmitPayloadCoroutine(service, holder, payload, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure result is rethrown before the request is sent.
        ResultKt.throwOnFailure(obj);
        ApiClient apiClient = (ApiClient) service.apiClient.getValue();
        // The Pair's second element must be a String, or this cast throws ClassCastException.
        apiClient.updateDeviceLocation((String) this.holder.getSecond(), true, this.payload);

        return Unit.INSTANCE;
    }

    /** The form LocationReportCoroutine builds: no completion, run in place by invoke(scope). */
    public SubmitPayloadCoroutine(LocationPermissionManager service, Pair holder, JSONObject payload) {
        // Passes a null completion; create copies the fields into a new instance for each run.
        this(service, holder, payload, null);
    }

    public final Object invoke(Object scope) {
        // Runs with a null continuation, which works because the body never suspends.
        return invoke(scope, null);
    }
}
