package app.ptt;

import net.cyvivan.sibaruga.pttapp.MainActivity;

import org.json.JSONObject;

/**
 * Coroutine task that posts an action to a radio bot at "/v1/radio-bot/request-ui/" plus the bot
 * id. It returns the sendAuthorized result.
 */
public final class RadioBotRequest extends S4.i_2 implements a5.p_2 {
    public final MainActivity activity;
    public final ChannelOccupant bot;
    public final String action;
    public final String argument;

    public RadioBotRequest(MainActivity mainActivity, ChannelOccupant bot, String action, String argument, Q4.d_2 continuation) {
        super(2, continuation);
        this.activity = mainActivity;
        this.bot = bot;
        this.action = action;
        this.argument = argument;
    }

    @Override
    public final Object g(Object scope, Object continuation) {
        return ((RadioBotRequest) l((Q4.d_2) continuation, (m5.B_2) scope)).n(M4.x_2.a);
    }

    @Override
    public final Q4.d_2 l(Q4.d_2 continuation, Object value) {
        return new RadioBotRequest(this.activity, this.bot, this.action, this.argument, continuation);
    }

    @Override
    public final Object n(Object result) {
        try {
            R4.a_2 suspended = R4.a_2.COROUTINE_SUSPENDED;
            l3.a_2.h0(result);
            int version2 = MainActivity.dVersion;
            MainActivity mainActivity = this.activity;
            ApiClient audioRoute = mainActivity.getAudioRoute();
            String accessToken = mainActivity.accessToken;
            // Without an access token the task throws IllegalStateException before any request is
            // made. Like every error here, it leaves through rethrow.
            if (accessToken != null) {
                String botId = this.bot.id;
                // The body is {"action", "argument"}, with the argument as returned by j5.k_2.M0.
                // The bot id is appended to the path as-is, without URL encoding.
                String trimmedArgument = j5.k_2.M0(this.argument).toString();
                String requestAction = this.action;
                JSONObject body = new JSONObject();
                body.put("action", requestAction);
                body.put("argument", trimmedArgument);
                String bodyText = body.toString();
                return audioRoute.sendAuthorized("/v1/radio-bot/request-ui/".concat(botId), "POST", bodyText, accessToken);
            }
            throw new IllegalStateException("Belum masuk akun.");
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
