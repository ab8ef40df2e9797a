package app.ptt;

import a5.Function2;
import m5.CoroutineScope;
import M4.Unit;
import Q4.Continuation;
import R4.CoroutineSingletons;
import S4.SuspendLambda;
import l3.ResultKt;
import net.cyvivan.sibaruga.pttapp.MainActivity;

/**
 * A coroutine body that loads the activity's audio settings. invoke builds a fresh instance for
 * each call through create.
 */
public final class RefreshCoroutine extends SuspendLambda implements Function2 {
    public final MainActivity activity;

    public RefreshCoroutine(MainActivity activity, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        CoroutineScope coroutineScope = (CoroutineScope) p0;
        // create returns a new instance bound to the given continuation, so this instance's state
        // is never reused across launches.
        RefreshCoroutine continuation = (RefreshCoroutine) create((Continuation) p1, coroutineScope);
        Unit unit = Unit.a;
        return continuation.invokeSuspend(unit);
    }

    @Override
    public final Continuation create(Continuation continuation, Object obj) {
        return new RefreshCoroutine(this.activity, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.h0(obj);
        int i = MainActivity.dVersion;
        MainActivity mainActivity = this.activity;
        // There is no suspension point, so load()'s result is returned directly and
        // COROUTINE_SUSPENDED is never returned.
        return mainActivity.getAudioSettings().load();
    }
}
