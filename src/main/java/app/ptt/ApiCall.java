/*
 * Bundles one server request, chosen by kind, into a no-argument function that can be handed to
 * code that runs it later. Each run uses the stored access token and reads current state from the
 * MainActivity. Most kinds map directly to one ApiClient method, and several kinds share the same
 * call. A few kinds build the request or parse the reply here. Any failure, checked or not,
 * escapes invoke unchanged.
 */
package app.ptt;

import java.net.URLEncoder;
import java.util.ArrayList;

import chat.roster.AvatarPreviewCallback;
import util.ToastUtil;
import net.cyvivan.sibaruga.pttapp.MainActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntProgression;
import kotlin.ranges.IntProgressionIterator;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

public final class ApiCall implements Function0 {
    /**
     * Selects the request made in invoke; values 0 to 20 have their own case, and any other value
     * fetches the current user.
     */
    public final int kind;
    public final MainActivity activity;
    public final String token;

    public ApiCall(int kind, String token, MainActivity activity) {
        this.kind = kind;
        this.activity = activity;
        this.token = token;
    }

    @Override
    public final Object invoke() {
        try {
            MainActivity mainActivity = this.activity;
            String token = this.token;
            switch (this.kind) {
                case 0:
                    int version2 = MainActivity.dVersion;
                    return mainActivity.getAudioRoute().listChannels(token);
                case 1:
                    int version3 = MainActivity.dVersion;
                    return mainActivity.getAudioRoute().fetchGlobalPresentation(token);
                case 2:
                    int version4 = MainActivity.dVersion;
                    ApiClient.requestJson$default(mainActivity.getAudioRoute(), "/v1/me/account", "DELETE", null, token, 4);
                    return Unit.INSTANCE;
                case 3:
                    int version5 = MainActivity.dVersion;
                    return mainActivity.getAudioRoute().getCurrentUser(token);
                case 4:
                    int version6 = MainActivity.dVersion;
                    // Sends the token as {"idToken": token} with no bearer token and parses the
                    // reply into an AuthSession. The session is passed to the SessionStore's
                    // runLocked before it is returned.
                    AuthSession session = ApiClient.parseAuthSession(ApiClient.requestJson$default(mainActivity.getAudioRoute(), "/v1/auth/google", "POST", new JSONObject().put("idToken", token).toString(), null, 8));
                    SessionStore audioSettings = mainActivity.getAudioSettings();
                    audioSettings.runLocked(new AvatarPreviewCallback(21, audioSettings, session));
                    return session;
                case 5:
                    int version7 = MainActivity.dVersion;
                    return mainActivity.getAudioRoute().listConversations(token);
                case 6:
                    int version8 = MainActivity.dVersion;
                    return mainActivity.getAudioRoute().listConversations(token);
                case 7:
                    int version9 = MainActivity.dVersion;
                    return mainActivity.getAudioRoute().listChannels(token);
                case 8:
                    // An avatarDestination of the form "admin:<id>" deletes that user's avatar, so
                    // "admin:42" passes "42". Any other value deletes the signed-in user's own
                    // avatar. substringAfter falls back to the whole string when the prefix is
                    // missing, which cannot happen inside this branch.
                    if (StringsKt.startsWith(mainActivity.avatarDestination, "admin:", false)) {
                        return mainActivity.getAudioRoute().deleteUserAvatar(token, StringsKt.substringAfter(mainActivity.avatarDestination, "admin:", mainActivity.avatarDestination));
                    }
                    return mainActivity.getAudioRoute().deleteAvatar(token);
                case 9:
                    int version10 = MainActivity.dVersion;
                    return ApiClient.fetchBroadcasts(mainActivity.getAudioRoute(), token, null, null, 6);
                case 10:
                    int version11 = MainActivity.dVersion;
                    return mainActivity.getAudioRoute().listConversations(token);
                case 11:
                    int version12 = MainActivity.dVersion;
                    ApiClient audioRoute = mainActivity.getAudioRoute();
                    // Records policy acceptance with PUT {"accepted": true} and returns the
                    // reply's "user" object as a parsed occupant; getJSONObject throws if the
                    // reply lacks "user".
                    JSONObject consent = new JSONObject().put("accepted", true);
                    JSONObject user = audioRoute.sendAuthorized("/v1/me/policy-consent", "PUT", consent.toString(), token).getJSONObject("user");
                    return ChannelUtils.parseOccupant(user);
                case 12:
                    int version13 = MainActivity.dVersion;
                    return mainActivity.getAudioRoute().listConversations(token);
                case 13:
                    int version14 = MainActivity.dVersion;
                    return mainActivity.getAudioRoute().listBlockedUsers(token);
                case 14:
                    int version15 = MainActivity.dVersion;
                    // getJSONObject throws JSONException when the reply has no "style" object, so
                    // a missing style surfaces as a failure rather than as null.
                    JSONObject style = ApiClient.requestJson$default(mainActivity.getAudioRoute(), "/v1/me/vip-style", null, null, token, 6).getJSONObject("style");
                    return style;
                case 15:
                    int version16 = MainActivity.dVersion;
                    ApiClient audioRoute2 = mainActivity.getAudioRoute();
                    long after = mainActivity.lastUpdateTime2;
                    String since = mainActivity.lastMessage;
                    // The since cursor is URL-encoded and added only when lastMessage is set. With
                    // lastUpdateTime2 = 1700 and lastMessage "a b", the path is
                    // "/v1/likes/events?after=1700&since=a+b"; with lastMessage null, it is
                    // "/v1/likes/events?after=1700".
                    String sinceParam = since != null ? ToastUtil.concat("&since=", URLEncoder.encode(since, "UTF-8")) : null;
                    StringBuilder path = new StringBuilder("/v1/likes/events?after=");
                    path.append(after);
                    path.append(sinceParam == null ? "" : sinceParam);
                    JSONObject response = ApiClient.requestJson$default(audioRoute2, path.toString(), null, null, token, 6);
                    JSONArray eventsJson = response.getJSONArray("events");
                    IntProgression indices = RangesKt.until(0, eventsJson.length());
                    ArrayList likeEvents = new ArrayList(CollectionsKt.collectionSizeOrDefault(indices, 10));
                    IntProgressionIterator iterator = (IntProgressionIterator) indices.iterator();
                    while (iterator.hasNext()) {
                        JSONObject event = eventsJson.getJSONObject(iterator.nextInt());
                        // optLong and optInt give 0 when id or likeCount is missing, so such an
                        // event is still kept rather than rejected.
                        long id = event.optLong("id");
                        String senderId = JsonText.text(event, "senderId");
                        String senderName = ToastUtil.checkedNextText(senderId, "access$text(...)", "senderName", "access$text(...)", event);
                        String senderAvatarUrl = JsonText.text(event, "senderAvatarUrl");
                        String targetId = ToastUtil.checkedNextText(senderAvatarUrl, "access$text(...)", "targetId", "access$text(...)", event);
                        int likeCount = event.optInt("likeCount");
                        String createdAt = JsonText.text(event, "createdAt");
                        likeEvents.add(new LikeEvent(id, senderId, senderName, senderAvatarUrl, targetId, likeCount, createdAt));
                    }
                    String nextSince = response.optString("nextSince");
                    // optString yields "" for an absent key, so both a missing and a blank
                    // nextSince become null in the returned page.
                    if (StringsKt.isBlank(nextSince)) {
                        nextSince = null;
                    }
                    return new LikeEventsPage(nextSince, likeEvents);
                case 16:
                    int version17 = MainActivity.dVersion;
                    ApiClient audioRoute3 = mainActivity.getAudioRoute();
                    boolean monitoring = mainActivity.monitoring;
                    // The active channel is sent as the room key only outside monitoring mode.
                    String roomKey = !monitoring ? mainActivity.activeChannel : null;
                    boolean joinActive = true;
                    String activeChannel;
                    // joinActive stays true only when four things hold: not monitoring, a
                    // connection state of exactly "CONNECTED", no current channel, and a non-blank
                    // activeChannel. If any one fails, joinActive is cleared. The assignment
                    // inside the condition runs only after the earlier checks pass.
                    if (monitoring || !Intrinsics.areEqual(mainActivity.connectionState.connection, "CONNECTED") || mainActivity.currentChannel != null || (activeChannel = mainActivity.activeChannel) == null || StringsKt.isBlank(activeChannel)) {
                        joinActive = false;
                    }
                    return audioRoute3.fetchChannels(token, roomKey, joinActive);
                case 17:
                    int version18 = MainActivity.dVersion;
                    return mainActivity.getAudioRoute().fetchGlobalPresentation(token);
                case 18:
                    int version19 = MainActivity.dVersion;
                    return mainActivity.getAudioRoute().listConversations(token);
                case 19:
                    int version20 = MainActivity.dVersion;
                    return mainActivity.getAudioRoute().listBlockedUsers(token);
                case 20:
                    int version21 = MainActivity.dVersion;
                    // Broadcasts are requested from lastReconnectAt onward. The single element
                    // chosen by CollectionsKt.lastOrNull is returned as a PublicTextMessage.
                    return (PublicTextMessage) CollectionsKt.lastOrNull(ApiClient.fetchBroadcasts(mainActivity.getAudioRoute(), token, mainActivity.lastReconnectAt, null, 4));
                default:
                    int version22 = MainActivity.dVersion;
                    // Any kind outside 0 to 20, such as 21 or -1, lands here and behaves like kind
                    // 3.
                    return mainActivity.getAudioRoute().getCurrentUser(token);
            }
        } catch (Throwable thrown) {
            // rethrow always throws the original Throwable, so checked exceptions, such as those
            // from URLEncoder or JSON parsing, leave invoke unwrapped. The outer throw is never
            // reached and only satisfies the compiler.
            throw rethrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
