/*
 * Coroutine body that reads the saved session token for the audio service. It opens a SessionStore
 * on the application context, reads the session JSON and returns its token field as a String. The
 * result is never null, and with no saved session it is an empty string. There is no suspension
 * point, so the result comes back in one call.
 */
package app.ptt;

import android.content.Context;

import net.cyvivan.sibaruga.pttapp.PttAudioService;

import org.json.JSONObject;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

public final class TokenFetchCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final PttAudioService service;

    public TokenFetchCoroutine(PttAudioService pttAudioService, Continuation continuation) {
        super(2, continuation);
        this.service = pttAudioService;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((TokenFetchCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object obj, Continuation continuation) {
        return new TokenFetchCoroutine(this.service, continuation);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        String str;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        Context applicationContext = this.service.getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
        JSONObject readSession = new SessionStore(applicationContext).readSession();
        if (readSession != null) {
            // optString returns an empty string, not null, when the key is missing. A session
            // without a token therefore also gives the empty result.
            str = readSession.optString("token");
        } else {
            str = null;
        }
        String str2 = str;
        // Callers get an empty string instead of null, so they must test for emptiness to detect
        // that no token is saved.
        return str2 == null ? "" : str2;
    }
}
