/*
 * Coroutine body for a MainActivity that yields whatever getAudioSettings().readSession() returns
 * as its result.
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

public final class RefreshCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;

    public RefreshCoroutine(MainActivity activity, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        CoroutineScope coroutineScope = (CoroutineScope) p0;
        // Each invoke builds a fresh instance through create, so no state carries over between
        // runs, and starts it with Unit as the resume value.
        RefreshCoroutine continuation = (RefreshCoroutine) create(coroutineScope, (Continuation) p1);
        Unit unit = Unit.INSTANCE;
        return continuation.invokeSuspend(unit);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Only the activity is carried into the new instance; the given continuation ties it to
        // the caller.
        return new RefreshCoroutine(this.activity, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the value the coroutine is resumed with is a failure.
        ResultKt.throwOnFailure(obj);
        int i = MainActivity.dVersion;
        MainActivity mainActivity = this.activity;
        // There is no suspension point, so readSession()'s result is returned directly and
        // COROUTINE_SUSPENDED is never returned.
        return mainActivity.getAudioSettings().readSession();
    }
}
