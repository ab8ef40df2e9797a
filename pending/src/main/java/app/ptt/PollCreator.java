package app.ptt;

import java.util.ArrayList;

import net.cyvivan.sibaruga.pttapp.MainActivity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Posts a new feedback poll built from the captured fields. The request body is assembled only
 * when the coroutine runs.
 */
public final class PollCreator extends S4.i_2 implements a5.p_2 {
    public final /* synthetic */ MainActivity activity;
    public final /* synthetic */ String authToken;
    public final /* synthetic */ String description;
    public final /* synthetic */ ArrayList options;
    public final /* synthetic */ String slug;
    public final /* synthetic */ String title;

    public PollCreator(MainActivity mainActivity, String str, String str2, String str3, String str4, ArrayList arrayList, Q4.d_2 continuation) {
        super(2, continuation);
        this.activity = mainActivity;
        this.authToken = str;
        this.slug = str2;
        this.title = str3;
        this.description = str4;
        this.options = arrayList;
    }

    @Override
    public final Object g(Object obj, Object obj2) {
        m5.B_2 coroutineScope = (m5.B_2) obj;
        PollCreator pollCreator = (PollCreator) l((Q4.d_2) obj2, coroutineScope);
        M4.x_2 unit = M4.x_2.a;
        pollCreator.n(unit);
        return unit;
    }

    @Override
    public final Q4.d_2 l(Q4.d_2 continuation, Object obj) {
        return new PollCreator(this.activity, this.authToken, this.slug, this.title, this.description, this.options, continuation);
    }

    @Override
    public final Object n(Object obj) {
        // JSON building and the request can throw checked exceptions. They propagate unchanged
        // through sneakyThrow instead of being wrapped.
        try {
            R4.a_2 coroutineSingletons = R4.a_2.COROUTINE_SUSPENDED;
            l3.a_2.h0(obj);
            int dVersion = MainActivity.dVersion;
            ApiClient audioRoute = this.activity.getAudioRoute();
            String authToken = this.authToken;
            b5.i_2.e(authToken, "authToken");
            String title = this.title;
            b5.i_2.e(title, "title");
            String description = this.description;
            b5.i_2.e(description, "description");
            ArrayList options = this.options;
            JSONObject jSONObject = new JSONObject();
            // A null slug is sent as JSON null through JSONObject.NULL. Passing plain null to put
            // would remove the key, so the server would get no slug field.
            Object str = this.slug;
            // options is serialized with one JSONArray entry per list element, in list order.
            audioRoute.sendAuthorized("/v1/feedback/polls", "POST",
                    jSONObject.put("slug", str == null ? JSONObject.NULL : str).put("question", title).put("description", description)
                    .put("options", new JSONArray(options)).toString(), authToken);
            return M4.x_2.a;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /* Rethrows a checked exception without declaring it */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
