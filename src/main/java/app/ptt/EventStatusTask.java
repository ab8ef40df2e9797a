/*
 * Uploads a channel's list of event statuses to the server with an authenticated PUT. The token
 * captured at launch must still equal the activity's current access token, otherwise the task
 * fails with IllegalStateException before anything is sent. Each (id, label) pair becomes one JSON
 * object in a "statuses" array, and the channel slug is URL-encoded into the path. invoke runs the
 * body to completion, discards its result and returns Unit.
 */
package app.ptt;

import ptt.Channel;
import java.net.URLEncoder;
import java.util.ArrayList;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;
import net.cyvivan.sibaruga.pttapp.MainActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class EventStatusTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String $authToken;
    public final MainActivity activity;
    public final Channel $channel;
    public final ArrayList $statuses;

    public EventStatusTask(String authToken, MainActivity mainActivity, Channel channel, ArrayList statuses, Continuation continuation) {
        super(2, continuation);
        this.$authToken = authToken;
        this.activity = mainActivity;
        this.$channel = channel;
        this.$statuses = statuses;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        EventStatusTask task = (EventStatusTask) create(coroutineScope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        task.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new EventStatusTask(this.$authToken, this.activity, this.$channel, this.$statuses, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
            ResultKt.throwOnFailure(obj);
            MainActivity mainActivity = this.activity;
            String accessToken = mainActivity.accessToken;
            String authToken = this.$authToken;
            // Example: if accessToken was replaced or cleared after the task was launched, the two
            // values differ and the check throws, so no request is made.
            if (!Intrinsics.areEqual(authToken, accessToken)) {
                throw new IllegalStateException("Check failed.");
            }
            ApiClient apiClient = mainActivity.getAudioRoute();
            String slug = this.$channel.slug;
            JSONArray statuses = new JSONArray();
            // Each element must be a Pair of two Strings. Any other element type fails the cast,
            // and the catch below rethrows that failure.
            for (Pair status : (ArrayList<Pair>) this.$statuses) {
                String key = (String) status.getFirst();
                String label = (String) status.getSecond();
                statuses.put(new JSONObject().put("id", key).put("label", label));
            }
            // URL-encoding keeps a slug containing '/' or spaces from changing the path. For
            // example, "a b" becomes "a+b".
            apiClient.request("/v1/channels/" + URLEncoder.encode(slug, "UTF-8") + "/event/statuses", "PUT",
                    new JSONObject().put("statuses", statuses).toString(), authToken);
            return Unit.INSTANCE;
        } catch (Throwable thrown) {
            // Rethrows any failure unchanged, including checked ones such as JSONException or
            // UnsupportedEncodingException, without wrapping it.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * The unchecked generic cast lets a checked exception leave a method that does not declare it.
     * The RuntimeException return type lets callers write "throw sneakyThrow(...)".
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
