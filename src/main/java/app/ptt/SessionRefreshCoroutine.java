/*
 * Runs a TokenProvider action of kind 4 on the activity's SessionStore inside runLocked. It
 * therefore executes while holding both the in-process monitor and the session file lock. invoke
 * creates a fresh instance with the given continuation, runs it to completion and returns Unit
 * whatever the body produced.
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

public final class SessionRefreshCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;

    public SessionRefreshCoroutine(MainActivity mainActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = mainActivity;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        SessionRefreshCoroutine coroutine = (SessionRefreshCoroutine) create(coroutineScope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SessionRefreshCoroutine(this.activity, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume value is rethrown before the store is touched.
        ResultKt.throwOnFailure(obj);
        int i = MainActivity.dVersion;
        SessionStore sessionStore = this.activity.getAudioSettings();
        // runLocked blocks the calling thread while it waits for the file lock.
        sessionStore.runLocked(new TokenProvider(sessionStore, 4));
        return Unit.INSTANCE;
    }
}
