/*
 * Answers the channel endpoints from in-memory state: handle picks a handler from the path
 * segments, and the handlers read and change BackendStub's channel map plus this class's per-slug
 * maps of authorities, private rooms, event runs, jingles, galleries, likes and cooldowns. A
 * user's presence is a JSON copy of the user in the channel's "occupants" array, and join first
 * calls leave, which drops the user from every channel and its private room. Rights come from
 * global and channel roles through canManage, canModerate and permissionSet. Changes are announced
 * as invalidate frames, or poll_hint frames for likes and stage actions, on the event sockets. The
 * test hooks lock the same stub that BackendStub.answer locks.
 */
package stubs.backend;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** GET /v1/channels, DELETE /v1/channels/presence, /v1/channels/{slug}/... (not messages or moderation), POST /v1/rooms/{slug}/token, GET /v1/likes/events, GET /v1/channel-media/... and /v1/channel-video/.... */
public final class ChannelRoutes implements Routes {
    static final int LIKE_COOLDOWN_SECONDS = 30;
    static final int STAGE_COOLDOWN_SECONDS = 5;
    static final int JINGLE_MAX_FILES = 5;
    static final int JINGLE_MAX_BYTES = 7 * 1024 * 1024;
    static final int JINGLE_MAX_SECONDS = 300;
    /** Every permission key the app's channel menus look for; global and channel managers hold them all. */
    static final String[] ALL_PERMISSIONS = {"manage_channel", "manage_radio", "manage_privileges", "manage_host",
            "manage_permanent_operator", "manage_temporary_operator", "manage_channel_moderator", "manage_citizens",
            "manage_policy_hide_broadcasters", "session_override", "block_tx", "block_rx", "kick_channel", "kick_server",
            "ban_server", "move_user", "pull_user"};
    static final String[] MODERATOR_PERMISSIONS = {"block_tx", "block_rx", "kick_channel", "move_user", "pull_user",
            "session_override"};
    static final String[] CHANNEL_ROLES = {"host", "permanent_operator", "temporary_operator", "channel_moderator"};
    static final String[] MEDIA_KINDS = {"logo", "background", "stage"};

    private final BackendStub stub;
    /** Channel authorities by slug, then user id: {userId, roles[], broadcaster, citizen, bypass..., sessionTx/Rx}. */
    private final Map<String, Map<String, JSONObject>> authorities = new HashMap<>();
    private final Map<String, PrivateRoom> privateRooms = new HashMap<>();
    private final Map<String, EventRun> events = new HashMap<>();
    private final Map<String, Jingle> jingles = new HashMap<>();
    /** The access token that holds each user's voice session, and tokens whose session another device took over. */
    private final Map<String, String> voiceSessions = new HashMap<>();
    private final Set<String> displacedTokens = new LinkedHashSet<>();
    /** Listen-only monitors: user id to slug. */
    private final Map<String, String> monitors = new HashMap<>();
    /** Last like per "from|target" and last stage action per "user|tier", in epoch millis. */
    private final Map<String, Long> lastLike = new HashMap<>();
    private final Map<String, Long> lastStageAction = new HashMap<>();
    /** Like events {id, channelSlug, senderId, senderName, senderAvatarUrl, targetId, likeCount, createdAt}. */
    private final List<JSONObject> likeEvents = new ArrayList<>();
    /** Stage action events {id, channelSlug, senderId, senderName, action, vip, createdAt}. */
    private final List<JSONObject> stageEvents = new ArrayList<>();
    private long nextEventId = 1;
    private long nextRosterOrder = 1;
    /** Uploaded channel images and videos by their path, and the galleries per slug. */
    private final Map<String, byte[]> media = new HashMap<>();
    private final Map<String, List<JSONObject>> imageGalleries = new HashMap<>();
    private final Map<String, List<JSONObject>> videoGalleries = new HashMap<>();

    /** A channel's private room: members inside, invitations with their mode and inviter. */
    private static final class PrivateRoom {
        boolean active;
        int generation;
        String visibilityMode = "visible";
        String ownerId;
        final Set<String> members = new LinkedHashSet<>();
        final Map<String, String[]> invites = new LinkedHashMap<>();
    }

    /** A channel's event mode: the run, its statuses and each member's status id. */
    private static final class EventRun {
        boolean active;
        String runId;
        JSONArray statuses = new JSONArray();
        final Map<String, String> memberStatus = new LinkedHashMap<>();
    }

    private static final class Jingle {
        int revision = 1;
        JSONObject settings = new JSONObject();
        final JSONArray files = new JSONArray();
        final Map<String, byte[]> audio = new HashMap<>();
        boolean playing;
    }

