/*
 * Coroutine body that sends one DELETE request for a media item, on either the global presentation
 * path or a channel path, after confirming the captured token is still the activity's access
 * token. create copies the captured values into a new instance, and invoke runs that instance's
 * body directly, so the request happens on whatever thread the caller's coroutine uses.
 */
package app.ptt;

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

// Deletes a gallery item through the API; the token must still be the activity's current one
public final class DeleteMediaTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String $token;
    public final MainActivity $activity;
    public final boolean $isGlobal;
    public final JSONObject $item;
    public final boolean $isGallery;
    public final String $channelId;

    public DeleteMediaTask(String str, MainActivity activity, boolean z, JSONObject jSONObject, boolean z2, String str2, Continuation continuation) {
        super(2, continuation);
        this.$token = str;
        this.$activity = activity;
        this.$isGlobal = z;
        this.$item = jSONObject;
        this.$isGallery = z2;
        this.$channelId = str2;
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        CoroutineScope scope = (CoroutineScope) coroutineScope;
        // invoke always returns Unit and ignores the body's value; failures surface only as
        // exceptions.
        DeleteMediaTask task = (DeleteMediaTask) create(scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        task.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object coroutineScope, Continuation completion) {
        return new DeleteMediaTask($token, $activity, $isGlobal, $item, $isGallery, $channelId, completion);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        try {
            CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
            ResultKt.throwOnFailure($result);
            // A mismatch means the activity's token changed after the task was built, so the
            // delete is refused with IllegalStateException before any request is sent.
            if (!Intrinsics.areEqual($token, $activity.accessToken)) {
                throw new IllegalStateException("Check failed.");
            }
            // str starts as video-gallery and is switched only when isGallery is false: global
            // paths then use gallery, channel paths use media-gallery.
            String str = "video-gallery";
            String id2 = $item.getString("id");
            String token = $token;
            boolean z = $isGlobal;
            boolean z2 = $isGallery;
            if (z) {
                ApiClient audioRoute = $activity.getAudioRoute();
                StringBuilder sb = new StringBuilder("/v1/admin/presentation/global/");

                if (!z2) {
                    str = "gallery";
                }
                String string = sb.append(str).append('/').append(id2).toString();
                ApiClient.requestJson$default(audioRoute, string, "DELETE", null, token, 4);
            } else {
                ApiClient audioRoute2 = $activity.getAudioRoute();
                StringBuilder sb2 = new StringBuilder("/v1/channels/");
                // Only the channel id is URL-encoded; the item id is appended as is. Example:
                // channel a b, id 42, isGallery true gives /v1/channels/a+b/video-gallery/42.
                String encode = URLEncoder.encode($channelId, "UTF-8");

                StringBuilder sb3 = sb2.append(encode).append('/');
                if (!z2) {
                    str = "media-gallery";
                }
                String string2 = sb3.append(str).append('/').append(id2).toString();

                ApiClient.requestJson$default(audioRoute2, string2, "DELETE", null, token, 4);
            }
            return Unit.INSTANCE;
        } catch (Throwable th) {
            // Checked exceptions, such as the JSON or encoding ones, are rethrown unchanged and
            // not wrapped.
            throw sneakyThrow(th);
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
