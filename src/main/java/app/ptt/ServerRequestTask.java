package app.ptt;

import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine body that reads a device location through the ApiClient from services.cacheStore,
 * passing params.getSecond(), path and query.
 */
public final class ServerRequestTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final LocationPermissionManager services;
    public final Pair params;
    public final String path;
    public final String query;

    public ServerRequestTask(LocationPermissionManager services, Pair params, String path, String query, Continuation completion) {
        super(2, completion);
        this.services = services;
        this.params = params;
        this.path = path;
        this.query = query;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        return ((ServerRequestTask) create(coroutineScope, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        return new app.ptt.ServerRequestTask(this.services, this.params, this.path, this.query, completion);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // cacheStore.b() is called on each run, not at construction, so every copy made by create uses
        // what the store yields at that moment.
        return ((ApiClient) this.services.cacheStore.b()).getUserDeviceLocation((String) this.params.getSecond(), this.path, this.query);
    }
}
