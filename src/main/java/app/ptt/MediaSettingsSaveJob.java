/*
 * Chooses one of three server calls from the AccountRepository payload, then returns the fetched
 * channel list as the coroutine's result. If new image bytes are present they go to
 * uploadChannelMedia. Failing that, a gallery media id is applied with a PUT to its apply
 * endpoint. Otherwise the settings and url are PUT to the settings endpoint for this media kind.
 * The body has no suspension point, so every request runs inside one invokeSuspend call, and any
 * exception reaches the caller.
 */
package app.ptt;

import ptt.Channel;
import java.net.URLEncoder;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import net.cyvivan.sibaruga.pttapp.MainActivity;
import org.json.JSONObject;

/** Saves a channel media item's settings, then reloads the channel list. */
public final class MediaSettingsSaveJob extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Supplies the image bytes, gallery media id, url and settings that the branches choose from.
     */
    public final AccountRepository payload;
    public final MainActivity activity;
    public final String authToken;
    public final Channel channel;
    public final String kind;

    public MediaSettingsSaveJob(AccountRepository accountRepository, MainActivity activity, String str, Channel channel, String str2, Continuation continuation) {
        super(2, continuation);
        this.payload = accountRepository;
        this.activity = activity;
        this.authToken = str;
        this.channel = channel;
        this.kind = str2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope scope = (CoroutineScope) obj;
        // Returns whatever invokeSuspend returns, here the channel list, and not Unit.
        return ((MediaSettingsSaveJob) create(scope, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        Channel channel = this.channel;
        String kind = this.kind;
        return new MediaSettingsSaveJob(this.payload, this.activity, this.authToken, channel, kind, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
            ResultKt.throwOnFailure(obj);
            AccountRepository payload = this.payload;
            String authToken = this.authToken;
            Channel channel = this.channel;
            MainActivity activity = this.activity;
            // imageBytes takes priority over mediaId: when both are set, only the upload runs.
            if (payload.imageBytes != null) {
                int dVersion = MainActivity.dVersion;
                activity.getAudioRoute().uploadChannelMedia(this.authToken, channel.slug, this.kind, payload.imageBytes, payload.settings);
            } else if (payload.mediaId != null) {
                int dVersion = MainActivity.dVersion;
                ApiClient api = activity.getAudioRoute();
                String slug = channel.slug;
                String mediaId = payload.mediaId;
                ChannelMediaSettings settings = payload.settings;
                // The slug is URL-encoded as UTF-8, so for example "my room" becomes "my+room" in
                // the path.
                api.request("/v1/channels/" + URLEncoder.encode(slug, "UTF-8") + "/media-gallery/" + mediaId + "/apply", "PUT",
                        new JSONObject().put("settings", settings.toJson()).toString(), authToken);
            } else {
                int dVersion = MainActivity.dVersion;
                ApiClient api = activity.getAudioRoute();
                String slug = channel.slug;
                ChannelMediaSettings settings = payload.settings;
                String url = payload.url;
                String kind = this.kind;
                api.request("/v1/channels/" + URLEncoder.encode(slug, "UTF-8") + "/media/" + kind + "/settings", "PUT",
                        new JSONObject().put("settings", settings.toJson()).put("url", url).toString(), authToken);
            }
            // The channel list is fetched only after the chosen branch returns; a failed request
            // throws first, and then no list is fetched.
            return activity.getAudioRoute().listChannels(authToken);
        } catch (Throwable t) {
            // URLEncoder.encode declares UnsupportedEncodingException; that exception and any
            // other failure are rethrown unchanged without a throws clause.
            throw sneakyThrow(t);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
