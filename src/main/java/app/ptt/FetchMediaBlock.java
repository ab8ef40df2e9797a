/*
 * Runs one of seven blocking ApiClient requests for a channel, and the kind value picks which.
 * Each result comes back untyped from invoke: a list of id and display-name Pairs, the channel
 * list after a media delete, fetched messages, Unit after a clear, a list of ChatMember, the
 * newest message or null, or a StageActionPage. The shared MainActivity supplies the ApiClient
 * and, for some kinds, tokens, timestamps and cursors. Every throwable, including checked ones,
 * leaves invoke unchanged through rethrow.
 */
package app.ptt;

import ptt.Channel;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;

import net.cyvivan.sibaruga.pttapp.MainActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntProgression;
import kotlin.ranges.IntProgressionIterator;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

public final class FetchMediaBlock implements Function0 {
    /**
     * Values 0 to 5 select their own cases; any other value runs the stage-actions request.
     */
    public final int kind;
    public final MainActivity activity;
    /**
     * Passed as the token argument to every request; kind 1 also uses activity.accessToken for the
     * delete and the listing.
     */
    public final String authToken;
    /**
     * Only kind 3 accepts null, to clear broadcasts; every other kind reads channel.slug and would
     * throw NullPointerException.
     */
    public final Channel channel;

    public FetchMediaBlock(int n, Channel channel, String string2, MainActivity mainActivity) {
        this.kind = n;
        this.activity = mainActivity;
        this.authToken = string2;
        this.channel = channel;
    }

