/*
 * A coroutine body that calls fetchGlobalPresentation on the activity's ApiClient with the
 * captured token and returns the result as the coroutine's value. It has no suspension point, so
 * the call runs on whatever thread or dispatcher starts the coroutine. Failures of the fetch
 * propagate to that caller.
 */
package app.ptt;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import net.cyvivan.sibaruga.pttapp.MainActivity;

public final class SessionFetchCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;
    public final String authToken;

    public SessionFetchCoroutine(Continuation continuation, String authToken, MainActivity mainActivity) {
        super(2, continuation);
        this.activity = mainActivity;
        this.authToken = authToken;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        CoroutineScope scope = (CoroutineScope) p1;
        // Makes a new instance bound to the given continuation and runs its body right away, with
        // Unit as the starting result.
        return ((SessionFetchCoroutine) create(scope, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // The scope argument is ignored. Only the token and activity carry over to the copy.
        return new SessionFetchCoroutine(continuation, authToken, activity);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons aStaticFlag = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the value passed in is a Result failure. On a normal start the value is
        // Unit.
        ResultKt.throwOnFailure(obj);
        return activity.getAudioRoute().fetchGlobalPresentation(authToken);
    }
}