    ChannelRoutes(BackendStub stub) {
        this.stub = stub;
        try {
            for (JSONObject channel : stub.channels.values()) {
                JSONArray seeded = channel.optJSONArray("occupants");
                JSONArray full = new JSONArray();
                if (seeded != null) {
                    for (int i = 0; i < seeded.length(); i++) {
                        JSONObject session = seeded.getJSONObject(i);
                        JSONObject user = stub.users.get(session.optString("id"));
                        if (user == null) continue;
                        JSONObject occupant = copy(user);
                        for (String key : keys(session)) occupant.put(key, session.get(key));
                        if (!occupant.has("joinedAt")) occupant.put("joinedAt", System.currentTimeMillis());
                        full.put(occupant);
                    }
                }
                channel.put("occupants", full);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public StubReply handle(StubCall call) throws Exception {
        String[] s = call.segments;
        if (s.length < 2 || !s[0].equals("v1")) return null;
        if (call.is("GET", "v1", "channels")) return directory(call);
        if (call.is("DELETE", "v1", "channels", "presence")) return leavePresence(call);
        if (call.is("POST", "v1", "rooms", "*", "token")) return roomToken(call, s[2], false);
        if (call.is("GET", "v1", "likes", "events")) return likeEventFeed(call);
        if (s[1].equals("channel-media") && call.method.equals("GET")
                && (s.length == 5 || (s.length == 6 && s[5].equals("thumbnail")))) {
            return mediaBytes(call, "/v1/channel-media/" + s[2] + "/" + s[3] + "/" + s[4]);
        }
        if (s[1].equals("channel-video") && call.method.equals("GET") && s.length == 5) {
            return mediaBytes(call, "/v1/channel-video/" + s[2] + "/" + s[3] + "/" + s[4]);
        }
        if (!s[1].equals("channels") || s.length < 4) return null;
        String slug = s[2];
        switch (s[3]) {
            case "presence":
                if (call.is("POST", "v1", "channels", "*", "presence")) return presence(call, slug);
                return null;
            case "limits":
            case "tier":
            case "identity":
            case "presentation":
            case "audio-quality":
            case "policy":
                if (s.length == 4 && call.method.equals("PUT")) return updateChannel(call, slug, s[3]);
                return null;
            case "likes":
                if (call.is("POST", "v1", "channels", "*", "likes", "*")) return like(call, slug, s[4]);
                return null;
            case "stage-actions":
                if (call.is("POST", "v1", "channels", "*", "stage-actions")) return stageAction(call, slug);
                if (call.is("GET", "v1", "channels", "*", "stage-actions")) return stageFeed(call, slug);
                return null;
            case "jingle":
                return jingle(call, slug);
            case "media":
            case "media-gallery":
            case "video":
            case "video-gallery":
                return channelMedia(call, slug);
            case "private-room":
                return privateRoom(call, slug);
            case "self-release":
            case "self-follow-policy":
                if (s.length == 4 && call.method.equals("POST")) return selfPolicy(call, slug, s[3].equals("self-release"));
                return null;
            case "rejoin-order":
                if (call.is("POST", "v1", "channels", "*", "rejoin-order")) return rejoinOrder(call, slug);
                return null;
            case "monitor":
                if (s.length == 4) return monitor(call, slug);
                return null;
            case "shared-switch":
                if (call.is("POST", "v1", "channels", "*", "shared-switch")) return sharedSwitch(call, slug);
                return null;
            case "members":
                if (call.is("GET", "v1", "channels", "*", "members")) return members(call, slug);
                return null;
            case "residents":
                if (call.is("GET", "v1", "channels", "*", "residents")) return residents(call, slug);
                return null;
            case "authorities":
                if (call.is("GET", "v1", "channels", "*", "authorities")) return listAuthorities(call, slug);
                if (call.is("PUT", "v1", "channels", "*", "authorities", "*")) return updateAuthority(call, slug, s[4]);
                return null;
            case "broadcaster":
                if (call.is("POST", "v1", "channels", "*", "broadcaster", "leave")) return leaveBroadcaster(call, slug);
                return null;
            case "participants":
                if (call.is("DELETE", "v1", "channels", "*", "participants", "*")) return kickParticipant(call, slug, s[4]);
                if (call.is("POST", "v1", "channels", "*", "participants", "*", "move")) return moveParticipant(call, slug, s[4]);
                return null;
            case "event":
                return event(call, slug);
            case "moderation":
                if (call.is("PUT", "v1", "channels", "*", "moderation", "*", "media-block")) return mediaBlock(call, slug, s[4]);
                if (s.length == 6 && s[5].equals("end-tx")) return endTx(call, slug, s[4]);
                return null;
            default:
                return null;
        }
    }

    // Test hooks: act as another user through the same state.

    /** The user joins the channel (leaving any other), as a room token does. */
    public void joinAs(String userId, String slug) {
        synchronized (stub) {
            try {
                requireChannel(slug);
                join(userId, slug, new JSONObject().put("device", "Stub device").put("os", "Android 14")
                        .put("appVersion", "1.5.5"));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The user leaves whatever channel they are in. */
    public void leaveAs(String userId) {
        synchronized (stub) {
            try {
                if (leave(userId) != null) stub.invalidateAll("directory");
                voiceSessions.remove(userId);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The user starts or stops transmitting in their channel, as a presence heartbeat reports it. */
    public void setTransmitting(String userId, boolean on) {
        synchronized (stub) {
            try {
                String slug = channelOf(userId);
                if (slug == null) throw new IllegalStateException(userId + " is in no channel");
                JSONObject occupant = storedOccupant(slug, userId);
                if (occupant.optBoolean("transmitting") != on) {
                    occupant.put("transmitting", on);
                    stub.invalidateAll("directory");
                }
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The user likes a transmitting user in the channel; refusals throw StubError as for the app. */
    public void likeAs(String fromUserId, String slug, String targetUserId) {
        synchronized (stub) {
            try {
                sendLike(fromUserId, slug, targetUserId);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The channel's jingle library as kept here (id, name, bytes, durationSeconds per file). */
    public JSONArray jingleFiles(String slug) {
        synchronized (stub) {
            Jingle jingle = jingles.get(slug);
            try {
                return new JSONArray(jingle == null ? "[]" : jingle.files.toString());
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    // Directory and presence.

    private StubReply directory(StubCall call) throws JSONException {
        String userId = call.requireUser();
        boolean connected = "true".equals(call.query.get("connected"));
        String current = call.query.getOrDefault("currentChannel", "");
        JSONArray list = new JSONArray();
        for (String slug : stub.channels.keySet()) list.put(channelView(slug, userId));
        JSONObject body = new JSONObject().put("channels", list).put("livekitUrl", livekitUrl())
                .put("gradeExchangeEnabled", stub.users.get(userId).optBoolean("gradeExchangeEnabled", false));
        boolean displaced = connected && displacedTokens.contains(accessToken(call));
        body.put("connectionDisplaced", displaced);
        String here = channelOf(userId);
        if (connected && !displaced && current != null && !current.isEmpty() && here != null && !here.equals(current)) {
            body.put("channelRedirect", new JSONObject().put("channelSlug", here));
        }
        return StubReply.json(body);
    }

    private StubReply presence(StubCall call, String slug) throws JSONException {
        String userId = call.requireUser();
        requireChannel(slug);
        JSONObject occupant = storedOccupant(slug, userId);
        if (occupant == null) throw new StubError(409, "not_in_channel");
        JSONObject body = call.body();
        boolean wasTransmitting = occupant.optBoolean("transmitting");
        boolean transmitting = body.optBoolean("transmitting");
        occupant.put("transmitting", transmitting);
        for (String key : new String[] {"device", "os", "appVersion"}) {
            if (body.has(key)) occupant.put(key, body.optString(key));
        }
        if (body.has("latencyMs") && !body.isNull("latencyMs")) occupant.put("latencyMs", body.optInt("latencyMs"));
        else occupant.remove("latencyMs");
        occupant.put("lastSeenAt", System.currentTimeMillis());
        if (wasTransmitting != transmitting) stub.invalidateAll("directory");
        return StubReply.ok();
    }

    private StubReply leavePresence(StubCall call) throws JSONException {
        String userId = call.requireUser();
        String slug = call.query.get("slug");
        if (slug == null || slug.isEmpty()) throw new StubError(400, "slug_required");
        if (storedOccupant(slug, userId) != null) {
            leave(userId);
            String session = voiceSessions.get(userId);
            if (session != null && session.equals(accessToken(call))) voiceSessions.remove(userId);
            stub.invalidateAll("directory");
        }
        return StubReply.ok();
    }

    /** POST /v1/rooms/{slug}/token {takeOver} joins the channel; POST .../monitor listens only. */
    private StubReply roomToken(StubCall call, String slug, boolean monitor) throws JSONException {
        String userId = call.requireUser();
        JSONObject channel = requireChannel(slug);
        boolean manage = canManage(slug, userId);
        JSONObject member = authority(slug, userId, false);
        boolean allowClosed = manage || (member != null && member.optBoolean("allowClosed"));
        String status = channel.optString("status", "open");
        if ((status.equals("closed") || status.equals("inactive")) && !allowClosed) {
            throw new StubError(403, "channel_closed");
        }
        if (monitor) {
            if (!channel.optBoolean("isPublic", true) && !manage) throw new StubError(403, "forbidden");
            if (leave(userId) != null) stub.invalidateAll("directory");
            monitors.put(userId, slug);
        } else {
            boolean citizen = member != null && (member.optBoolean("citizen") || hasChannelRole(slug, userId));
            if (!channel.optBoolean("isPublic", true) && !manage && !citizen) throw new StubError(403, "forbidden");
            JSONArray occupants = occupants(channel);
            int max = channel.optInt("maxUsers", 0);
            if (max > 0 && storedOccupant(slug, userId) == null && occupants.length() >= max && !manage) {
                throw new StubError(403, "channel_full");
            }
            if (storedOccupant(slug, userId) == null) {
                join(userId, slug, new JSONObject());
            }
            monitors.remove(userId);
            String token = accessToken(call);
            displacedTokens.remove(token);
            String previous = voiceSessions.put(userId, token);
            if (previous != null && !previous.equals(token) && call.body().optBoolean("takeOver")) {
                displacedTokens.add(previous);
                stub.invalidate(userId, "connection");
            }
        }
        JSONObject occupant = storedOccupant(slug, userId);
        boolean broadcaster = member != null && member.optBoolean("broadcaster");
        boolean canPublish = !monitor && (channel.optBoolean("canPublish", true) || manage || broadcaster)
                && (occupant == null || !occupant.optBoolean("txRestricted")) && !autoBlocked(slug, userId, "Tx");
        boolean canSubscribe = channel.optBoolean("canSubscribe", true)
                && (occupant == null || !occupant.optBoolean("rxRestricted")) && !autoBlocked(slug, userId, "Rx");
        String transport = channel.optString("transportMode", "dedicated_audio");
        PrivateRoom room = privateRooms.get(slug);
        // The token is a random "lk-" string, not the signed JWT that a LiveKit server checks, so
        // a real LiveKit server would refuse it; the url is the mock server's own port with the
        // /rtc path.
        JSONObject body = new JSONObject()
                .put("url", livekitUrl())
                .put("token", "lk-" + BackendStub.newId())
                .put("permissions", new JSONObject().put("canPublish", canPublish).put("canSubscribe", canSubscribe))
                .put("transportMode", transport)
                .put("room", transport.equals("shared_ptt") ? channel.optString("sharedGroup", "walkie-ptt-main") : slug)
                .put("privateGeneration", room != null && room.active && room.members.contains(userId) ? room.generation : 0)
                .put("audioBitrateKbps", channel.optInt("audioBitrateKbps", 128))
                .put("roomType", channel.optString("roomType", "ptt"))
                .put("audioRecordMaxSeconds", channel.optInt("audioRecordMaxSeconds", 60))
                .put("audioRecordAndroidMaxSeconds", channel.optInt("audioRecordAndroidMaxSeconds",
                        channel.optInt("audioRecordMaxSeconds", 60)))
                .put("noInterrupt", channel.optBoolean("noInterruptEnforced", false))
                .put("audioStereo", channel.optBoolean("audioStereo", true))
                .put("audioDtx", channel.optBoolean("audioDtx", false))
                .put("audioRed", channel.optBoolean("audioRed", false))
                .put("isLandingRoom", channel.optBoolean("isLandingRoom", false))
                .put("autoBroadcast", broadcaster && channel.optBoolean("broadcastMode", false));
        return StubReply.json(body);
    }

    private StubReply monitor(StubCall call, String slug) throws JSONException {
        String userId = call.requireUser();
        requireChannel(slug);
        switch (call.method) {
            case "POST":
                return roomToken(call, slug, true);
            case "PUT":
                if (!slug.equals(monitors.get(userId))) throw new StubError(409, "monitor_not_active");
                return StubReply.json(new JSONObject().put("livekitUrl", livekitUrl()));
            case "DELETE":
                if (slug.equals(monitors.get(userId))) monitors.remove(userId);
                return StubReply.ok();
            default:
                return null;
        }
    }

    private StubReply sharedSwitch(StubCall call, String slug) throws JSONException {
        String userId = call.requireUser();
        JSONObject target = requireChannel(slug);
        String here = channelOf(userId);
        if (here == null) throw new StubError(409, "not_in_channel");
        JSONObject from = stub.channels.get(here);
        boolean shared = "shared_ptt".equals(target.optString("transportMode"))
                && "shared_ptt".equals(from.optString("transportMode"))
                && target.optString("sharedGroup", "walkie-ptt-main").equals(from.optString("sharedGroup", "walkie-ptt-main"));
        if (!shared) throw new StubError(409, "shared_switch_unavailable");
        if (!target.optBoolean("isPublic", true) && !canManage(slug, userId) && !hasChannelRole(slug, userId)) {
            throw new StubError(403, "forbidden");
        }
        if (!here.equals(slug)) {
            JSONObject session = storedOccupant(here, userId);
            JSONObject carried = new JSONObject();
            for (String key : new String[] {"device", "os", "appVersion", "latencyMs"}) {
                if (session.has(key)) carried.put(key, session.get(key));
            }
            join(userId, slug, carried);
        }
        return StubReply.ok();
    }

    private StubReply rejoinOrder(StubCall call, String slug) throws JSONException {
        String userId = call.requireUser();
        requireChannel(slug);
        JSONObject occupant = storedOccupant(slug, userId);
        if (occupant == null) throw new StubError(409, "not_in_channel");
        occupant.put("rosterOrder", nextRosterOrder++).put("rosterOrderChannel", slug);
        stub.invalidateAll("directory");
        return StubReply.ok();
    }

    /** self-release lifts the caller from the channel policy (all bypass flags); self-follow-policy restores it. */
    private StubReply selfPolicy(StubCall call, String slug, boolean release) throws JSONException {
        String userId = call.requireUser();
        requireChannel(slug);
        Set<String> permissions = permissionSet(slug, userId);
        if (!isGlobalStaff(userId) && !permissions.contains("session_override") && !permissions.contains("manage_privileges")) {
            throw new StubError(403, "forbidden");
        }
        JSONObject member = authority(slug, userId, true);
        for (String key : new String[] {"bypassTx", "bypassRx", "allowClosed", "bypassNoInterrupt"}) member.put(key, release);
        JSONObject occupant = storedOccupant(slug, userId);
        if (occupant != null && release) {
            occupant.put("txRestricted", false).put("rxRestricted", false);
        }
        stub.invalidate(userId, "directory");
        return StubReply.ok();
    }

    // Channel settings.

    private StubReply updateChannel(StubCall call, String slug, String what) throws JSONException {
        String userId = call.requireUser();
        JSONObject channel = requireChannel(slug);
        requireManage(slug, userId);
        JSONObject body = call.body();
        switch (what) {
            case "limits": {
                Object maxUsers = body.opt("maxUsers");
                if (maxUsers == null) throw new StubError(400, "max_users_required");
                if (maxUsers == JSONObject.NULL) channel.remove("maxUsers");
                else channel.put("maxUsers", positive(body, "maxUsers", 1, 10000));
                if (body.has("maxCitizens")) {
                    if (body.isNull("maxCitizens")) channel.put("maxCitizens", JSONObject.NULL);
                    else channel.put("maxCitizens", positive(body, "maxCitizens", 0, 10000));
                }
                if (body.has("audioBitrateKbps")) channel.put("audioBitrateKbps", positive(body, "audioBitrateKbps", 6, 510));
                if (body.has("audioRed")) channel.put("audioRed", body.optBoolean("audioRed"));
                break;
            }
            case "tier": {
                String tier = body.optString("channelTier");
                if (!tier.equals("basic") && !tier.equals("pro")) throw new StubError(400, "invalid_channel_tier");
                channel.put("channelTier", tier);
                break;
            }
            case "identity": {
                String name = body.optString("name").trim();
                if (name.isEmpty()) throw new StubError(400, "name_required");
                String code = body.optString("channelCode").trim();
                for (JSONObject other : stub.channels.values()) {
                    if (other != channel && !code.isEmpty() && code.equalsIgnoreCase(other.optString("channelCode"))) {
                        throw new StubError(409, "channel_code_taken");
                    }
                }
                channel.put("name", name).put("channelCode", code);
                if (body.has("topic")) channel.put("topic", body.optString("topic"));
                break;
            }
            case "presentation": {
                for (String key : new String[] {"topic", "policyText", "overlayText", "overlayTitle", "runningText"}) {
                    if (body.has(key)) channel.put(key, body.optString(key));
                }
                for (String key : new String[] {"overlayStartsAt", "overlayEndsAt"}) {
                    channel.put(key, body.isNull(key) ? "" : body.optString(key));
                }
                if (body.has("overlayActive")) channel.put("overlayActive", body.optBoolean("overlayActive"));
                if (body.has("overlayDurationSeconds")) {
                    channel.put("overlayDurationSeconds", Math.max(3, Math.min(60, body.optInt("overlayDurationSeconds", 10))));
                }
                if (body.has("isPublic")) channel.put("isPublic", body.optBoolean("isPublic"));
                break;
            }
            case "audio-quality": {
                if (!body.has("audioBitrateKbps")) throw new StubError(400, "audio_bitrate_required");
                channel.put("audioBitrateKbps", positive(body, "audioBitrateKbps", 6, 510));
                for (String key : new String[] {"audioStereo", "audioDtx", "audioRed"}) {
                    if (body.has(key)) channel.put(key, body.optBoolean(key));
                }
                break;
            }
            default: {
                JSONObject policy = channel.optJSONObject("policy");
                if (policy == null) channel.put("policy", policy = new JSONObject());
                for (String key : keys(body)) {
                    if (key.equals("pttButtonText")) {
                        String text = body.isNull(key) ? "" : body.optString(key).trim();
                        channel.put("pttButtonText", text.length() > 24 ? text.substring(0, 24) : text);
                    } else if (key.equals("hideBroadcasters") || key.equals("hideRosterLogo")) {
                        channel.put(key, body.optBoolean(key));
                    } else {
                        policy.put(key, body.optBoolean(key));
                    }
                }
            }
        }
        stub.invalidateAll("directory");
        return StubReply.ok();
    }

    // Members, residents and authorities.

    private StubReply members(StubCall call, String slug) throws JSONException {
        call.requireUser();
        JSONObject channel = requireChannel(slug);
        JSONArray list = new JSONArray();
        JSONArray occupants = occupants(channel);
        for (int i = 0; i < occupants.length(); i++) {
            JSONObject occupant = occupants.getJSONObject(i);
            String id = occupant.optString("id");
            JSONObject view = occupantView(slug, occupant);
            view.put("canPublish", publishes(slug, id)).put("canSubscribe", !occupant.optBoolean("rxRestricted")
                    && channel.optBoolean("canSubscribe", true));
            view.put("canModerate", canModerate(slug, id)).put("canManage", canManage(slug, id));
            list.put(view);
        }
        return StubReply.json(new JSONObject().put("members", list));
    }

    private StubReply residents(StubCall call, String slug) throws JSONException {
        call.requireUser();
        requireChannel(slug);
        JSONArray list = new JSONArray();
        Map<String, JSONObject> members = authorities.getOrDefault(slug, Map.of());
        for (JSONObject member : members.values()) {
            String id = member.optString("userId");
            JSONObject user = stub.users.get(id);
            if (user == null) continue;
            Set<String> roles = channelRoles(slug, id);
            String group = roles.contains("host") ? "host"
                    : roles.contains("permanent_operator") || roles.contains("temporary_operator") ? "operator"
                    : roles.contains("channel_moderator") ? "moderator"
                    : member.optBoolean("citizen") ? "citizen" : null;
            if (group == null) continue;
            JSONObject view = copy(user).put("group", group).put("citizen", true)
                    .put("online", stub.sockets.containsKey(id) || channelOf(id) != null)
                    .put("onlineHere", storedOccupant(slug, id) != null);
            list.put(view);
        }
        return StubReply.json(new JSONObject().put("residents", list));
    }

    private StubReply listAuthorities(StubCall call, String slug) throws JSONException {
        call.requireUser();
        JSONObject channel = requireChannel(slug);
        Map<String, JSONObject> listed = new LinkedHashMap<>(authorities.getOrDefault(slug, Map.of()));
        JSONArray occupants = occupants(channel);
        for (int i = 0; i < occupants.length(); i++) {
            String id = occupants.getJSONObject(i).optString("id");
            if (!listed.containsKey(id)) listed.put(id, newAuthority(id));
        }
        JSONArray list = new JSONArray();
        for (JSONObject member : listed.values()) list.put(copy(member));
        return StubReply.json(new JSONObject().put("members", list));
    }

    private StubReply updateAuthority(StubCall call, String slug, String targetId) throws JSONException {
        String userId = call.requireUser();
        requireChannel(slug);
        if (!stub.users.containsKey(targetId)) throw new StubError(404, "not_found");
        JSONObject body = call.body();
        Set<String> permissions = permissionSet(slug, userId);
        JSONObject member = authority(slug, targetId, true);
        if (body.has("role")) {
            String role = body.optString("role");
            String needed = switch (role) {
                case "host" -> "manage_host";
                case "permanent_operator" -> "manage_permanent_operator";
                case "temporary_operator" -> "manage_temporary_operator";
                case "channel_moderator" -> "manage_channel_moderator";
                default -> throw new StubError(400, "invalid_role");
            };
            if (!permissions.contains(needed)) throw new StubError(403, "forbidden");
            if (!body.has("enabled")) throw new StubError(400, "enabled_required");
            JSONArray roles = member.getJSONArray("roles");
            int at = indexOfString(roles, role);
            if (body.optBoolean("enabled") && at < 0) roles.put(role);
            if (!body.optBoolean("enabled") && at >= 0) roles.remove(at);
            if (role.equals("temporary_operator") && body.optBoolean("enabled")) {
                for (JSONObject other : authorities.get(slug).values()) {
                    if (other == member) continue;
                    JSONArray otherRoles = other.getJSONArray("roles");
                    int i = indexOfString(otherRoles, role);
                    if (i >= 0) otherRoles.remove(i);
                }
            }
        } else if (body.has("citizen")) {
            if (!permissions.contains("manage_citizens")) throw new StubError(403, "forbidden");
            member.put("citizen", body.optBoolean("citizen"));
        } else if (body.has("broadcaster")) {
            if (!canManage(slug, userId)) throw new StubError(403, "forbidden");
            member.put("broadcaster", body.optBoolean("broadcaster"));
        } else if (body.has("sessionTx") || body.has("sessionRx")) {
            if (!permissions.contains("session_override")) throw new StubError(403, "forbidden");
            for (String key : new String[] {"sessionTx", "sessionRx"}) {
                if (body.has(key)) member.put(key, body.optBoolean(key));
            }
        } else {
            throw new StubError(400, "invalid_authority");
        }
        stub.invalidate(targetId, "directory", "profile");
        stub.invalidateAll("directory");
        return StubReply.ok();
    }

    /** DELETE …/participants/{u}: kick_channel takes the user out of the channel. */
    private StubReply kickParticipant(StubCall call, String slug, String targetId) throws JSONException {
        String userId = call.requireUser();
        requireChannel(slug);
        if (!permissionSet(slug, userId).contains("kick_channel")) throw new StubError(403, "forbidden");
        if (storedOccupant(slug, targetId) == null) throw new StubError(409, "not_in_channel");
        leave(targetId);
        voiceSessions.remove(targetId);
        stub.invalidateAll("directory");
        return StubReply.ok();
    }

    /**
     * POST …/participants/{u}/move {destinationSlug, action}: "move" (move_user in the user's channel) puts the
     * user into the destination; "pull" needs pull_user in the destination.
     */
    private StubReply moveParticipant(StubCall call, String slug, String targetId) throws JSONException {
        String userId = call.requireUser();
        requireChannel(slug);
        JSONObject body = call.body();
        String destination = body.optString("destinationSlug");
        requireChannel(destination);
        String action = body.optString("action", "move");
        boolean allowed = action.equals("pull") ? permissionSet(destination, userId).contains("pull_user")
                : permissionSet(slug, userId).contains("move_user");
        if (!allowed) throw new StubError(403, "forbidden");
        if (storedOccupant(slug, targetId) == null) throw new StubError(409, "not_in_channel");
        join(targetId, destination, new JSONObject().put("device", "Stub device").put("os", "Android 14").put("appVersion", "1.5.5"));
        return StubReply.ok();
    }

    /**
     * PUT …/moderation/{u}/media-block {kind: tx|rx, mode: block|clear|toggle, seconds?}: block_tx / block_rx
     * restricts the user's TX or RX in the channel, until the given time when seconds are sent.
     */
    private StubReply mediaBlock(StubCall call, String slug, String targetId) throws JSONException {
        String userId = call.requireUser();
        requireChannel(slug);
        JSONObject body = call.body();
        String kind = body.optString("kind");
        if (!kind.equals("tx") && !kind.equals("rx")) throw new StubError(400, "invalid_kind");
        if (!permissionSet(slug, userId).contains("block_" + kind)) throw new StubError(403, "forbidden");
        JSONObject occupant = storedOccupant(slug, targetId);
        if (occupant == null) throw new StubError(409, "not_in_channel");
        boolean blocked = switch (body.optString("mode")) {
            case "block" -> true;
            case "clear" -> false;
            case "toggle" -> !occupant.optBoolean(kind + "Restricted");
            default -> throw new StubError(400, "invalid_mode");
        };
        occupant.put(kind + "Restricted", blocked);
        occupant.remove(kind + "RestrictedUntil");
        if (blocked && body.has("seconds")) {
            occupant.put(kind + "RestrictedUntil", Instant.now().plusSeconds(body.getInt("seconds")).toString());
        }
        stub.invalidateAll("directory");
        return StubReply.ok();
    }

    /** GET …/moderation/{u}/end-tx: whether the caller may end the user's transmission (block_tx); POST ends it. */
    private StubReply endTx(StubCall call, String slug, String targetId) throws JSONException {
        String userId = call.requireUser();
        requireChannel(slug);
        boolean allowed = permissionSet(slug, userId).contains("block_tx") && !userId.equals(targetId);
        if (call.method.equals("GET")) return StubReply.json(new JSONObject().put("allowed", allowed));
        if (!call.method.equals("POST")) return null;
        if (!allowed) throw new StubError(403, "forbidden");
        JSONObject occupant = storedOccupant(slug, targetId);
        if (occupant == null || !occupant.optBoolean("transmitting")) throw new StubError(409, "target_not_transmitting");
        occupant.put("transmitting", false);
        stub.invalidateAll("directory");
        return StubReply.ok();
    }

    private StubReply leaveBroadcaster(StubCall call, String slug) throws JSONException {
        String userId = call.requireUser();
        requireChannel(slug);
        JSONObject member = authority(slug, userId, false);
        if (member == null || !member.optBoolean("broadcaster")) throw new StubError(409, "not_broadcaster");
        member.put("broadcaster", false);
        stub.invalidateAll("directory");
        return StubReply.ok();
    }

    // Likes and stage actions.

    private StubReply like(StubCall call, String slug, String targetId) throws JSONException {
        JSONObject event = sendLike(call.requireUser(), slug, targetId);
        return StubReply.json(new JSONObject().put("targetId", targetId).put("likeCount", event.getInt("likeCount"))
                .put("cooldownSeconds", LIKE_COOLDOWN_SECONDS));
    }

    private JSONObject sendLike(String fromId, String slug, String targetId) throws JSONException {
        requireChannel(slug);
        JSONObject target = stub.users.get(targetId);
        if (target == null) throw new StubError(404, "not_found");
        if (fromId.equals(targetId)) throw new StubError(400, "self_like_not_allowed");
        if (storedOccupant(slug, fromId) == null) throw new StubError(409, "not_in_channel");
        JSONObject occupant = storedOccupant(slug, targetId);
        if (occupant == null || !occupant.optBoolean("transmitting")) throw new StubError(409, "target_not_transmitting");
        if (!sameAudioSpace(slug, fromId, targetId)) throw new StubError(409, "target_not_in_audio_space");
        String key = fromId + "|" + targetId;
        long now = System.currentTimeMillis();
        Long last = lastLike.get(key);
        if (last != null && now - last < LIKE_COOLDOWN_SECONDS * 1000L) {
            int wait = (int) ((LIKE_COOLDOWN_SECONDS * 1000L - (now - last) + 999) / 1000);
            throw new StubError(429, "like_cooldown", wait);
        }
        lastLike.put(key, now);
        int count = target.optInt("likeCount", 0) + 1;
        target.put("likeCount", count);
        JSONObject sender = stub.users.get(fromId);
        JSONObject event = new JSONObject().put("id", nextEventId++).put("channelSlug", slug)
                .put("senderId", fromId).put("senderName", sender.optString("displayName"))
                .put("senderAvatarUrl", sender.optString("avatarUrl")).put("targetId", targetId)
                .put("likeCount", count).put("createdAt", Instant.ofEpochMilli(now).toString());
        likeEvents.add(event);
        pollHint(slug, "likes");
        return event;
    }

    private StubReply likeEventFeed(StubCall call) throws JSONException {
        String userId = call.requireUser();
        long after = Math.max(longQuery(call, "after"), longQuery(call, "since"));
        String here = channelOf(userId);
        JSONArray list = new JSONArray();
        long last = after;
        for (JSONObject event : likeEvents) {
            long id = event.getLong("id");
            boolean mine = event.optString("channelSlug").equals(here) || event.optString("targetId").equals(userId);
            if (id <= after || !mine) continue;
            list.put(copy(event));
            last = id;
            if (list.length() >= 50) break;
        }
        JSONObject body = new JSONObject().put("events", list);
        if (last > 0) body.put("nextSince", String.valueOf(last));
        return StubReply.json(body);
    }

    private StubReply stageAction(StubCall call, String slug) throws JSONException {
        String userId = call.requireUser();
        requireChannel(slug);
        JSONObject body = call.body();
        int action = body.optInt("action", 0);
        if (action < 1 || action > 46) throw new StubError(400, "invalid_action");
        if (storedOccupant(slug, userId) == null) throw new StubError(409, "not_in_channel");
        boolean vipAction = (action >= 11 && action <= 20) || (action >= 31 && action <= 40) || action >= 42;
        JSONObject user = stub.users.get(userId);
        if (vipAction && !user.optBoolean("vipActive")) throw new StubError(403, "vip_required");
        String key = userId + "|" + (vipAction ? "vip" : "general");
        long now = System.currentTimeMillis();
        Long last = lastStageAction.get(key);
        if (last != null && now - last < STAGE_COOLDOWN_SECONDS * 1000L) {
            int wait = (int) ((STAGE_COOLDOWN_SECONDS * 1000L - (now - last) + 999) / 1000);
            throw new StubError(429, "stage_action_cooldown", wait);
        }
        lastStageAction.put(key, now);
        JSONObject event = new JSONObject().put("id", nextEventId++).put("channelSlug", slug).put("senderId", userId)
                .put("senderName", user.optString("displayName")).put("action", action).put("vip", vipAction)
                .put("createdAt", Instant.ofEpochMilli(now).toString());
        stageEvents.add(event);
        pollHint(slug, "stage");
        return StubReply.json(new JSONObject().put("event", copy(event)));
    }

    private StubReply stageFeed(StubCall call, String slug) throws JSONException {
        call.requireUser();
        requireChannel(slug);
        long after = Math.max(longQuery(call, "after"), longQuery(call, "since"));
        JSONArray list = new JSONArray();
        long last = after;
        for (JSONObject event : stageEvents) {
            long id = event.getLong("id");
            if (id <= after || !event.optString("channelSlug").equals(slug)) continue;
            list.put(copy(event));
            last = id;
            if (list.length() >= 50) break;
        }
        JSONObject body = new JSONObject().put("events", list);
        if (last > 0) body.put("nextSince", String.valueOf(last));
        return StubReply.json(body);
    }

    private void pollHint(String slug, String kind) throws JSONException {
        JSONArray occupants = occupants(stub.channels.get(slug));
        JSONObject hint = new JSONObject().put("type", "poll_hint").put("kind", kind).put("channelSlug", slug);
        for (int i = 0; i < occupants.length(); i++) stub.push(occupants.getJSONObject(i).optString("id"), hint);
    }

    // Jingle.

    private StubReply jingle(StubCall call, String slug) throws JSONException {
        String userId = call.requireUser();
        JSONObject channel = requireChannel(slug);
        String[] s = call.segments;
        if (!canManage(slug, userId)) throw new StubError(403, "jingle_forbidden");
        Jingle jingle = jingles.computeIfAbsent(slug, k -> new Jingle());
        if (call.is("GET", "v1", "channels", "*", "jingle")) return StubReply.json(jingleState(jingle));
        if (call.is("PUT", "v1", "channels", "*", "jingle")) {
            JSONObject body = call.body();
            if (!String.valueOf(jingle.revision).equals(body.optString("revision"))) {
                throw new StubError(409, "jingle_settings_changed");
            }
            JSONArray selected = body.optJSONArray("selectedFileIds");
            JSONArray kept = new JSONArray();
            if (selected != null) {
                for (int i = 0; i < selected.length(); i++) {
                    String id = selected.optString(i);
                    if (!jingle.audio.containsKey(id)) throw new StubError(400, "jingle_file_required");
                    if (indexOfString(kept, id) < 0) kept.put(id);
                }
            }
            boolean enabled = body.optBoolean("enabled");
            if (enabled && kept.length() == 0) throw new StubError(400, "jingle_file_required");
            String order = body.optString("orderMode", "sequential");
            if (!order.equals("sequential") && !order.equals("shuffle")) throw new StubError(400, "invalid_order_mode");
            String name = body.optString("displayName").trim();
            jingle.settings = new JSONObject().put("enabled", enabled).put("selectedFileIds", kept).put("orderMode", order)
                    .put("idleMinutes", Math.max(1, Math.min(1440, body.optInt("idleMinutes", 10))))
                    .put("repeatMinutes", Math.max(0, Math.min(1440, body.optInt("repeatMinutes", 10))))
                    .put("volumePercent", Math.max(0, Math.min(100, body.optInt("volumePercent", 70))))
                    .put("displayName", name.length() > 80 ? name.substring(0, 80) : name);
            jingle.revision++;
            return StubReply.json(jingleState(jingle));
        }
        if (call.is("POST", "v1", "channels", "*", "jingle", "files")) {
            JSONObject body = call.body();
            String audio = body.optString("audio");
            if (audio.isEmpty()) throw new StubError(400, "audio_required");
            if (jingle.files.length() >= JINGLE_MAX_FILES) throw new StubError(409, "jingle_file_limit");
            byte[] bytes = decode(audio);
            if (bytes.length > JINGLE_MAX_BYTES) throw new StubError(413, "jingle_too_large");
            double seconds = bytes.length / 16000.0;
            if (seconds > JINGLE_MAX_SECONDS) throw new StubError(400, "jingle_duration_limit");
            String id = BackendStub.newId();
            String name = body.optString("name").trim();
            jingle.audio.put(id, bytes);
            jingle.files.put(new JSONObject().put("id", id).put("name", name.isEmpty() ? "Jingle audio" : name)
                    .put("bytes", bytes.length).put("durationSeconds", Math.round(seconds * 10) / 10.0)
                    .put("createdAt", Instant.now().toString()));
            jingle.revision++;
            return StubReply.json(jingleState(jingle));
        }
        if (call.is("DELETE", "v1", "channels", "*", "jingle", "files", "*")) {
            String id = s[5];
            if (jingle.audio.remove(id) == null) throw new StubError(404, "not_found");
            for (int i = 0; i < jingle.files.length(); i++) {
                if (jingle.files.getJSONObject(i).optString("id").equals(id)) {
                    jingle.files.remove(i);
                    break;
                }
            }
            JSONArray selected = jingle.settings.optJSONArray("selectedFileIds");
            if (selected != null) {
                int at = indexOfString(selected, id);
                if (at >= 0) selected.remove(at);
                if (selected.length() == 0) jingle.settings.put("enabled", false);
            }
            jingle.revision++;
            return StubReply.json(jingleState(jingle));
        }
        if (call.is("POST", "v1", "channels", "*", "jingle", "play")) {
            JSONArray selected = jingle.settings.optJSONArray("selectedFileIds");
            if (!jingle.settings.optBoolean("enabled")) throw new StubError(409, "jingle_disabled");
            if (selected == null || selected.length() == 0) throw new StubError(409, "jingle_file_required");
            JSONArray occupants = occupants(channel);
            if (occupants.length() == 0) throw new StubError(409, "jingle_no_listeners");
            PrivateRoom room = privateRooms.get(slug);
            for (int i = 0; i < occupants.length(); i++) {
                if (occupants.getJSONObject(i).optBoolean("transmitting")) throw new StubError(409, "jingle_channel_busy");
            }
            if (room != null && room.active) throw new StubError(409, "jingle_channel_busy");
            jingle.playing = true;
            return StubReply.json(new JSONObject().put("ok", true).put("playing", true).put("fileId", selected.getString(0)));
        }
        if (call.is("POST", "v1", "channels", "*", "jingle", "stop")) {
            jingle.playing = false;
            return StubReply.json(new JSONObject().put("ok", true).put("playing", false));
        }
        return null;
    }

    private JSONObject jingleState(Jingle jingle) throws JSONException {
        JSONObject settings = copy(jingle.settings).put("revision", String.valueOf(jingle.revision));
        if (!settings.has("selectedFileIds")) settings.put("selectedFileIds", new JSONArray());
        return new JSONObject().put("settings", settings).put("files", new JSONArray(jingle.files.toString()))
                .put("revision", String.valueOf(jingle.revision)).put("playing", jingle.playing);
    }

    // Channel images and videos.

    private StubReply channelMedia(StubCall call, String slug) throws JSONException {
        String userId = call.requireUser();
        JSONObject channel = requireChannel(slug);
        requireManage(slug, userId);
        String[] s = call.segments;
        List<JSONObject> images = imageGalleries.computeIfAbsent(slug, k -> new ArrayList<>());
        List<JSONObject> videos = videoGalleries.computeIfAbsent(slug, k -> new ArrayList<>());
        if (call.is("PUT", "v1", "channels", "*", "media", "*")) {
            String kind = mediaKind(s[4]);
            String image = call.body().optString("image");
            if (image.isEmpty()) throw new StubError(400, "image_required");
            byte[] bytes = decode(image);
            if (bytes.length > 5 * 1024 * 1024) throw new StubError(413, "image_too_large");
            String id = BackendStub.newId();
            String url = "/v1/channel-media/" + slug + "/" + kind + "/" + id;
            media.put(url, bytes);
            JSONObject settings = call.body().optJSONObject("settings");
            JSONObject item = new JSONObject().put("id", id).put("kind", kind).put("url", url)
                    .put("createdAt", Instant.now().toString());
            if (settings != null) item.put("settings", settings);
            item.put("name", "Unggahan " + item.getString("createdAt"));
            images.add(item);
            applyImage(channel, kind, url, settings);
        } else if (call.is("DELETE", "v1", "channels", "*", "media", "*")) {
            String kind = mediaKind(s[4]);
            channel.remove(urlKey(kind));
            if (!kind.equals("logo")) channel.remove(settingsKey(kind));
        } else if (call.is("PUT", "v1", "channels", "*", "media", "*", "settings")) {
            String kind = mediaKind(s[4]);
            if (kind.equals("logo")) throw new StubError(400, "invalid_kind");
            JSONObject settings = call.body().optJSONObject("settings");
            if (settings == null) throw new StubError(400, "settings_required");
            String url = call.body().optString("url");
            if (!url.isEmpty() && !url.equals(channel.optString(urlKey(kind))) && findByUrl(images, url) == null) {
                throw new StubError(404, "not_found");
            }
            applyImage(channel, kind, url.isEmpty() ? channel.optString(urlKey(kind)) : url, settings);
        } else if (call.is("GET", "v1", "channels", "*", "media-gallery")) {
            String kind = call.query.get("kind");
            JSONArray list = new JSONArray();
            for (JSONObject item : images) if (kind == null || kind.equals(item.optString("kind"))) list.put(copy(item));
            return StubReply.json(new JSONObject().put("images", list));
        } else if (call.is("PUT", "v1", "channels", "*", "media-gallery", "*", "apply")) {
            JSONObject item = findById(images, s[4]);
            JSONObject settings = call.body().optJSONObject("settings");
            if (settings != null) item.put("settings", settings);
            applyImage(channel, item.getString("kind"), item.getString("url"), settings);
        } else if (call.is("DELETE", "v1", "channels", "*", "media-gallery", "*")) {
            JSONObject item = findById(images, s[4]);
            images.remove(item);
            media.remove(item.getString("url"));
            String key = urlKey(item.getString("kind"));
            if (item.getString("url").equals(channel.optString(key))) channel.remove(key);
        } else if (call.is("GET", "v1", "channels", "*", "video-gallery")) {
            JSONArray list = new JSONArray();
            for (JSONObject item : videos) list.put(copy(item));
            return StubReply.json(new JSONObject().put("videos", list));
        } else if (call.is("DELETE", "v1", "channels", "*", "video-gallery", "*")) {
            JSONObject item = findById(videos, s[4]);
            videos.remove(item);
            media.remove(item.getString("url"));
            String prefix = item.getString("kind").equals("stage") ? "stageBackgroundVideo" : "backgroundVideo";
            if (item.getString("url").equals(channel.optString(prefix + "Url"))) {
                channel.remove(prefix + "Url");
                channel.put(prefix + "Enabled", false);
            }
        } else if (call.is("PUT", "v1", "channels", "*", "video", "*")) {
            String kind = s[4];
            if (!kind.equals("background") && !kind.equals("stage")) throw new StubError(400, "invalid_kind");
            String prefix = kind.equals("stage") ? "stageBackgroundVideo" : "backgroundVideo";
            JSONObject body = call.body();
            String url = channel.optString(prefix + "Url");
            if (!body.optString("video").isEmpty()) {
                byte[] bytes = decode(body.getString("video"));
                if (bytes.length > 20 * 1024 * 1024) throw new StubError(413, "video_too_large");
                String id = BackendStub.newId();
                url = "/v1/channel-video/" + slug + "/" + kind + "/" + id;
                media.put(url, bytes);
                videos.add(new JSONObject().put("id", id).put("kind", kind).put("url", url).put("bytes", bytes.length)
                        .put("name", "Video " + Instant.now())
                        .put("createdAt", Instant.now().toString()));
            } else if (!body.optString("galleryId").isEmpty()) {
                JSONObject item = findById(videos, body.getString("galleryId"));
                if (!item.getString("kind").equals(kind)) throw new StubError(400, "invalid_kind");
                url = item.getString("url");
            }
            boolean enabled = body.optBoolean("enabled");
            if (enabled && url.isEmpty()) throw new StubError(400, "video_required");
            if (!url.isEmpty()) channel.put(prefix + "Url", url);
            channel.put(prefix + "Enabled", enabled);
            JSONObject settings = body.optJSONObject("settings");
            if (settings != null) channel.put(prefix + "Settings", settings);
        } else {
            return null;
        }
        stub.invalidateAll("directory");
        return StubReply.ok();
    }

    private void applyImage(JSONObject channel, String kind, String url, JSONObject settings) throws JSONException {
        channel.put(urlKey(kind), url);
        if (settings != null && !kind.equals("logo")) channel.put(settingsKey(kind), settings);
    }

    private StubReply mediaBytes(StubCall call, String path) {
        byte[] bytes = media.get(path);
        if (bytes == null) throw new StubError(404, "not_found");
        String type = path.startsWith("/v1/channel-video/") ? "video/mp4" : imageType(bytes);
        return StubReply.bytes(type, bytes);
    }

    private static String imageType(byte[] b) {
        if (b.length > 3 && (b[0] & 0xff) == 0x89 && b[1] == 'P') return "image/png";
        if (b.length > 11 && b[0] == 'R' && b[1] == 'I' && b[8] == 'W' && b[9] == 'E') return "image/webp";
        if (b.length > 3 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F') return "image/gif";
        return "image/jpeg";
    }

    private static String mediaKind(String kind) {
        for (String k : MEDIA_KINDS) if (k.equals(kind)) return k;
        throw new StubError(400, "invalid_kind");
    }

    private static String urlKey(String kind) {
        return kind.equals("logo") ? "logoUrl" : kind.equals("stage") ? "stageBackgroundUrl" : "backgroundUrl";
    }

    private static String settingsKey(String kind) {
        return kind.equals("stage") ? "stageBackgroundSettings" : "backgroundSettings";
    }

    private static JSONObject findById(List<JSONObject> items, String id) {
        for (JSONObject item : items) if (item.optString("id").equals(id)) return item;
        throw new StubError(404, "not_found");
    }

    private static JSONObject findByUrl(List<JSONObject> items, String url) {
        for (JSONObject item : items) if (item.optString("url").equals(url)) return item;
        return null;
    }

    // Private room.

    private StubReply privateRoom(StubCall call, String slug) throws JSONException {
        String userId = call.requireUser();
        requireChannel(slug);
        String[] s = call.segments;
        if (s.length != 5) return null;
        PrivateRoom room = privateRooms.computeIfAbsent(slug, k -> new PrivateRoom());
        JSONObject body = call.body();
        if (call.method.equals("GET") && s[4].equals("candidates")) {
            requirePrivateManager(slug, userId, room, false);
            JSONArray list = new JSONArray();
            JSONArray occupants = occupants(stub.channels.get(slug));
            for (int i = 0; i < occupants.length(); i++) {
                String id = occupants.getJSONObject(i).optString("id");
                if (id.equals(userId) || (room.active && room.members.contains(id))) continue;
                list.put(new JSONObject().put("id", id).put("displayName", stub.users.get(id).optString("displayName", "Pengguna")));
            }
            return StubReply.json(new JSONObject().put("candidates", list));
        }
        if (!call.method.equals("POST")) return null;
        switch (s[4]) {
            case "start": {
                requirePrivateManager(slug, userId, room, false);
                if (room.active) throw new StubError(409, "private_room_active");
                String mode = body.optString("visibilityMode", "visible");
                if (!mode.equals("visible") && !mode.equals("one_way") && !mode.equals("hidden")) {
                    throw new StubError(400, "invalid_visibility_mode");
                }
                if (storedOccupant(slug, userId) == null) throw new StubError(409, "not_in_channel");
                JSONArray ids = body.optJSONArray("userIds");
                List<String> chosen = new ArrayList<>();
                if (ids != null) {
                    for (int i = 0; i < ids.length(); i++) {
                        String id = ids.optString(i);
                        if (id.equals(userId)) continue;
                        if (storedOccupant(slug, id) == null) throw new StubError(404, "not_found");
                        chosen.add(id);
                    }
                }
                room.active = true;
                room.generation++;
                room.visibilityMode = mode;
                room.ownerId = userId;
                room.members.clear();
                room.invites.clear();
                room.members.add(userId);
                room.members.addAll(chosen);
                break;
            }
            case "pull": {
                requirePrivateManager(slug, userId, room, true);
                String target = body.optString("userId");
                String mode = body.optString("mode", "invite");
                if (!mode.equals("force") && !mode.equals("invite")) throw new StubError(400, "invalid_mode");
                if (storedOccupant(slug, target) == null) throw new StubError(404, "not_found");
                if (room.members.contains(target)) throw new StubError(409, "already_in_private");
                if (mode.equals("force")) {
                    room.invites.remove(target);
                    room.members.add(target);
                } else {
                    room.invites.put(target, new String[] {"invite", stub.users.get(userId).optString("displayName")});
                }
                break;
            }
            case "remove": {
                requirePrivateManager(slug, userId, room, true);
                String target = body.optString("userId");
                if (!room.members.remove(target) && room.invites.remove(target) == null) throw new StubError(404, "not_found");
                break;
            }
            case "invitation": {
                if (!room.active || body.optInt("generation", -1) != room.generation) {
                    throw new StubError(409, "private_room_changed");
                }
                if (room.invites.remove(userId) == null) throw new StubError(409, "not_invited");
                if (body.optString("action").equals("accept")) room.members.add(userId);
                break;
            }
            case "confirm": {
                if (!room.active || body.optInt("generation", -1) != room.generation) {
                    throw new StubError(409, "private_room_changed");
                }
                return StubReply.json(new JSONObject().put("privateRoom", privateView(slug, userId)));
            }
            case "leave": {
                if (!room.active || !room.members.remove(userId)) throw new StubError(409, "not_in_private");
                if (room.members.isEmpty()) endRoom(room);
                break;
            }
            case "end": {
                requirePrivateManager(slug, userId, room, true);
                endRoom(room);
                break;
            }
            default:
                return null;
        }
        stub.invalidateAll("directory");
        return StubReply.json(new JSONObject().put("privateRoom", privateView(slug, userId)));
    }

    private void requirePrivateManager(String slug, String userId, PrivateRoom room, boolean mustBeActive) {
        if (mustBeActive && !room.active) throw new StubError(409, "private_room_inactive");
        boolean owner = room.active && userId.equals(room.ownerId);
        if (!owner && !canManage(slug, userId)) throw new StubError(403, "forbidden");
    }

    private static void endRoom(PrivateRoom room) {
        room.active = false;
        room.generation++;
        room.members.clear();
        room.invites.clear();
        room.ownerId = null;
    }

    private JSONObject privateView(String slug, String viewerId) throws JSONException {
        PrivateRoom room = privateRooms.get(slug);
        JSONObject view = new JSONObject();
        if (room == null) return view.put("active", false).put("generation", 0).put("visibilityMode", "visible")
                .put("canManage", canManage(slug, viewerId));
        boolean inside = room.active && room.members.contains(viewerId);
        String[] invite = room.active ? room.invites.get(viewerId) : null;
        view.put("active", room.active).put("generation", room.generation).put("visibilityMode", room.visibilityMode)
                .put("canManage", canManage(slug, viewerId) || (room.active && viewerId.equals(room.ownerId)))
                .put("selfInPrivate", inside).put("selfInvited", invite != null);
        if (invite != null) view.put("selfInviteMode", invite[0]).put("invitedByName", invite[1]);
        boolean seesMembers = room.active && (inside || !room.visibilityMode.equals("hidden"));
        JSONArray ids = new JSONArray();
        JSONArray names = new JSONArray();
        if (seesMembers) {
            for (String id : room.members) {
                ids.put(id);
                JSONObject user = stub.users.get(id);
                names.put(user == null ? "" : user.optString("displayName"));
            }
        }
        return view.put("memberIds", ids).put("memberNames", names);
    }

    private boolean sameAudioSpace(String slug, String a, String b) {
        PrivateRoom room = privateRooms.get(slug);
        if (room == null || !room.active) return true;
        return room.members.contains(a) == room.members.contains(b);
    }

    // Event mode.

    private StubReply event(StubCall call, String slug) throws JSONException {
        String userId = call.requireUser();
        requireChannel(slug);
        String[] s = call.segments;
        EventRun run = events.computeIfAbsent(slug, k -> newEventRun());
        if (call.is("GET", "v1", "channels", "*", "event")) {
            JSONArray members = new JSONArray();
            for (Map.Entry<String, String> entry : run.memberStatus.entrySet()) {
                members.put(new JSONObject().put("userId", entry.getKey()).put("statusId", entry.getValue()));
            }
            JSONObject event = new JSONObject().put("active", run.active)
                    .put("runId", run.runId == null ? JSONObject.NULL : run.runId).put("statuses", new JSONArray(run.statuses.toString()));
            boolean manage = canManage(slug, userId);
            JSONObject permissions = new JSONObject().put("manage_event", manage)
                    .put("assign_event_status", canModerate(slug, userId));
            return StubReply.json(new JSONObject().put("event", event).put("members", members).put("permissions", permissions));
        }
        if (call.is("POST", "v1", "channels", "*", "event", "start")) {
            requireManage(slug, userId);
            if (run.active) throw new StubError(409, "event_already_active");
            run.active = true;
            run.runId = BackendStub.newId();
            run.memberStatus.clear();
        } else if (call.is("POST", "v1", "channels", "*", "event", "reset")) {
            requireManage(slug, userId);
            if (!run.active) throw new StubError(409, "event_inactive");
            if (!call.body().optString("runId").equals(run.runId)) throw new StubError(409, "event_run_changed");
            run.active = false;
            run.runId = null;
            run.memberStatus.clear();
        } else if (call.is("PUT", "v1", "channels", "*", "event", "statuses")) {
            requireManage(slug, userId);
            JSONArray given = call.body().optJSONArray("statuses");
            if (given == null || given.length() == 0) throw new StubError(400, "statuses_required");
            if (given.length() > 20) throw new StubError(400, "too_many_statuses");
            JSONArray statuses = new JSONArray();
            Set<String> ids = new LinkedHashSet<>();
            for (int i = 0; i < given.length(); i++) {
                JSONObject item = given.getJSONObject(i);
                String label = item.optString("label").trim();
                if (label.isEmpty() || label.length() > 32) throw new StubError(400, "invalid_status_label");
                String id = item.optString("id", item.optString("key")).trim();
                if (id.isEmpty() || !ids.add(id)) {
                    id = BackendStub.newId();
                    ids.add(id);
                }
                statuses.put(new JSONObject().put("id", id).put("label", label));
            }
            for (String used : run.memberStatus.values()) {
                if (!ids.contains(used)) throw new StubError(409, "event_status_in_use");
            }
            run.statuses = statuses;
        } else if (call.is("PUT", "v1", "channels", "*", "event", "members", "*")) {
            if (!canModerate(slug, userId)) throw new StubError(403, "forbidden");
            String target = s[5];
            if (!stub.users.containsKey(target)) throw new StubError(404, "not_found");
            JSONObject body = call.body();
            if (!run.active || !body.optString("runId").equals(run.runId)) throw new StubError(409, "event_run_changed");
            String expected = body.isNull("expectedStatusId") ? null : body.optString("expectedStatusId", null);
            String currentStatus = run.memberStatus.get(target);
            if (expected == null ? currentStatus != null : !expected.equals(currentStatus)) {
                throw new StubError(409, "event_status_changed");
            }
            if (body.isNull("statusId") || body.optString("statusId").isEmpty()) {
                run.memberStatus.remove(target);
            } else {
                String statusId = body.optString("statusId");
                if (statusIndex(run, statusId) < 0) throw new StubError(400, "unknown_status");
                run.memberStatus.put(target, statusId);
            }
        } else {
            return null;
        }
        stub.invalidateAll("directory");
        return StubReply.ok();
    }

    private static EventRun newEventRun() {
        EventRun run = new EventRun();
        try {
            run.statuses.put(new JSONObject().put("id", "hadir").put("label", "Hadir"));
            run.statuses.put(new JSONObject().put("id", "izin").put("label", "Izin"));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return run;
    }

    private static int statusIndex(EventRun run, String statusId) {
        for (int i = 0; i < run.statuses.length(); i++) {
            JSONObject status = run.statuses.optJSONObject(i);
            if (status != null && statusId.equals(status.optString("id"))) return i;
        }
        return -1;
    }

    // Channel and occupant state.

    private JSONObject requireChannel(String slug) {
        JSONObject channel = stub.channels.get(slug);
        if (channel == null) throw new StubError(404, "not_found");
        return channel;
    }

    private static JSONArray occupants(JSONObject channel) throws JSONException {
        JSONArray occupants = channel.optJSONArray("occupants");
        if (occupants == null) channel.put("occupants", occupants = new JSONArray());
        return occupants;
    }

    /** The stored occupant entry of the user in the channel, or null. */
    private JSONObject storedOccupant(String slug, String userId) throws JSONException {
        JSONObject channel = stub.channels.get(slug);
        if (channel == null) return null;
        JSONArray occupants = occupants(channel);
        for (int i = 0; i < occupants.length(); i++) {
            JSONObject occupant = occupants.getJSONObject(i);
            if (userId.equals(occupant.optString("id"))) return occupant;
        }
        return null;
    }

    /** The slug of the channel the user is in, or null. */
    private String channelOf(String userId) throws JSONException {
        for (String slug : stub.channels.keySet()) if (storedOccupant(slug, userId) != null) return slug;
        return null;
    }

    /**
     * What GET /v1/connection/status tells the user's session of its channel: the voice server's URL
     * (livekitUrl); the channel the user is in when the session reports another one (channelRedirect,
     * as after a move); otherwise that channel's RED setting (audioRed).
     */
    JSONObject connectionRoute(String userId, String currentChannel) throws JSONException {
        JSONObject route = new JSONObject().put("livekitUrl", livekitUrl());
        String here = channelOf(userId);
        if (here == null || currentChannel == null || currentChannel.isEmpty()) return route;
        if (!here.equals(currentChannel)) return route.put("channelRedirect", new JSONObject().put("channelSlug", here));
        return route.put("audioRed", stub.channels.get(here).optBoolean("audioRed", false));
    }

    /** Puts the user into the channel, out of any other; session carries device, os and the like. */
    private void join(String userId, String slug, JSONObject session) throws JSONException {
        JSONObject user = stub.users.get(userId);
        if (user == null) throw new StubError(404, "not_found");
        String here = channelOf(userId);
        if (slug.equals(here)) return;
        if (here != null) leave(userId);
        JSONObject occupant = copy(user);
        for (String key : keys(session)) occupant.put(key, session.get(key));
        occupant.put("transmitting", false).put("joinedAt", System.currentTimeMillis()).put("joinedAtVerified", true);
        occupants(stub.channels.get(slug)).put(occupant);
        user.put("lastChannelSlug", slug);
        stub.invalidateAll("directory");
    }

    /** Takes the user out of every channel and its private room; the slug left, or null. */
    private String leave(String userId) throws JSONException {
        String left = null;
        for (Map.Entry<String, JSONObject> entry : stub.channels.entrySet()) {
            JSONArray occupants = occupants(entry.getValue());
            for (int i = occupants.length() - 1; i >= 0; i--) {
                if (userId.equals(occupants.getJSONObject(i).optString("id"))) {
                    occupants.remove(i);
                    left = entry.getKey();
                }
            }
            PrivateRoom room = privateRooms.get(entry.getKey());
            if (room != null && room.active) {
                room.members.remove(userId);
                room.invites.remove(userId);
                if (room.members.isEmpty()) endRoom(room);
            }
        }
        return left;
    }

    /** One channel as the viewer sees it: the stored keys plus the viewer's rights and the computed counts. */
    private JSONObject channelView(String slug, String viewerId) throws JSONException {
        JSONObject channel = stub.channels.get(slug);
        JSONObject view = copy(channel);
        JSONArray occupants = occupants(channel);
        JSONArray list = new JSONArray();
        for (int i = 0; i < occupants.length(); i++) list.put(occupantView(slug, occupants.getJSONObject(i)));
        view.put("occupants", list).put("occupantCount", occupants.length());
        boolean manage = canManage(slug, viewerId);
        JSONObject member = authority(slug, viewerId, false);
        JSONObject self = storedOccupant(slug, viewerId);
        boolean broadcaster = member != null && member.optBoolean("broadcaster");
        view.put("canPublish", publishes(slug, viewerId))
                .put("canSubscribe", channel.optBoolean("canSubscribe", true) && (self == null || !self.optBoolean("rxRestricted")))
                .put("canManage", manage).put("canModerate", canModerate(slug, viewerId))
                .put("citizen", member != null && (member.optBoolean("citizen") || hasChannelRole(slug, viewerId)))
                .put("broadcaster", broadcaster)
                .put("autoBroadcast", broadcaster && channel.optBoolean("broadcastMode", false))
                .put("monitorAvailable", channel.optBoolean("monitorAvailable", channel.optBoolean("isPublic", true)));
        JSONObject permissions = new JSONObject();
        for (String key : permissionSet(slug, viewerId)) permissions.put(key, true);
        view.put("permissions", permissions);
        if (!view.has("policy") || view.optJSONObject("policy") == null) view.put("policy", new JSONObject());
        view.put("privateRoom", privateView(slug, viewerId));
        return view;
    }

    /** An occupant in the form parseOccupant reads: session keys, the user's current profile, channel flags. */
    private JSONObject occupantView(String slug, JSONObject stored) throws JSONException {
        JSONObject view = copy(stored);
        String id = stored.optString("id");
        JSONObject user = stub.users.get(id);
        if (user != null) for (String key : keys(user)) view.put(key, user.get(key));
        // The occupant's roles: the account's global ones and its roles in this channel.
        JSONArray roles = new JSONArray();
        JSONArray global = user == null ? null : user.optJSONArray("roles");
        if (global != null) for (int i = 0; i < global.length(); i++) roles.put(global.optString(i));
        for (String role : channelRoles(slug, id)) if (indexOfString(roles, role) < 0) roles.put(role);
        view.put("roles", roles);
        JSONObject member = authority(slug, id, false);
        view.put("citizen", member != null && (member.optBoolean("citizen") || hasChannelRole(slug, id)));
        view.put("broadcaster", member != null && member.optBoolean("broadcaster"));
        view.put("canModerate", canModerate(slug, id)).put("canManage", canManage(slug, id));
        EventRun run = events.get(slug);
        if (run != null && run.active) {
            view.put("eventActive", true);
            String statusId = run.memberStatus.get(id);
            int rank = statusId == null ? -1 : statusIndex(run, statusId);
            if (rank >= 0) {
                view.put("eventStatus", new JSONObject().put("id", statusId)
                        .put("label", run.statuses.getJSONObject(rank).optString("label")).put("rank", rank).put("order", rank));
            }
        }
        return view;
    }

    // Rights.

    private boolean isGlobalStaff(String userId) {
        JSONObject user = stub.users.get(userId);
        JSONArray roles = user == null ? null : user.optJSONArray("roles");
        return roles != null && (indexOfString(roles, "admin") >= 0 || indexOfString(roles, "operator") >= 0);
    }

    private JSONObject newAuthority(String userId) throws JSONException {
        return new JSONObject().put("userId", userId).put("roles", new JSONArray()).put("broadcaster", false)
                .put("citizen", false).put("bypassTx", false).put("bypassRx", false).put("allowClosed", false)
                .put("bypassNoInterrupt", false).put("sessionTx", false).put("sessionRx", false);
    }

    private JSONObject authority(String slug, String userId, boolean create) throws JSONException {
        Map<String, JSONObject> members = authorities.computeIfAbsent(slug, k -> new LinkedHashMap<>());
        JSONObject member = members.get(userId);
        if (member == null && create) members.put(userId, member = newAuthority(userId));
        return member;
    }

    private Set<String> channelRoles(String slug, String userId) {
        Set<String> roles = new LinkedHashSet<>();
        Map<String, JSONObject> members = authorities.get(slug);
        JSONObject member = members == null ? null : members.get(userId);
        JSONArray list = member == null ? null : member.optJSONArray("roles");
        if (list != null) for (int i = 0; i < list.length(); i++) roles.add(list.optString(i));
        return roles;
    }

    private boolean hasChannelRole(String slug, String userId) {
        return !channelRoles(slug, userId).isEmpty();
    }

    private boolean canManage(String slug, String userId) {
        Set<String> roles = channelRoles(slug, userId);
        return isGlobalStaff(userId) || roles.contains("host") || roles.contains("permanent_operator")
                || roles.contains("temporary_operator");
    }

    private boolean canModerate(String slug, String userId) {
        return canManage(slug, userId) || channelRoles(slug, userId).contains("channel_moderator");
    }

    private void requireManage(String slug, String userId) {
        if (!canManage(slug, userId)) throw new StubError(403, "forbidden");
    }

    private boolean publishes(String slug, String userId) throws JSONException {
        JSONObject channel = stub.channels.get(slug);
        JSONObject member = authority(slug, userId, false);
        JSONObject self = storedOccupant(slug, userId);
        boolean allowed = channel.optBoolean("canPublish", true) || canManage(slug, userId)
                || (member != null && member.optBoolean("broadcaster"));
        return allowed && (self == null || !self.optBoolean("txRestricted"));
    }

    /**
     * The policy's autoTxBlock / autoRxBlock (lane "Tx" / "Rx") holds a user who is no citizen of the
     * channel and holds no channel role, no bypass and no session permission for that lane.
     */
    private boolean autoBlocked(String slug, String userId, String lane) throws JSONException {
        JSONObject policy = stub.channels.get(slug).optJSONObject("policy");
        if (policy == null || !policy.optBoolean("auto" + lane + "Block") || hasChannelRole(slug, userId)) return false;
        JSONObject member = authority(slug, userId, false);
        return member == null || !(member.optBoolean("citizen") || member.optBoolean("bypass" + lane) || member.optBoolean("session" + lane));
    }

    /** The permission keys the user holds in the channel: all for managers, the moderation ones for moderators. */
    private Set<String> permissionSet(String slug, String userId) {
        Set<String> granted = new LinkedHashSet<>();
        Set<String> roles = channelRoles(slug, userId);
        if (isGlobalStaff(userId)) {
            granted.addAll(List.of(ALL_PERMISSIONS));
            // The global presentation (overlay, backgrounds, schedules) is the admins' (AdminRoutes ADMIN).
            JSONArray globalRoles = stub.users.get(userId).optJSONArray("roles");
            if (indexOfString(globalRoles, "admin") >= 0) granted.addAll(List.of("global_overlay", "global_background"));
        } else if (roles.contains("host") || roles.contains("permanent_operator")) {
            granted.addAll(List.of(ALL_PERMISSIONS));
            granted.remove("kick_server");
            granted.remove("ban_server");
            if (!roles.contains("host")) granted.remove("manage_host");
        } else if (roles.contains("temporary_operator")) {
            granted.addAll(List.of(MODERATOR_PERMISSIONS));
            granted.add("manage_channel");
            granted.add("manage_citizens");
        } else if (roles.contains("channel_moderator")) {
            granted.addAll(List.of(MODERATOR_PERMISSIONS));
        }
        JSONObject channel = stub.channels.get(slug);
        JSONObject base = channel == null ? null : channel.optJSONObject("permissions");
        if (base != null) for (String key : keys(base)) if (base.optBoolean(key)) granted.add(key);
        return granted;
    }

    // Small helpers.

    private String livekitUrl() {
        return "ws://127.0.0.1:" + stub.server.getPort() + "/rtc";
    }

    private static String accessToken(StubCall call) {
        String auth = call.header("Authorization");
        return auth != null && auth.startsWith("Bearer ") ? auth.substring(7) : "";
    }

    private static long longQuery(StubCall call, String name) {
        String value = call.query.get(name);
        if (value == null || value.isEmpty()) return 0;
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static int positive(JSONObject body, String key, int min, int max) {
        Object value = body.opt(key);
        if (!(value instanceof Number)) throw new StubError(400, "invalid_" + key);
        int n = ((Number) value).intValue();
        if (n < min || n > max) throw new StubError(400, "invalid_" + key);
        return n;
    }

    private static byte[] decode(String base64) {
        try {
            return Base64.getMimeDecoder().decode(base64);
        } catch (IllegalArgumentException e) {
            throw new StubError(400, "invalid_base64");
        }
    }

    private static int indexOfString(JSONArray array, String value) {
        for (int i = 0; i < array.length(); i++) if (value.equals(array.optString(i))) return i;
        return -1;
    }

    private static List<String> keys(JSONObject object) {
        List<String> keys = new ArrayList<>();
        for (Iterator<String> it = object.keys(); it.hasNext(); ) keys.add(it.next());
        return keys;
    }

    private static JSONObject copy(JSONObject object) throws JSONException {
        return new JSONObject(object.toString());
    }
}
