/*
 * Coroutine that reports the current account's device location once. It holds the
 * LocationPermissionManager and the account pair. create copies them into a new instance, and
 * invoke runs the body at once instead of scheduling it. The two-argument constructor and the
 * one-argument invoke let a caller run it in place without a parent continuation.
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

public final class ConnectCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final LocationPermissionManager controller;
    public final Pair account;

    public ConnectCoroutine(LocationPermissionManager locationPermissionManager, Pair pair2, Continuation continuation) {
        super(2, continuation);
        this.controller = locationPermissionManager;
        this.account = pair2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        ConnectCoroutine coroutine = (ConnectCoroutine) create(coroutineScope, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        // The body runs synchronously and its result is dropped, so invoke returns Unit.
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ConnectCoroutine(this.controller, this.account, continuation);
    }

    /**
     * Reports the device location with true and null through the ApiClient from
     * controller.cacheStore. It uses account.getSecond(), not account.getFirst().
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        ((ApiClient) this.controller.cacheStore.b()).updateDeviceLocation((String) this.account.getSecond(), true, null);
        return Unit.INSTANCE;
    }

    /** The form LocationReportCoroutine builds: no completion, run in place by invoke(scope). */
    public ConnectCoroutine(LocationPermissionManager locationPermissionManager, Pair pair2) {
        // Delegates with a null completion, so the SuspendLambda has no continuation to resume.
        this(locationPermissionManager, pair2, null);
    }

    public final Object invoke(Object scope) {
        // Passes null as the continuation, which create hands on to the new instance.
        return invoke(scope, null);
    }
}
