/*
 * Coroutine body that returns the session token string for the PttAudioService's app. invoke makes
 * a fresh instance through create, storing the scope, and runs invokeSuspend once with Unit. The
 * body never suspends, so the result comes back directly.
 */
package app.ptt;

import android.content.Context;

import net.cyvivan.sibaruga.pttapp.PttAudioService;

import org.json.JSONObject;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

// Reads the token from the stored session; yields "" when none is stored or reading fails.
public final class TokenFetcher extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object scope;
    public final PttAudioService audioService;

    public TokenFetcher(final PttAudioService audioService, final Continuation completion) {
        super(2, completion);
        this.audioService = audioService;
    }

    @Override
    public final Object invoke(final Object p1, final Object p2) {
        final CoroutineScope coroutineScope = (CoroutineScope) p1;
        return ((TokenFetcher) this.create(coroutineScope, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(final Object value, final Continuation continuation) {
        // Each create call yields a new instance, so one TokenFetcher can be invoked more than
        // once.
        final TokenFetcher tokenFetcher = new TokenFetcher(this.audioService, continuation);
        tokenFetcher.scope = value;
        return tokenFetcher;
    }

    @Override
    public final Object invokeSuspend(Object o) {
        final Object fallback = "";
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure.
        ResultKt.throwOnFailure(o);
        final CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        final Context service = this.audioService;
        Object token;
        try {
            final Context applicationContext = service.getApplicationContext();
            Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
            final JSONObject session = new SessionStore(applicationContext).readSession();
            if (session != null) {
                // optString gives an empty string when the session has no token key, so token is
                // null here only when no session is stored.
                token = session.optString("token");
            } else {
                token = null;
            }
            if (token == null) {
                token = "";
            }
        }
        catch (final Throwable t) {
            // Catches every Throwable, errors included, and wraps it as a failure value instead of
            // letting it escape the coroutine.
            token = ResultKt.createFailure(t);
        }
        // A captured failure yields the empty token.
        return !(token instanceof Result.Failure) ? token : fallback;
    }
}
