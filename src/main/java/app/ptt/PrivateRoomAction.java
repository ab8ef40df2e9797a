/*
 * Zero-argument action on a channel, chosen by kind. Kind 0 adds a poll section for the channel's
 * slug. Kind 1 ends the channel's private room over the API and returns the parsed room info. Any
 * other kind calls selfReleaseChannel for the channel. Any exception, checked or not, leaves
 * invoke unchanged through sneakyThrow.
 */
package app.ptt;

import ptt.Channel;
import java.net.URLEncoder;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import net.cyvivan.sibaruga.pttapp.MainActivity;

public final class PrivateRoomAction implements Function0 {
    public final int kind;
    public final MainActivity activity;
    public final Channel room;

    public PrivateRoomAction(MainActivity mainActivity, Channel room, int i) {
        this.kind = i;
        this.activity = mainActivity;
        this.room = room;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        try {
            Unit unit = Unit.INSTANCE;
            Channel room = this.room;
            MainActivity mainActivity = this.activity;
            switch (this.kind) {
                case 0: {
                    int i = MainActivity.dVersion;
                    mainActivity.addPollSection(room.slug);
                    return unit;
                }
                case 1: {
                    int i = MainActivity.dVersion;
                    ApiClient apiClient = mainActivity.getAudioRoute();
                    String token = mainActivity.accessToken;
                    Intrinsics.checkNotNull(token);
                    // Needs a non-null access token; a null one throws NullPointerException before
                    // any call.
                    String slug = room.slug;
                    Intrinsics.checkNotNullParameter(slug, "slug");
                    // The slug is URL-encoded as UTF-8 form data, so "team a" becomes "team+a" in
                    // the path. The POST body is an empty JSON object. The response must hold a
                    // privateRoom object, otherwise getJSONObject throws JSONException.
                    return ChatHelpersKt.parseRoomInfo(apiClient.sendAuthorized("/v1/channels/" + URLEncoder.encode(slug, "UTF-8") + "/private-room/end",
                            "POST", "{}", token).getJSONObject("privateRoom"));
                }
                default: {
                    int i = MainActivity.dVersion;
                    ApiClient apiClient = mainActivity.getAudioRoute();
                    String token = mainActivity.accessToken;
                    Intrinsics.checkNotNull(token);
                    // Returns Unit, and whatever selfReleaseChannel gives back is discarded.
                    apiClient.selfReleaseChannel(token, room.slug);
                    return unit;
                }
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    // Rethrows checked exceptions (such as those of URLEncoder) without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
