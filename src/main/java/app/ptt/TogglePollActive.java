/*
 * Coroutine body that flips a feedback poll's active state on the server. It reads the poll id and
 * sends an authorized PUT to /v1/feedback/polls/{id} through the activity's ApiClient, with a body
 * whose active field is the opposite of the state the caller passed in. Checked exceptions from
 * JSON handling are rethrown unchanged through sneakyThrow.
 */
package app.ptt;

import net.cyvivan.sibaruga.pttapp.MainActivity;

import org.json.JSONObject;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

public final class TogglePollActive extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;
    public final String authToken;
    public final JSONObject poll;
    /**
     * The state the caller last saw. The request sends its negation, so true yields the body
     * {"active":false}.
     */
    public final boolean currentlyActive;

    public TogglePollActive(MainActivity mainActivity, String authToken, JSONObject poll, boolean currentlyActive, Continuation continuation) {
        super(2, continuation);
        this.activity = mainActivity;
        this.authToken = authToken;
        this.poll = poll;
        this.currentlyActive = currentlyActive;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // Creates a new instance and runs it immediately; the body has no suspension points, so
        // Unit is returned directly.
        TogglePollActive togglePollActive = (TogglePollActive) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        togglePollActive.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        MainActivity mainActivity = this.activity;
        String token = this.authToken;
        JSONObject pollObject = this.poll;
        boolean active = this.currentlyActive;
        return new TogglePollActive(mainActivity, token, pollObject, active, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        try {
            CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
            ResultKt.throwOnFailure(result);
            int unused = MainActivity.dVersion;
            ApiClient audioRoute = this.activity.getAudioRoute();
            // getString throws JSONException when the poll has no id, and then no request is sent.
            String string = this.poll.getString("id");
            Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
            // The PUT result is ignored; success or failure is not reported back through this
            // coroutine's return value.
            audioRoute.sendAuthorized("/v1/feedback/polls/".concat(string), "PUT", new JSONObject().put("active", !this.currentlyActive).toString(), this.authToken);
            return Unit.INSTANCE;
        } catch (Throwable thrown) {
            // sneakyThrow always throws, so this throw only satisfies the compiler's flow checks.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions (e.g. JSONException) without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
