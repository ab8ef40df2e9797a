package app.ptt;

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

public final class EventStatusTask extends S4.i_2 implements Function2 {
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
        EventStatusTask task = (EventStatusTask) l((Continuation) continuation, coroutineScope);
        Unit unit = Unit.INSTANCE;
        task.n(unit);
        return unit;
    }

    @Override
    public final Continuation l(Continuation continuation, Object obj) {
        return new EventStatusTask(this.$authToken, this.activity, this.$channel, this.$statuses, continuation);
    }

    @Override
    public final Object n(Object obj) {
        try {
            CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
            l3.a_2.h0(obj);
            MainActivity mainActivity = this.activity;
            String accessToken = mainActivity.accessToken;
            String authToken = this.$authToken;
            if (!Intrinsics.areEqual(authToken, accessToken)) {
                throw new IllegalStateException("Check failed.");
            }
            ApiClient apiClient = mainActivity.getApiClient();
            String slug = this.$channel.slug;
            JSONArray statuses = new JSONArray();
            for (M4.h_2 status : (ArrayList<M4.h_2>) this.$statuses) {
                String key = (String) status.o;
                String label = (String) status.p;
                statuses.put(new JSONObject().put("", key).put("label", label));
            }
            apiClient.request(A.g_2.g("/v1/channels/", URLEncoder.encode(slug, "UTF-8"), "/event/statuses"), "PUT",
                    new JSONObject().put("statuses", statuses).toString(), authToken);
            return Unit.INSTANCE;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
