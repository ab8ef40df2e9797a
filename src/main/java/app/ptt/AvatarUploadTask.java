/*
 * Runs one of two avatar uploads as a Function0 chosen by mode. Mode 0 sends the image as Base64
 * inside JSON to the admin avatar endpoint for the given user id, using the activity's access
 * token, and parses the returned user object. Any other mode hands the raw bytes and user id to
 * the API client's own uploadAvatar. Failures propagate unchanged through sneakyThrow.
 */
package app.ptt;

import android.util.Base64;

import java.net.URLEncoder;

import net.cyvivan.sibaruga.pttapp.MainActivity;

import org.json.JSONObject;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class AvatarUploadTask implements Function0 {
    public final int mode;
    public final MainActivity activity;
    public final String userId;
    public final byte[] bytes;

    public AvatarUploadTask(MainActivity mainActivity, String str, byte[] bArr, int i) {
        this.mode = i;
        this.activity = mainActivity;
        this.userId = str;
        this.bytes = bArr;
    }

    @Override
    public final Object invoke() {
        try {
            switch (this.mode) {
                case 0:
                    int i = MainActivity.dVersion;
                    ApiClient audioRoute = this.activity.getAudioRoute();
                    String str = this.activity.accessToken;
                    // Throws if the activity holds no token, before the image is encoded.
                    Intrinsics.checkNotNull(str);
                    byte[] bArr = this.bytes;
                    Intrinsics.checkNotNullParameter(bArr, "bytes");
                    // Flag 2 is Base64.NO_WRAP, so the encoded image has no line breaks inside the
                    // JSON string. The user id is URL-encoded into the path, and getJSONObject
                    // throws if the reply lacks a "user" object.
                    JSONObject jSONObject = audioRoute.sendAuthorized("/v1/admin/users/" + URLEncoder.encode(this.userId, "UTF-8") + "/avatar", "PUT", new JSONObject().put("image", Base64.encodeToString(bArr, 2)).toString(), str).getJSONObject("user");
                    Intrinsics.checkNotNullExpressionValue(jSONObject, "getJSONObject(...)");
                    return ChannelUtils.parseRoom(jSONObject);
                default:
                    int i2 = MainActivity.dVersion;
                    return this.activity.getAudioRoute().uploadAvatar(this.bytes, this.userId);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure turns the cast into a no-op, so the caught throwable is rethrown as is.
        throw (T) thrown;
    }
}
