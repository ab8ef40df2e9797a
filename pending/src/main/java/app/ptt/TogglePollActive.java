package app.ptt;

import net.cyvivan.sibaruga.pttapp.MainActivity;

import org.json.JSONObject;

/**
 * Coroutine step that flips a poll's active flag on the server with an authorized PUT to its
 * feedback-poll URL.
 */
public final class TogglePollActive extends S4.i_2 implements a5.p_2 {
    public final MainActivity activity;
    public final String authToken;
    public final JSONObject poll;
    public final boolean currentlyActive;

    public TogglePollActive(MainActivity mainActivity, String authToken, JSONObject poll, boolean currentlyActive, Q4.d_2 continuation) {
        super(2, continuation);
        this.activity = mainActivity;
        this.authToken = authToken;
        this.poll = poll;
        this.currentlyActive = currentlyActive;
    }

    @Override
    public final Object g(Object scope, Object continuation) {
        TogglePollActive togglePollActive = (TogglePollActive) l((Q4.d_2) continuation, (m5.B_2) scope);
        M4.x_2 unit = M4.x_2.a;
        togglePollActive.n(unit);
        return unit;
    }

    @Override
    public final Q4.d_2 l(Q4.d_2 continuation, Object value) {
        MainActivity mainActivity = this.activity;
        String token = this.authToken;
        JSONObject pollObject = this.poll;
        boolean active = this.currentlyActive;
        return new TogglePollActive(mainActivity, token, pollObject, active, continuation);
    }

    @Override
    public final Object n(Object result) {
        try {
            R4.a_2 coroutineSingletons = R4.a_2.COROUTINE_SUSPENDED;
            l3.a_2.h0(result);
            int unused = MainActivity.dVersion;
            ApiClient audioRoute = this.activity.getAudioRoute();
            // getString throws if the poll has no "id"; the catch below rethrows that unchanged.
            String string = this.poll.getString("id");
            b5.i_2.d(string, "getString(...)");
            // The body sends the inverse of the state passed in, e.g. currentlyActive true gives
            // {"active":false}.
            audioRoute.sendAuthorized("/v1/feedback/polls/".concat(string), "PUT", new JSONObject().put("active", !this.currentlyActive).toString(), this.authToken);
            return M4.x_2.a;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions (e.g. JSONException) without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
