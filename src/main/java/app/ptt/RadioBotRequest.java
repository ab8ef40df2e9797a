/*
 * Coroutine body that sends one UI request to a radio bot. It reads the activity's access token
 * when it runs, posts the action and argument to that bot's request endpoint, and returns the
 * server's reply as the coroutine result. invoke creates a copy bound to the given continuation
 * and runs it at once, and create carries all four inputs across. Errors from the request
 * propagate unchanged.
 */
package app.ptt;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;

import kotlinx.coroutines.CoroutineScope;

import net.cyvivan.sibaruga.pttapp.MainActivity;

import org.json.JSONObject;

public final class RadioBotRequest extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;
    /**
     * Only the bot's id is used, as the last path segment.
     */
    public final ChannelOccupant bot;
    public final String action;
    public final String argument;

    public RadioBotRequest(MainActivity mainActivity, ChannelOccupant bot, String action, String argument, Continuation continuation) {
        super(2, continuation);
        this.activity = mainActivity;
        this.bot = bot;
        this.action = action;
        this.argument = argument;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((RadioBotRequest) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new RadioBotRequest(this.activity, this.bot, this.action, this.argument, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        try {
            CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
            ResultKt.throwOnFailure(result);
            int version2 = MainActivity.dVersion;
            MainActivity mainActivity = this.activity;
            ApiClient audioRoute = mainActivity.getAudioRoute();
            String accessToken = mainActivity.accessToken;
            // The token is read at run time, not at construction; when it is null, no request is
            // sent and an IllegalStateException is thrown instead.
            if (accessToken != null) {
                String botId = this.bot.id;
                // The body is {"action", "argument"}, with the argument as returned by StringsKt.trim.
                // The bot id is appended to the path as-is, without URL encoding.
                String trimmedArgument = StringsKt.trim(this.argument).toString();
                // For action "play", argument "  song  " and bot id "b1", this posts
                // {"action":"play","argument":"song"} to "/v1/radio-bot/request-ui/b1".
                String requestAction = this.action;
                JSONObject body = new JSONObject();
                body.put("action", requestAction);
                body.put("argument", trimmedArgument);
                String bodyText = body.toString();
                return audioRoute.sendAuthorized("/v1/radio-bot/request-ui/".concat(botId), "POST", bodyText, accessToken);
            }
            throw new IllegalStateException("Belum masuk akun.");
        } catch (Throwable thrown) {
            // rethrow never returns, so request and JSON failures, checked or not, reach the
            // coroutine's caller as the original exception.
            throw rethrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
