/*
 * Coroutine body that sends one presentation video configuration to the server with a PUT, to
 * either a global admin path or one channel's path, chosen by $isGlobal. The JSON holds the
 * enabled checkbox state, the settings from $settingsRef rebuilt with $width and $height, and,
 * when present, the video bytes in Base64 and a gallery id. The ObjectRef elements are read when
 * the body runs, so whatever the caller has stored in them by then is what gets sent. Errors from
 * the request, the encoding or the null checks are rethrown unchanged.
 */
package app.ptt;

import ptt.Channel;
import android.util.Base64;
import android.widget.CheckBox;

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
import kotlin.jvm.internal.Ref.ObjectRef;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScope;
import util.HashUtils;

public final class UploadVideoSettings extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Channel $channel;
    public final MainActivity $activity;
    public final CheckBox $enabledBox;
    public final String $presentationId;
    public final ObjectRef $settingsRef;
    public final int $width;
    public final int $height;
    public final ObjectRef $videoRef;
    public final ObjectRef $galleryRef;
    public final boolean $isGlobal;
    public final String $authToken;

    public UploadVideoSettings(boolean isGlobal, MainActivity activity, String str, String str2, CheckBox checkBox, ObjectRef objectRef, int width, int height, ObjectRef videoRef, ObjectRef galleryRef, Channel channel, Continuation continuation) {
        super(2, continuation);
        this.$isGlobal = isGlobal;
        this.$activity = activity;
        this.$authToken = str;
        this.$presentationId = str2;
        this.$enabledBox = checkBox;
        this.$settingsRef = objectRef;
        this.$width = width;
        this.$height = height;
        this.$videoRef = videoRef;
        this.$galleryRef = galleryRef;
        this.$channel = channel;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        UploadVideoSettings task = (UploadVideoSettings) create(coroutineScope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        task.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new UploadVideoSettings(this.$isGlobal, this.$activity, this.$authToken, this.$presentationId, this.$enabledBox, this.$settingsRef, this.$width, this.$height, this.$videoRef, this.$galleryRef, this.$channel, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
            ResultKt.throwOnFailure(obj);
            if (this.$isGlobal) {
                ApiClient apiClient = this.$activity.getAudioRoute();
                String presentationId = this.$presentationId;
                String token = this.$authToken;
                boolean checked = this.$enabledBox.isChecked();
                // Built from the settings object currently in $settingsRef with the given width
                // and height. The cast fails if the ref holds another type.
                ChannelMediaSettings settings = ChannelMediaSettings.copy$default((ChannelMediaSettings) this.$settingsRef.element, true, 0, 0, 0, null, 0.0F, 0.0F, this.$width, this.$height, 126);
                byte[] video = (byte[]) this.$videoRef.element;
                String galleryId = (String) this.$galleryRef.element;
                // Fails fast on a null token before any JSON or request is built.
                Intrinsics.checkNotNullParameter(token, "token");
                JSONObject json = new JSONObject().put("enabled", checked).put("settings", settings.toJson());
                if (video != null) {
                    // Flag 2 is Base64.NO_WRAP, so the encoded video has no line breaks inside the
                    // JSON string.
                    json.put("video", Base64.encodeToString(video, 2));
                }
                // The global branch sends any non-null galleryId, including a blank one.
                if (galleryId != null) {
                    json.put("galleryId", galleryId);
                }
                // The request's return value is not used; only a thrown error reaches the caller.
                apiClient.request("/v1/admin/presentation/global/video/".concat(presentationId), "PUT", json.toString(), token);
            } else {
                ApiClient apiClient = this.$activity.getAudioRoute();
                Channel channel = this.$channel;
                String presentationId = this.$presentationId;
                String str = this.$authToken;
                boolean checked = this.$enabledBox.isChecked();
                ChannelMediaSettings settings = ChannelMediaSettings.copy$default((ChannelMediaSettings) this.$settingsRef.element, true, 0, 0, 0, null, 0.0F, 0.0F, this.$width, this.$height, 126);
                byte[] video = (byte[]) this.$videoRef.element;
                String galleryId = (String) this.$galleryRef.element;
                Intrinsics.checkNotNullParameter(str, "authToken");
                // The slug must be non-null. It is URL-encoded as UTF-8 form data, so a space
                // becomes '+'.
                String slug = channel.slug;
                Intrinsics.checkNotNullParameter(slug, "slug");
                JSONObject json = new JSONObject().put("enabled", checked).put("settings", settings.toJson());
                if (video != null) {
                    json.put("video", Base64.encodeToString(video, 2));
                }
                if (galleryId != null) {
                    // In the channel branch a blank galleryId is treated as absent and left out of
                    // the JSON.
                    if (StringsKt.isBlank(galleryId)) {
                        galleryId = null;
                    }
                    if (galleryId != null) {
                        json.put("galleryId", galleryId);
                    }
                }
                // The path is assembled from the fixed pieces, the encoded slug and presentationId
                // through HashUtils.joinPath.
                apiClient.request(HashUtils.joinPath("/v1/channels/", URLEncoder.encode(slug, "UTF-8"), "/video/", presentationId), "PUT", json.toString(), str);
            }
            return Unit.INSTANCE;
        } catch (Throwable thrown) {
            // Checked exceptions such as UnsupportedEncodingException or request errors are
            // rethrown without wrapping.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
