/*
 * Runs one authorized admin API call as a coroutine body. invoke builds a fresh instance through
 * create and then runs invokeSuspend. invokeSuspend checks the path against an allow list of
 * presentation routes and checks the HTTP method. It then serializes the optional JSON body and
 * hands everything to the activity's ApiClient.sendAuthorized. create copies the captured
 * activity, token, path and method unchanged into the new instance with the given continuation;
 * the body is passed as the same reference.
 */
package app.ptt;

import java.util.regex.Pattern;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;
import net.cyvivan.sibaruga.pttapp.MainActivity;

import org.json.JSONObject;

import kotlin.ResultKt;
import kotlin.collections.ArraysKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class ApiRequestCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;
    public final String authToken;
    public final String method;
    public final JSONObject body;
    public final String path;

    /**
     * Coroutine entry point: the first argument is the scope and the second the continuation. The
     * body never suspends, so the result of sendAuthorized is returned as it is.
     */
    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Object objInvokeSuspend;
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        objInvokeSuspend = ((ApiRequestCoroutine) create(coroutineScope, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
        return objInvokeSuspend;
    }

    /**
     * Parameters arrive as token, path, method, body, and create passes them back in that same
     * order.
     */
    public ApiRequestCoroutine(MainActivity mainActivity, String str, String str2, String str3, JSONObject jSONObject, Continuation continuation) {
        super(2, continuation);
        this.activity = mainActivity;
        this.authToken = str;
        this.path = str2;
        this.method = str3;
        this.body = jSONObject;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        MainActivity mainActivity = this.activity;
        String str = this.authToken;
        String str2 = this.path;
        String str3 = this.method;
        JSONObject jSONObject = this.body;
        return new ApiRequestCoroutine(mainActivity, str, str2, str3, jSONObject, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows when a failure Result is passed in; on a fresh start the argument is Unit.
        ResultKt.throwOnFailure(obj);
        int i = MainActivity.dVersion;
        MainActivity mainActivity = this.activity;
        ApiClient apiClientAudioRoute = mainActivity.getAudioRoute();
        String authToken = this.authToken;
        Intrinsics.checkNotNullParameter(authToken, "authToken");
        String path = this.path;
        Intrinsics.checkNotNullParameter(path, "path");
        String method = this.method;
        Intrinsics.checkNotNullParameter(method, "method");
        // Only three kinds of path pass: exactly /v1/admin/presentation/items, that path plus a
        // 36-character hex-and-dash id, or a background-schedule route. For example,
        // .../background-schedule/events/<36-char id>/disable and .../background-schedule/stop
        // both pass. .../background-schedule/presets/activate fails because activate needs an id
        // before it. Anything else throws IllegalArgumentException before a request is made.
        if (!path.equals("/v1/admin/presentation/items")) {
            Pattern patternCompile = Pattern.compile("/v1/admin/presentation/items/[a-fA-F0-9-]{36}");
            Intrinsics.checkNotNullExpressionValue(patternCompile, "compile(...)");
            if (!patternCompile.matcher(path).matches()) {
                Pattern patternCompile2 = Pattern.compile("/v1/admin/presentation/background-schedule(?:/(?:presets|events)(?:/[a-fA-F0-9-]{36}(?:/(?:activate|disable))?)?|/stop)?");
                Intrinsics.checkNotNullExpressionValue(patternCompile2, "compile(...)");
                if (!patternCompile2.matcher(path).matches()) {
                    throw new IllegalArgumentException("Failed requirement.");
                }
            }
        }
        // Only the four upper-case method names pass; "get" or "PATCH" throw
        // IllegalArgumentException.
        if (!ArraysKt.toSet(new String[]{"GET", "POST", "PUT", "DELETE"}).contains(method)) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        JSONObject jSONObject = this.body;
        // A null body is sent as a null string, not as the text "null" or "{}".
        String string = jSONObject != null ? jSONObject.toString() : null;
        return apiClientAudioRoute.sendAuthorized(path, method, string, authToken);
    }
}
