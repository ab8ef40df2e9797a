/*
 * Runs a single getConnectionStatus call for a room and mode as a coroutine body, always passing
 * true as the third argument. invoke makes a fresh copy through create and runs it with Unit. The
 * body has no suspension point and returns the repository's result directly.
 */
package app.ptt;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class VisibilityUpdateCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ApiClient repository;
    public final String roomId;
    public final String mode;

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows the exception held in obj if it is a failed Result; the Unit from invoke passes
        // through.
        ResultKt.throwOnFailure(obj);
        String mode = this.mode;
        return this.repository.getConnectionStatus(this.roomId, mode, true);
    }

    public VisibilityUpdateCoroutine(ApiClient clubRepository, String str, String str2, Continuation continuation) {
        // Arity 2 matches Function2: the coroutine scope and the continuation.
        super(2, continuation);
        this.repository = clubRepository;
        this.roomId = str;
        this.mode = str2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        return ((VisibilityUpdateCoroutine) create(coroutineScope, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // The copy carries the same repository, room id and mode, so every run sends identical
        // arguments.
        return new VisibilityUpdateCoroutine(this.repository, this.roomId, this.mode, continuation);
    }
}
