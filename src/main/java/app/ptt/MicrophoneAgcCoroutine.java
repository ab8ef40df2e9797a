/*
 * Requests /v1/me/microphone-agc with the captured auth token and returns whatever requestJson
 * returns, as a two-argument suspend block. invoke creates a fresh instance for the given
 * continuation and runs it immediately. The request completes without suspending, and a failure
 * result passed in is rethrown before it starts. The activity's audio route supplies the client,
 * so the call uses that object's configuration.
 */
package app.ptt;

import net.cyvivan.sibaruga.pttapp.MainActivity;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class MicrophoneAgcCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity $activity;
    public final String $authToken;

    public MicrophoneAgcCoroutine(Continuation continuation, String str, MainActivity mainActivity) {
        super(2, continuation);
        this.$activity = mainActivity;
        this.$authToken = str;
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        return new MicrophoneAgcCoroutine(completion, this.$authToken, this.$activity);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((MicrophoneAgcCoroutine) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        return ApiClient.requestJson$default(this.$activity.getAudioRoute(), "/v1/me/microphone-agc", null, null, this.$authToken, 6);
    }
}
