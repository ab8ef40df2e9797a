/*
 * Coroutine body that requests the user's music compressor setting from the client returned by
 * getAudioRoute, authenticating with the captured token. create copies the activity and token into
 * a new instance for each run, and invokeSuspend returns the JSON result directly; with no
 * try/catch, any exception from the request propagates to the caller.
 */
package app.ptt;

import net.cyvivan.sibaruga.pttapp.MainActivity;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class MusicCompressorRequest extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;
    public final String authToken;

    public MusicCompressorRequest(Continuation continuation, String authToken, MainActivity activity) {
        super(2, continuation);
        this.activity = activity;
        this.authToken = authToken;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((MusicCompressorRequest) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        return new MusicCompressorRequest(continuation, this.authToken, this.activity);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        return ApiClient.requestJson$default(this.activity.getAudioRoute(), "/v1/me/music-compressor", null, null, authToken, 6);
    }
}
