package app.ptt;

import M4.Unit;
import Q4.Continuation;
import R4.CoroutineSingletons;
import S4.SuspendLambda;
import a5.Function2;
import l3.a_2;
import m5.CoroutineScope;
import net.cyvivan.sibaruga.pttapp.MainActivity;

/**
 * Coroutine body that fetches the channel event for the session's slug with the given token
 * through the activity's audio route.
 */
public final class SessionInfoLoader extends SuspendLambda implements Function2 {
    public final MainActivity activity;
    public final String token;
    public final Channel session;

    @Override
    public final Object invoke(Object value, Object continuation) {
        CoroutineScope coroutine = (CoroutineScope) value;
        return ((SessionInfoLoader) l((Continuation) continuation, coroutine)).invokeSuspend(Unit.a);
    }

    @Override
    public final Continuation l(Continuation continuation, Object obj) {
        // The constructor order is channel, continuation, token, activity, which differs from the
        // field order.
        return new SessionInfoLoader(this.session, continuation, this.token, this.activity);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutine = CoroutineSingletons.COROUTINE_SUSPENDED;
        a_2.h0(obj);
        int i_1 = MainActivity.dVersion;
        // The value returned here is the coroutine's result.
        return this.activity.getAudioRoute().getChannelEvent(this.token, this.session.slug);
    }

    public SessionInfoLoader(Channel channel, Continuation continuation, String str, MainActivity mainActivity) {
        super(2, continuation);
        this.activity = mainActivity;
        this.token = str;
        this.session = channel;
    }
}
