/*
 * Coroutine body that reads the saved session, runs a TokenProvider of kind 4 under the
 * SessionStore's runLocked, and returns the session's refreshToken or null. Unlike similar bodies,
 * invoke returns invokeSuspend's value to the caller instead of Unit.
 */
package app.ptt;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;

import kotlinx.coroutines.CoroutineScope;

import net.cyvivan.sibaruga.pttapp.MainActivity;

import org.json.JSONObject;

public final class RefreshTokenLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final /* synthetic */ MainActivity activity;

    public RefreshTokenLoader(MainActivity mainActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = mainActivity;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        return ((RefreshTokenLoader) create(coroutineScope, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new RefreshTokenLoader(this.activity, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        int dVersion = MainActivity.dVersion;
        MainActivity mainActivity = this.activity;
        // The session is read before the locked step, so the returned token comes from this
        // earlier snapshot.
        JSONObject readSession = mainActivity.getAudioSettings().readSession();
        SessionStore audioSettings = mainActivity.getAudioSettings();
        // getClass serves as a null check on the store.
        audioSettings.getClass();
        audioSettings.runLocked(new TokenProvider(audioSettings, 4));
        if (readSession != null) {
            String optString = readSession.optString("refreshToken");
            // A null session, or a refreshToken that is blank or absent, yields null. optString
            // returns an empty string for a missing key, which counts as blank.
            if (optString != null && !StringsKt.isBlank(optString)) {
                return optString;
            }
        }
        return null;
    }
}
