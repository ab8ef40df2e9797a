/*
 * Coroutine body that posts a feedback suggestion. invoke builds a new instance through create and
 * runs it at once with Unit. invokeSuspend sends a POST to /v1/feedback/suggestions through the
 * activity's ApiClient, with a JSON object whose only key is "body" and authorised with authToken,
 * then finishes with Unit.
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
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

public final class FeedbackPostTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;
    public final String authToken;
    public final String body;

    public FeedbackPostTask(MainActivity activity, String authToken, String body, Continuation completion) {
        super(2, completion);
        this.activity = activity;
        this.authToken = authToken;
        this.body = body;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        return ((FeedbackPostTask) create(coroutineScope, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        // create copies the captured activity, token and body into a fresh instance tied to the
        // new completion, so each launch runs its own copy.
        return new app.ptt.FeedbackPostTask(this.activity, this.authToken, this.body, completion);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
            // throwOnFailure rethrows when the value passed in is a failed result. invokeSuspend
            // has no suspension point, so the request runs to the end on whatever thread runs the
            // coroutine, and the value sendAuthorized returns is not used.
            ResultKt.throwOnFailure(obj);
            int i = MainActivity.dVersion;
            ApiClient client = this.activity.getAudioRoute();
            Intrinsics.checkNotNullParameter(this.authToken, "authToken");
            Intrinsics.checkNotNullParameter(this.body, "body");
            client.sendAuthorized(
                    "/v1/feedback/suggestions",
                    "POST",
                    new JSONObject().put("body", this.body).toString(),
                    this.authToken
            );
            return Unit.INSTANCE;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions (such as JSONException) without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
