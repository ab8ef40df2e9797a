/*
 * Coroutine body that fetches the authorities of one channel from the API and returns the JSON
 * response, or null if anything throws. invoke follows the Kotlin coroutine pattern: create copies
 * the captured channel, token and activity into a fresh instance bound to the new continuation,
 * and invokeSuspend performs the request.
 */
package app.ptt;

import java.net.URLEncoder;

import net.cyvivan.sibaruga.pttapp.MainActivity;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import ptt.Channel;

public final class ChannelAuthoritiesRequest extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object L$0;
    public final MainActivity activity;
    public final String authToken;
    public final Channel channel;

    public ChannelAuthoritiesRequest(Channel channel, Continuation continuation, String authToken, MainActivity activity) {
        super(2, continuation);
        this.activity = activity;
        this.authToken = authToken;
        this.channel = channel;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // Each invocation builds a new instance through create, so runs do not share state.
        return ((ChannelAuthoritiesRequest) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        ChannelAuthoritiesRequest request = new ChannelAuthoritiesRequest(this.channel, continuation, this.authToken, this.activity);
        request.L$0 = scope;
        return request;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object response;
        try {
            ApiClient apiClient = this.activity.getAudioRoute();
            String slug = this.channel.slug;
            // The slug is URL-encoded as UTF-8 before going into the path, so "a b" becomes "a+b".
            // No continuation is passed, so the request runs inside this step without suspending.
            response = ApiClient.requestJson$default(apiClient, "/v1/channels/" + URLEncoder.encode(slug, "UTF-8") + "/authorities", null, null, authToken, 6);
        } catch (Throwable throwable) {
            response = ResultKt.createFailure(throwable);
        }
        // A failed request yields null instead of the failure.
        return response instanceof Result.Failure ? null : response;
    }
}
