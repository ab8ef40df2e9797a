package app.ptt;

import java.util.Collection;
import java.util.Iterator;
import java.util.regex.Pattern;

import net.cyvivan.sibaruga.pttapp.MainActivity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Coroutine body that asks the audio route's ApiClient for radio bots and returns the accepted bot
 * IDs.
 */
public final class RadioBotsFetchTask extends S4.i_2 implements a5.p_2 {
    public final MainActivity activity;
    public final String authToken;

    public RadioBotsFetchTask(Q4.d_2 completion, String authToken, MainActivity activity) {
        super(2, completion);
        this.activity = activity;
        this.authToken = authToken;
    }

    @Override
    public final Object g(Object obj, Object obj2) {
        m5.B_2 coroutineScope = (m5.B_2) obj;
        return ((RadioBotsFetchTask) l((Q4.d_2) obj2, coroutineScope)).n(M4.x_2.a);
    }

    @Override
    public final Q4.d_2 l(Q4.d_2 completion, Object obj) {
        // l builds a fresh task with the same token and activity and ignores the scope argument; g
        // runs that copy's n.
        return new app.ptt.RadioBotsFetchTask(completion, this.authToken, this.activity);
    }

    @Override
    public final Object n(Object obj) {
        R4.a_2 coroutineSingletons = R4.a_2.COROUTINE_SUSPENDED;
        l3.a_2.h0(obj);
        int i = MainActivity.dVersion;
        ApiClient client = this.activity.getAudioRoute();
        String authToken = this.authToken;
        b5.i_2.e(authToken, "authToken");
        JSONObject jsonObject = ApiClient.requestJson(
                client,
                "/v1/radio-bot/request-ui",
                null, null, authToken, 6
        );
        // Two response shapes are handled: a "bots" array, or a single "botId" when that array is
        // absent or not an array.
        JSONArray bots = jsonObject.optJSONArray("bots");
        if (bots == null) {
            String botId = jsonObject.optString("botId");
            b5.i_2.b(botId);
            // An ID is kept only when the whole string is 36 characters of hex digits and '-', the
            // length of a hyphenated UUID such as 123e4567-e89b-12d3-a456-426614174000. A missing
            // key fails this check.
            Pattern pattern = Pattern.compile("[a-fA-F0-9-]{36}");
            b5.i_2.d(pattern, "compile(...)");
            String match = pattern.matcher(botId).matches() ? botId : null;
            return match != null ? l3.a_2.d0(match) : N4.u_2.o;
        }
        O4.j_2 collector = new O4.j_2(new O4.g_2());
        int count = bots.length();
        for (int i0 = 0; i0 < count; i0++) {
            JSONObject bot = bots.optJSONObject(i0);
            if (bot != null) {
                // A bot qualifies only if some entry of its capabilities equals "radio_request".
                // Non-object entries, bots without capabilities and IDs that fail the pattern are
                // skipped silently.
                JSONArray caps = bot.optJSONArray("capabilities");
                if (caps != null) {
                    g5.b_2 indices = O5.l.P(0, caps.length());
                    boolean hasRadioRequest;
                    // An empty capabilities array gives false without iterating.
                    if (indices instanceof Collection && ((Collection) indices).isEmpty()) {
                        hasRadioRequest = false;
                    } else {
                        hasRadioRequest = false;
                        Iterator iterator = indices.iterator();
                        while (((g5.c_2) iterator).q) {
                            if ("radio_request".equals(caps.optString(((g5.c_2) iterator).b()))) {
                                hasRadioRequest = true;
                                break;
                            }
                        }
                    }
                    if (hasRadioRequest) {
                        String id = bot.optString("id");
                        b5.i_2.b(id);
                        Pattern pattern = Pattern.compile("[a-fA-F0-9-]{36}");
                        b5.i_2.d(pattern, "compile(...)");
                        String match = pattern.matcher(id).matches() ? id : null;
                        if (match != null) {
                            collector.add(match);
                        }
                    }
                }
            }
        }
        O4.g_2 set = collector.o;
        set.c();
        return set.w > 0 ? collector : O4.j_2.p;
    }
}
