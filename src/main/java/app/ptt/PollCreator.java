/*
 * Coroutine body that posts a new feedback poll. It builds a JSON object with slug, question,
 * description and options and sends it as an authorized POST to /v1/feedback/polls through the
 * activity's API client. create copies the captured values into a new instance for a continuation.
 * invoke runs invokeSuspend directly and returns Unit, so the server's reply is discarded.
 */
package app.ptt;

import java.util.ArrayList;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineScope;

import net.cyvivan.sibaruga.pttapp.MainActivity;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PollCreator extends SuspendLambda implements Function2<Object, Object, Object> {
    public final /* synthetic */ MainActivity activity;
    public final /* synthetic */ String authToken;
    public final /* synthetic */ String description;
    public final /* synthetic */ ArrayList options;
    public final /* synthetic */ String slug;
    public final /* synthetic */ String title;

    /**
     * The arguments after the activity are token, slug, title and description, in that order, and
     * create passes them back in the same order.
     */
    public PollCreator(MainActivity mainActivity, String str, String str2, String str3, String str4, ArrayList arrayList, Continuation continuation) {
        super(2, continuation);
        this.activity = mainActivity;
        this.authToken = str;
        this.slug = str2;
        this.title = str3;
        this.description = str4;
        this.options = arrayList;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        PollCreator pollCreator = (PollCreator) create(coroutineScope, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        pollCreator.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new PollCreator(this.activity, this.authToken, this.slug, this.title, this.description, this.options, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
            ResultKt.throwOnFailure(obj);
            int dVersion = MainActivity.dVersion;
            ApiClient audioRoute = this.activity.getAudioRoute();
            String authToken = this.authToken;
            // A null token, title or description fails here, before any JSON is built or sent.
            Intrinsics.checkNotNullParameter(authToken, "authToken");
            String title = this.title;
            Intrinsics.checkNotNullParameter(title, "title");
            String description = this.description;
            Intrinsics.checkNotNullParameter(description, "description");
            ArrayList options = this.options;
            JSONObject jSONObject = new JSONObject();
            // A null slug is written as JSON null, so the slug key is always present in the body.
            Object str = this.slug;
            // The title goes out under the key question, and options become a JSON array in list
            // order.
            audioRoute.sendAuthorized("/v1/feedback/polls", "POST",
                    jSONObject.put("slug", str == null ? JSONObject.NULL : str).put("question", title).put("description", description)
                    .put("options", new JSONArray(options)).toString(), authToken);
            return Unit.INSTANCE;
        } catch (Throwable undeclared) {
            // Checked exceptions from the request pass through undeclared.
            throw sneakyThrow(undeclared);
        }
    }

    /* Rethrows a checked exception without declaring it */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
