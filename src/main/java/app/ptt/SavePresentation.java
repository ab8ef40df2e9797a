/*
 * Coroutine body that saves a channel's presentation settings and then reloads the channel list.
 * It sends one authorized PUT to the channel's presentation path with a JSON body built from the
 * Channel, ignores that call's result, and returns listChannels for the same token as the
 * coroutine's value. Any exception from either call propagates unchanged.
 */
package app.ptt;

import java.net.URLEncoder;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import kotlinx.coroutines.CoroutineScope;

import net.cyvivan.sibaruga.pttapp.MainActivity;

import org.json.JSONObject;

import ptt.Channel;

public final class SavePresentation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;
    public final String authToken;
    public final Channel slug;

    /**
     * Parameter order differs from field order (channel, continuation, token, activity), and
     * create passes its values in that order.
     */
    public SavePresentation(Channel channelInfo, Continuation continuation, String str, MainActivity mainActivity) {
        super(2, continuation);
        this.activity = mainActivity;
        this.authToken = str;
        this.slug = channelInfo;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        return ((SavePresentation) create(coroutineScope, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        String str = this.authToken;
        return new SavePresentation(this.slug, continuation, str, this.activity);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
            ResultKt.throwOnFailure(obj);
            int i10 = MainActivity.dVersion;
            MainActivity mainActivity = this.activity;
            // getAudioRoute supplies the ApiClient for the PUT; it is read again for the second
            // call instead of reusing this variable.
            ApiClient audioRoute = mainActivity.getAudioRoute();
            String token = this.authToken;
            // Fails before any network call if the token is null.
            Intrinsics.checkNotNullParameter(token, "authToken");
            Channel channelInfo = this.slug;
            // The slug is URL-encoded so that spaces or slashes stay inside one path segment.
            // Start and end times are sent as JSON null whenever StringsKt.isBlank holds for them. The
            // PUT's own result is discarded.
            audioRoute.sendAuthorized("/v1/channels/" + URLEncoder.encode(channelInfo.slug, "UTF-8") + "/presentation", "PUT", new JSONObject().put("topic", channelInfo.topic).put("policyText", channelInfo.policyText).put("overlayText", channelInfo.overlayText).put("overlayTitle", channelInfo.overlayTitle).put("overlayActive", channelInfo.overlayActive).put("overlayDurationSeconds", channelInfo.maxUsers).put("overlayStartsAt", StringsKt.isBlank(channelInfo.overlayStartsAt) ? JSONObject.NULL : channelInfo.overlayStartsAt).put("overlayEndsAt", StringsKt.isBlank(channelInfo.overlayEndsAt) ? JSONObject.NULL : channelInfo.overlayEndsAt).put("runningText", channelInfo.runningText).put("isPublic", channelInfo.recordingEnabled).toString(), token);
            // Runs only after the PUT returns without throwing, so a failed save yields no channel
            // list.
            return mainActivity.getAudioRoute().listChannels(token);
        } catch (Throwable th) {
            // Rethrows the original exception without wrapping, so the coroutine fails with the
            // same type the API client threw.
            throw sneakyThrow(th);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
