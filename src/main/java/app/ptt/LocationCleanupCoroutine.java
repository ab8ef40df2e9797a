package app.ptt;

import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * Coroutine body of LocationCleanupCoroutine.kt: runs its suspend function cleanupLocation with the captured values.
 */
public final class LocationCleanupCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final LocationPermissionManager manager;
    public final Pair userId;
    public int label;

    public LocationCleanupCoroutine(LocationPermissionManager manager, Pair userId, Continuation continuation) {
        super(2, continuation);
        this.manager = manager;
        this.userId = userId;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((LocationCleanupCoroutine) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new LocationCleanupCoroutine(this.manager, this.userId, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        switch (this.label) {
            case 0:
                ResultKt.throwOnFailure(result);
                this.label = 1;
                Object value = LocationCleanupCoroutineKt.cleanupLocation(this.manager, this.userId, this);
                if (value == suspended) {
                    return suspended;
                }
                return Unit.INSTANCE;
            case 1:
                ResultKt.throwOnFailure(result);
                return Unit.INSTANCE;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
    }
}
