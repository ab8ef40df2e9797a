/*
 * Coroutine body that posts a start or reset event for a channel. It first requires that the token
 * it was created with is still the activity's access token. It then URL-encodes the slug, builds
 * /v1/channels/{slug}/event/{action}, and sends an authorized POST whose JSON body holds runId.
 * The body has no suspension point of its own, so sendAuthorized runs on whatever thread executes
 * this coroutine.
 */
package app.ptt;

import ptt.Channel;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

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
import util.HashUtils;

public final class StartRunCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String authToken;
    public final MainActivity activity;
    public final Channel room;
    public final boolean reset;
    public final String runId;

    public StartRunCoroutine(String str, MainActivity mainActivity, Channel channel, boolean z, String str2, Continuation continuation) {
        super(2, continuation);
        this.authToken = str;
        this.activity = mainActivity;
        this.room = channel;
        this.reset = z;
        this.runId = str2;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((StartRunCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object obj, Continuation continuation) {
        return new StartRunCoroutine(this.authToken, this.activity, this.room, this.reset, this.runId, continuation);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // If the access token changed after this coroutine was created, it fails with
        // IllegalStateException and sends no request.
        if (!Intrinsics.areEqual(this.authToken, this.activity.accessToken)) {
            throw new IllegalStateException("Check failed.");
        }
        ApiClient api = this.activity.getAudioRoute();
        String str = this.room.slug;
        // A reset flag of true targets /event/reset, and false targets /event/start.
        String action = this.reset ? "reset" : "start";
        String token = this.authToken;
        Intrinsics.checkNotNullParameter(token, "authToken");
        Intrinsics.checkNotNullParameter(str, "slug");
        String encode;
        try {
            // Encoding keeps a slug with spaces or slashes inside a single path segment. For
            // example, "a b" becomes "a+b".
            encode = URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Java requires every platform to support UTF-8, so this branch is not expected to
            // run. It still rethrows the exception unchecked.
            throw sneakyThrow(e);
        }
        try {
        // JSONObject.NULL keeps the runId key present with a JSON null. Putting a Java null would
        // remove the key from the body instead.
        api.sendAuthorized(HashUtils.joinPath("/v1/channels/", encode, "/event/", action), "POST", new JSONObject().put("runId", this.runId != null ? this.runId : JSONObject.NULL).toString(), token);
        } catch (org.json.JSONException e) {
            throw sneakyThrow(e);
        }
        return Unit.INSTANCE;
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked, so the original exception object propagates unwrapped. The
        // RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
