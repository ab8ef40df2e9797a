package app.ptt;

import net.cyvivan.sibaruga.pttapp.MainActivity;

import org.json.JSONObject;

/**
 * Coroutine body that POSTs the user's text to /v1/feedback/suggestions using the caller's token.
 */
public final class FeedbackPostTask extends S4.i_2 implements a5.p_2 {
    public final MainActivity activity;
    public final String authToken;
    public final String body;

    public FeedbackPostTask(MainActivity activity, String authToken, String body, Q4.d_2 completion) {
        super(2, completion);
        this.activity = activity;
        this.authToken = authToken;
        this.body = body;
    }

    @Override
    public final Object g(Object obj, Object obj2) {
        m5.B_2 coroutineScope = (m5.B_2) obj;
        return ((FeedbackPostTask) l((Q4.d_2) obj2, coroutineScope)).n(M4.x_2.a);
    }

    @Override
    public final Q4.d_2 l(Q4.d_2 completion, Object obj) {
        return new app.ptt.FeedbackPostTask(this.activity, this.authToken, this.body, completion);
    }

    @Override
    public final Object n(Object obj) {
        try {
            R4.a_2 coroutineSingletons = R4.a_2.COROUTINE_SUSPENDED;
            l3.a_2.h0(obj);
            int i = MainActivity.dVersion;
            ApiClient client = this.activity.getAudioRoute();
            b5.i_2.e(this.authToken, "authToken");
            b5.i_2.e(this.body, "body");
            client.sendAuthorized(
                    "/v1/feedback/suggestions",
                    "POST",
                    new JSONObject().put("body", this.body).toString(),
                    this.authToken
            );
            return M4.x_2.a;
        } catch (Throwable thrown) {
            // Any exception thrown here, JSONException included, reaches the coroutine unwrapped.
            // Nothing is caught or retried.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions (such as JSONException) without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
