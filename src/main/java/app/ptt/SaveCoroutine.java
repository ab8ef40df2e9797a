/*
 * Coroutine body that calls respondPrivateRoomInvitation with the activity's access token, the
 * channel slug, the session generation and true, and returns that call's result. invoke builds a
 * fresh instance through create and runs it at once, so every instance shares the same captured
 * activity, channel and session.
 */
package app.ptt;

import ptt.Channel;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineScope;

import net.cyvivan.sibaruga.pttapp.MainActivity;

public final class SaveCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;
    public final Channel config;
    public final PrivateRoomState session;

    public SaveCoroutine(MainActivity activity, Channel config, PrivateRoomState session, Continuation completion) {
        super(2, completion);
        this.activity = activity;
        this.config = config;
        this.session = session;
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        CoroutineScope scope = (CoroutineScope) coroutineScope;
        return ((SaveCoroutine) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new SaveCoroutine(this.activity, this.config, this.session, completion);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed result passed in is rethrown here rather than used as input.
        ResultKt.throwOnFailure(obj);
        int version = MainActivity.dVersion;
        ApiClient api = this.activity.getAudioRoute();
        String token = this.activity.accessToken;
        // accessToken must be set before this runs. A null token throws NullPointerException
        // before any request is made.
        Intrinsics.checkNotNull(token);
        return api.respondPrivateRoomInvitation(token, this.config.slug, this.session.generation, true);
    }
}
