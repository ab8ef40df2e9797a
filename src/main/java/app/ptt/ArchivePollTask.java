/*
 * Coroutine body that archives a feedback poll. It sends a PUT to /v1/feedback/polls/ followed by
 * the poll's id, with body {"archived":true}, authorized by the captured token and sent through
 * the activity's API client. There is no suspension point, so a single invokeSuspend call performs
 * the whole request on whatever thread runs it.
 */
package app.ptt;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import net.cyvivan.sibaruga.pttapp.MainActivity;

import org.json.JSONObject;

import kotlin.ResultKt;
import kotlinx.coroutines.CoroutineScope;

public final class ArchivePollTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;
    public final String authToken;
    public final JSONObject pollJson;

    public ArchivePollTask(MainActivity mainActivity, String str, JSONObject jSONObject, Continuation continuation) {
        super(2, continuation);
        this.activity = mainActivity;
        this.authToken = str;
        this.pollJson = jSONObject;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Builds a fresh copy through create and runs it with Unit; the scope argument is only
        // cast.
        return ((ArchivePollTask) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Copies the captured activity, token and poll so each run starts from new coroutine
        // state.
        return new ArchivePollTask(this.activity, this.authToken, this.pollJson, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
            // Rethrows a failure passed in as the resume value before doing any work.
            ResultKt.throwOnFailure(obj);
            int i = MainActivity.dVersion;
            ApiClient apiClient = this.activity.getAudioRoute();
            // getString throws JSONException when id is missing; that exception and any request
            // error leave through sneakyThrow unchanged.
            String string = this.pollJson.getString("id");
            Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
            apiClient.sendAuthorized("/v1/feedback/polls/".concat(string), "PUT", new JSONObject().put("archived", true).toString(), this.authToken);
            return Unit.INSTANCE;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
