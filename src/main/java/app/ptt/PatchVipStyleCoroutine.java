/*
 * Coroutine body that sends the user's VIP badge visibility to the server and yields the resulting
 * style object. invoke builds a fresh copy through create and runs invokeSuspend at once. That
 * method issues one authorized PATCH through the activity's ApiClient and returns the response's
 * "style" JSON. Any failure, whether from a failed resume result, a null token or a JSON error, is
 * rethrown unchanged.
 */
package app.ptt;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineScope;

import net.cyvivan.sibaruga.pttapp.MainActivity;

import org.json.JSONObject;

public final class PatchVipStyleCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;
    public final boolean hidden;
    public final String authToken;

    public PatchVipStyleCoroutine(MainActivity activity, boolean z, String str, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
        this.hidden = z;
        this.authToken = str;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope scope = (CoroutineScope) obj;
        // Unlike UpdateStatusCoroutine, this returns what invokeSuspend produced, so the caller receives the
        // style JSON.
        return ((PatchVipStyleCoroutine) create(scope, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        // Each run gets its own instance carrying the same activity, flag and token but a new
        // completion, so the captured values are never shared across runs.
        return new PatchVipStyleCoroutine(this.activity, this.hidden, this.authToken, completion);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
            // If the coroutine was resumed with a failure result, that exception is thrown here
            // before any request is made.
            ResultKt.throwOnFailure(obj);
            int i = MainActivity.dVersion;
            MainActivity hideViews = this.activity;
            ApiClient apiClient = hideViews.getAudioRoute();
            String token = this.authToken;
            // A null token fails here, before the network call.
            Intrinsics.checkNotNullParameter(token, "authToken");
            // The body is a single JSON field, for example {"badgeHidden":true}. getJSONObject
            // throws if the response has no "style" object rather than returning null.
            JSONObject style = apiClient.sendAuthorized("/v1/me/vip-style", "PATCH", new JSONObject().put("badgeHidden", this.hidden).toString(), token).getJSONObject("style");
            Intrinsics.checkNotNullExpressionValue(style, "getJSONObject(...)");
            return style;
        } catch (Throwable thrown) {
            // The caught throwable is passed on as is, not wrapped, so callers see the original
            // exception type.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked JSON errors without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so it never fails. The declared RuntimeException
        // return exists only so callers can write throw sneakyThrow(...); the method itself never
        // returns.
        throw (T) thrown;
    }
}
