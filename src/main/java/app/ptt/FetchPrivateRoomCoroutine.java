/*
 * Confirms a private room for a channel and returns it parsed by ChatHelpersKt.parseRoomInfo, as a
 * two-argument suspend block. It posts the captured generation as JSON to the channel's
 * private-room confirm endpoint, using the activity's access token as read when the block runs,
 * not when it is created. The privateRoom object is then taken from the reply. Any failure,
 * including a missing token, is rethrown unchanged to the awaiting caller.
 */
package app.ptt;

import net.cyvivan.sibaruga.pttapp.MainActivity;

import java.net.URLEncoder;

import org.json.JSONObject;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class FetchPrivateRoomCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity $activity;
    public final String $slug;
    /**
     * Sent as the generation field of the request body.
     */
    public final int $generation;

    public FetchPrivateRoomCoroutine(int i, Continuation continuation, String str, MainActivity mainActivity) {
        super(2, continuation);
        this.$activity = mainActivity;
        this.$slug = str;
        this.$generation = i;
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        return new FetchPrivateRoomCoroutine(this.$generation, completion, this.$slug, this.$activity);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((FetchPrivateRoomCoroutine) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            ResultKt.throwOnFailure(obj);
            ApiClient apiClient = this.$activity.getAudioRoute();
            String str = this.$activity.accessToken;
            // Without an access token, no request is attempted.
            if (str == null) {
                throw new NullPointerException();
            }
            // getJSONObject throws a JSONException if the reply lacks privateRoom, and that
            // exception reaches the caller through sneakyThrow.
            return ChatHelpersKt.parseRoomInfo(apiClient.requestJson("/v1/channels/" + URLEncoder.encode(this.$slug, "UTF-8") + "/private-room/confirm", "POST",
                    new JSONObject().put("generation", this.$generation).toString(), str).getJSONObject("privateRoom"));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
