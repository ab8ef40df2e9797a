/*
 * A coroutine body that submits a poll answer. It POSTs {"choice": n} to
 * /v1/feedback/polls/{pollId}/answer through the activity's ApiClient with the captured token and
 * discards the response. The body never suspends, so the request runs on the calling dispatcher.
 * Any throwable, checked ones included, reaches the caller unwrapped through sneakyThrow.
 */
package app.ptt;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;
import net.cyvivan.sibaruga.pttapp.MainActivity;

import org.json.JSONObject;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class SubmitPollAnswerCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;
    public final String authToken;
    public final String pollId;
    public final int choice;

    public SubmitPollAnswerCoroutine(int choice, Continuation continuation, String authToken, String pollId, MainActivity mainActivity) {
        super(2, continuation);
        this.activity = mainActivity;
        this.authToken = authToken;
        this.pollId = pollId;
        this.choice = choice;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        CoroutineScope scope = (CoroutineScope) p1;
        SubmitPollAnswerCoroutine coroutine = (SubmitPollAnswerCoroutine) create(scope, (Continuation) p2);
        // The result of invokeSuspend is ignored, and invoke always returns Unit.
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SubmitPollAnswerCoroutine(choice, continuation, authToken, pollId, activity);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            CoroutineSingletons aStaticFlag = CoroutineSingletons.COROUTINE_SUSPENDED;
            ResultKt.throwOnFailure(obj);
            ApiClient apiClient = activity.getAudioRoute();
            String pollId = this.pollId;
            // A null pollId throws NullPointerException here, before any request is built.
            Intrinsics.checkNotNull(pollId);
            String authToken = this.authToken;
            // A null token also fails here rather than inside the client.
            Intrinsics.checkNotNullParameter(authToken, "authToken");
            // pollId is put into the path without escaping. Example: pollId "p42" and choice 3
            // send POST /v1/feedback/polls/p42/answer with body {"choice":3}.
            apiClient.sendAuthorized("/v1/feedback/polls/" + pollId + "/answer", "POST", new JSONObject().put("choice", choice).toString(), authToken);
            return Unit.INSTANCE;
        } catch (Throwable th) {
            // sneakyThrow always throws, so this throw is never reached. It only satisfies the
            // compiler.
            throw sneakyThrow(th);
        }
    }

    // Rethrows checked exceptions (e.g. JSONException) without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased at run time, so the original throwable is thrown unchanged.
        throw (T) thrown;
    }
}
