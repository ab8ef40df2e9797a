/*
 * Coroutine body that asks the API for feedback-poll management data, optionally narrowed to one
 * slug. It takes the activity's ApiClient and builds the path /v1/feedback/polls/manage, adding a
 * URL-encoded slug query when a slug is given. It then returns the result of
 * ApiClient.requestJson$default with the auth token as the coroutine's result. It completes
 * without suspending, and invoke makes a fresh copy through create and runs it.
 */
package app.ptt;

import java.net.URLEncoder;

import net.cyvivan.sibaruga.pttapp.MainActivity;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

public final class FeedbackPollsRequest extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String authToken;
    public final MainActivity activity;
    public final String slug;

    public FeedbackPollsRequest(MainActivity mainActivity, String authToken, String slug, Continuation continuation) {
        super(2, continuation);
        this.activity = mainActivity;
        this.authToken = authToken;
        this.slug = slug;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((FeedbackPollsRequest) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new FeedbackPollsRequest(this.activity, this.authToken, this.slug, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
            // A failure handed in through the resumed result is rethrown before the request is
            // built.
            ResultKt.throwOnFailure(obj);
            String query;
            int dVersion = MainActivity.dVersion;
            ApiClient apiClient = this.activity.getAudioRoute();
            final String token = this.authToken;
            // A null authToken throws here, before any path is built or request made.
            Intrinsics.checkNotNullParameter(token, "authToken");
            final String slug = this.slug;
            // A null slug adds no query, giving /v1/feedback/polls/manage. The slug "a b" is
            // encoded as form data and gives /v1/feedback/polls/manage?slug=a+b.
            if (slug == null) {
                query = "";
            } else {
                String encoded = URLEncoder.encode(slug, "UTF-8");
                if (encoded == null) {
                    query = "";
                } else {
                    StringBuilder sb = new StringBuilder("?slug=");
                    sb.append(encoded);
                    query = sb.toString();
                }
            }
            StringBuilder sb2 = new StringBuilder("/v1/feedback/polls/manage");
            sb2.append(query);
            // Whatever requestJson$default returns becomes the coroutine's result unchanged.
            return ApiClient.requestJson$default(apiClient, sb2.toString(), null, null, token, 6);
        } catch (Throwable thrown) {
            // Every throwable, checked or unchecked, reaches the coroutine's caller as it was
            // thrown, without wrapping.
            throw rethrow(thrown);
        }
    }

    // Lets checked exceptions pass through unchanged
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