    @Override
    public final Object invoke() {
        // Checked exceptions such as UnsupportedEncodingException or JSONException are caught here
        // and passed on through rethrow.
        try {
            String authToken = this.authToken;
            Channel channel = this.channel;
            MainActivity activity = this.activity;
            switch (kind) {
                case 0:
                    {
                        int marker = MainActivity.STATIC_INIT_MARKER;
                        ApiClient api = activity.getAudioRoute();
                        String slug = channel.slug;
                        // getJSONArray throws when the response has no candidates array, and that
                        // failure reaches the caller.
                        JSONArray candidates = ApiClient.requestJson$default(api,
                                "/v1/channels/" + URLEncoder.encode(slug, "UTF-8") + "/private-room/candidates",
                                null, null, authToken, 6).getJSONArray("candidates");
                        // The range runs from 0 up to but not including the length, so three
                        // candidates give indices 0, 1 and 2; collectionSizeOrDefault sizes the
                        // list to that count.
                        IntProgression range = RangesKt.until(0, candidates.length());
                        int capacity = CollectionsKt.collectionSizeOrDefault(range, 10);
                        ArrayList list = new ArrayList<>(capacity);
                        Iterator iterator = range.iterator();
                        while (((IntProgressionIterator) iterator).hasNext()) {
                            JSONObject candidate = candidates.getJSONObject(((IntProgressionIterator) iterator).nextInt());
                            // getString throws if either field is missing, so one malformed entry
                            // fails the whole call instead of being skipped.
                            String id = candidate.getString("id");
                            String displayName = candidate.getString("displayName");
                            list.add(new Pair(id, displayName));
                        }
                        return list;
                    }
                case 1:
                    {
                        int marker = MainActivity.STATIC_INIT_MARKER;
                        ApiClient api = activity.getAudioRoute();
                        // Intrinsics.checkNotNull throws NullPointerException when the activity
                        // holds no access token.
                        String accessToken = activity.accessToken;
                        Intrinsics.checkNotNull(accessToken);
                        // The delete runs first and the channel list is fetched afterwards, so the
                        // returned list reflects the state after the deletion; the token is read
                        // again for the second call.
                        api.deleteChannelMedia(accessToken, channel.slug, authToken);
                        ApiClient api2 = activity.getAudioRoute();
                        String accessToken2 = activity.accessToken;
                        Intrinsics.checkNotNull(accessToken2);
                        return api2.listChannels(accessToken2);
                    }
                case 2:
                    {
                        int marker = MainActivity.STATIC_INIT_MARKER;
                        ApiClient api = activity.getAudioRoute();
                        String slug = channel.slug;
                        return ApiClient.fetchChannelMessages(api, authToken, slug, null, null, 12);
                    }
                case 3:
                    {
                        int marker = MainActivity.STATIC_INIT_MARKER;
                        // A null channel switches to the broadcast clear endpoint; both paths POST
                        // an empty JSON object.
                        if (channel == null) {
                            ApiClient api = activity.getAudioRoute();
                            api.sendAuthorized("/v1/broadcasts/clear", "POST", "{}", authToken);
                        } else {
                            ApiClient api = activity.getAudioRoute();
                            String slug = channel.slug;
                            api.sendAuthorized("/v1/channels/" + URLEncoder.encode(slug, "UTF-8") + "/messages/clear", "POST",
                                    "{}", authToken);
                        }
                        // Unit is returned because the only effect of this kind is on the server.
                        return Unit.INSTANCE;
                    }
                case 4:
                    {
                        int marker = MainActivity.STATIC_INIT_MARKER;
                        ApiClient api = activity.getAudioRoute();
                        String slug = channel.slug;
                        JSONArray residents = ApiClient.requestJson$default(api,
                                "/v1/channels/" + URLEncoder.encode(slug, "UTF-8") + "/residents", null, null, authToken,
                                6).getJSONArray("residents");
                        IntProgression range = RangesKt.until(0, residents.length());
                        int capacity = CollectionsKt.collectionSizeOrDefault(range, 10);
                        ArrayList list = new ArrayList<>(capacity);
                        Iterator iterator = range.iterator();
                        while (((IntProgressionIterator) iterator).hasNext()) {
                            JSONObject resident = residents.getJSONObject(((IntProgressionIterator) iterator).nextInt());
                            // Each resident goes through parseRoom for the occupant and
                            // optStringOrEmpty for the group.
                            Intrinsics.checkNotNull(resident);
                            ChannelOccupant occupant = ChannelUtils.parseRoom(resident);
                            String group = ChannelUtils.optStringOrEmpty(resident, "group");
                            // A group for which isBlank holds is stored as citizen. Missing online
                            // flags read as false.
                            if (StringsKt.isBlank(group)) {
                                group = "citizen";
                            }
                            // optBoolean returns false for an absent key, so a missing flag counts
                            // as offline.
                            boolean online = resident.optBoolean("online");
                            boolean onlineHere = resident.optBoolean("onlineHere");
                            list.add(new ChatMember(occupant, group, online, onlineHere));
                        }
                        return list;
                    }
                case 5:
                    {
                        int marker = MainActivity.STATIC_INIT_MARKER;
                        ApiClient api = activity.getAudioRoute();
                        // When the fetch returns no messages, lastOrNull yields null and so does
                        // invoke.
                        Long lastTimestamp = activity.lastTimestamp;
                        // lastTimestamp may be null. Only one ChannelMessage, picked by lastOrNull from
                        // the fetched list, is returned.
                        return (PublicTextMessage) CollectionsKt.lastOrNull(ApiClient.fetchChannelMessages(api, authToken, channel.slug, lastTimestamp, null, 8));
                    }
                default:
                    {
                        int marker = MainActivity.STATIC_INIT_MARKER;
                        ApiClient api = activity.getAudioRoute();
                        // lastPingAt is always sent as after; since is appended only when
                        // lastNotice is not null.
                        long lastPingAt = activity.lastPingAt;
                        String since = activity.lastNotice;
                        String slug = channel.slug;
                        // URLEncoder uses form encoding, so a slug "a b" becomes "a+b". With
                        // lastPingAt 42 and no notice the path is
                        // "/v1/channels/a+b/stage-actions?after=42". A notice "x:y" adds
                        // "&since=x%3Ay".
                        String encodedSlug = URLEncoder.encode(slug, "UTF-8");
                        String sinceParam;
                        if (since != null) {
                            sinceParam = "&since=" + URLEncoder.encode(since, "UTF-8");
                        } else {
                            sinceParam = null;
                        }
                        JSONObject response = ApiClient.requestJson$default(api,
                                "/v1/channels/" + encodedSlug + "/stage-actions?after=" + lastPingAt + (sinceParam == null ? "" : sinceParam), null,
                                null, authToken, 6);
                        JSONArray events = response.getJSONArray("events");
                        IntProgression range = RangesKt.until(0, events.length());
                        int capacity = CollectionsKt.collectionSizeOrDefault(range, 10);
                        ArrayList list = new ArrayList<>(capacity);
                        Iterator iterator = range.iterator();
                        while (((IntProgressionIterator) iterator).hasNext()) {
                            JSONObject event = events.getJSONObject(((IntProgressionIterator) iterator).nextInt());
                            // Missing numeric or boolean fields read as 0 or false, and missing
                            // strings as "", so a partial event is still added.
                            long id = event.optLong("id");
                            String senderId = ChannelUtils.optStringOrEmpty(event, "senderId");
                            String senderName = ChannelUtils.optStringOrEmpty(event, "senderName");
                            int action = event.optInt("action");
                            boolean vip = event.optBoolean("vip");
                            String createdAt = ChannelUtils.optStringOrEmpty(event, "createdAt");
                            list.add(new StageActionEvent(id, senderId, senderName, action, vip, createdAt));
                        }
                        // optString returns "" when nextSince is absent. The page carries it only
                        // when isBlank does not hold, otherwise null.
                        String nextSince = response.optString("nextSince");
                        Intrinsics.checkNotNull(nextSince);
                        String next = !StringsKt.isBlank(nextSince) ? nextSince : null;
                        // The page pairs the parsed events with the cursor for the next request,
                        // or null when the server gave none.
                        return new StageActionPage(next, list);
                    }
            }
        } catch (Throwable throwable) {
            // rethrow never returns; the throw only marks this branch as ending.
            throw rethrow(throwable);
        }
    }

    /**
     * Builds a kind 3 instance, the clear operation; here channel may be null to clear broadcasts.
     */
    public FetchMediaBlock(Channel channel, MainActivity activity, String authToken) {
        this.kind = 3;
        this.channel = channel;
        this.activity = activity;
        this.authToken = authToken;
    }

    /**
     * Builds a kind 1 instance, which deletes channel media and then lists channels.
     */
    public FetchMediaBlock(MainActivity activity, Channel channel, String authToken) {
        this.kind = 1;
        this.activity = activity;
        this.channel = channel;
        this.authToken = authToken;
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is erased, so the cast does nothing at run time and the original throwable leaves
        // unchanged. The RuntimeException return type only lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
