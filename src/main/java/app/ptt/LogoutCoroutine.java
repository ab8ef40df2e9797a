/*
 * Tells the server to end a session by posting the refresh token to /v1/auth/logout. invoke builds
 * a fresh copy bound to the given scope and runs its body at once, so the network call blocks the
 * calling thread and nothing suspends. Failures are caught and dropped, and the result is always
 * Unit.
 */
package app.ptt;

import net.cyvivan.sibaruga.pttapp.MainActivity;

import org.json.JSONObject;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class LogoutCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public Object scope;
    public final MainActivity activity;
    public final String refreshToken;

    public LogoutCoroutine(final Continuation obj, final String refreshToken, final MainActivity activity) {
        super(2, obj);
        this.activity = activity;
        this.refreshToken = refreshToken;
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {
        final CoroutineScope coroutineScope = (CoroutineScope) o;
        // create copies the captured token and activity, so this instance serves as a template for
        // each run.
        final LogoutCoroutine coroutine = (LogoutCoroutine) this.create(coroutineScope, (Continuation) o2);
        final Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(final Object o, final Continuation continuation) {
        final LogoutCoroutine coroutine = new LogoutCoroutine(continuation, this.refreshToken, this.activity);
        coroutine.scope = o;
        return coroutine;
    }

    @Override
    public final Object invokeSuspend(final Object o) {
        final CoroutineSingletons coroutine_SUSPENDED = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(o);
        final CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        final MainActivity sessionController = this.activity;
        final String refreshToken = this.refreshToken;
        try {
            final int dVersion = MainActivity.dVersion;
            // The body is {"refreshToken": token}. If the token is null, org.json's put removes
            // the key and "{}" is sent.
            ApiClient.requestJson$default(sessionController.getAudioRoute(), "/v1/auth/logout", "POST", new JSONObject().put("refreshToken", refreshToken).toString(), null, 8);
        } catch (Throwable e) {
            // The error is wrapped and then discarded, so invoke returns Unit even when the
            // request fails.
            ResultKt.createFailure(e);
        }

        return Unit.INSTANCE;
    }
}
