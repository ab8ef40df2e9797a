package stubs.backend;

import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * /v1/me and /v1/me/..., /v1/avatars/..., /v1/users/{id}/device-location, /v1/capabilities,
 * /v1/releases/android/latest, /v1/push/devices and /v1/connection/status.
 */
public final class AccountRoutes implements Routes {
    private static final String[] NAME_COLORS = {"default", "cyan", "gold", "magenta", "lime", "orange", "white"};
    private static final String[] REGION_KEYS = {"countryCode", "provinceCode", "provinceName", "regencyCode", "regencyName"};
    private static final int MAX_AVATAR_BYTES = 8 * 1024 * 1024;

    /** Answered by GET /v1/capabilities; tests may change it. */
    public final JSONObject capabilities;
    /** Answered by GET /v1/releases/android/latest as "release" (the app's own version 1.5.5, 1550). */
    public final JSONObject release;
    /** The global microphone AGC and music compressor presets, answered as "config". */
    public final JSONObject microphoneAgc;
    public final JSONObject musicCompressor;

    private final BackendStub stub;
    /**
     * Progression: every account starts at grade 1 with the points and likes the seed gives (0 for new
     * accounts; addBalance stands for earning more). One grade costs pointsPerGrade points or
     * likesPerGrade likes, up to maxGrade; a change of rates bumps the version offers carry.
     */
    private boolean exchangeEnabled = true;
    private int pointsPerGrade = 100;
    private int likesPerGrade = 50;
    private int maxGrade = 99;
    private int ratesVersion = 1;
    /** Grade exchanges done, by exchange id: {userId, source, version, exchange}. */
    private final Map<String, JSONObject> exchanges = new HashMap<>();
    /** Avatar bytes, content type and id per user. */
    private final Map<String, byte[]> avatars = new HashMap<>();
    private final Map<String, String> avatarTypes = new HashMap<>();
    private final Map<String, String> avatarIds = new HashMap<>();
    /** Push tokens to {userId, deviceName, registeredAt}. */
    private final Map<String, JSONObject> pushDevices = new LinkedHashMap<>();
    /** Shared device location per user: {consent, location, updatedAt}. */
    private final Map<String, JSONObject> deviceLocations = new HashMap<>();
    /** The session holding each user's voice connection, and sessions another one displaced. */
    private final Map<String, String> connectedSession = new HashMap<>();
    private final Set<String> displacedSessions = new HashSet<>();

    AccountRoutes(BackendStub stub) throws JSONException {
        this.stub = stub;
        for (JSONObject user : stub.users.values()) fillDefaults(user);
        capabilities = new JSONObject().put("apiVersion", 1).put("minimumAndroidVersionCode", 1)
                .put("features", new JSONArray()).put("livekitAvailable", true);
        release = new JSONObject().put("versionCode", 1550).put("versionName", "1.5.5").put("downloadUrl", "")
                .put("sha256", "").put("notes", "").put("mandatory", false);
        JSONObject agc = new JSONObject().put("enabled", true).put("targetRms", 0.125).put("maxGain", 16.0)
                .put("attackMs", 30).put("recoveryMs", 500).put("noiseFloor", 0.0005).put("peakLimit", 0.95)
                .put("outputDb", 0.0);
        microphoneAgc = new JSONObject().put("builtin", agc).put("jack", new JSONObject(agc.toString()));
        musicCompressor = new JSONObject().put("enabled", true).put("thresholdDb", -18).put("ratioTenths", 30)
                .put("attackMs", 10).put("releaseMs", 150).put("outputDb", 0).put("kneeDb", 6);
    }

    /** Adds the keys this group keeps on every user JSON, where missing. */
    static void fillDefaults(JSONObject user) throws JSONException {
        Object[] defaults = {"avatarUrl", "", "busyReason", "", "phoneCallActive", false, "grade", 1, "points", 0,
                "likeBalance", 0, "likeCount", 0, "gradeExchangeEnabled", true,
                "metadataVisible", new JSONArray().put("grade").put("points").put("likes"), "vipActive", false,
                "vipBadgeHidden", false, "vipCrown", 0, "vipNameColor", "default", "vipAura", 0, "vipNameEffect", 0};
        for (int i = 0; i < defaults.length; i += 2) {
            if (!user.has((String) defaults[i])) user.put((String) defaults[i], defaults[i + 1]);
        }
    }

    @Override
    public StubReply handle(StubCall call) throws Exception {
        String[] s = call.segments;
        if (call.is("GET", "v1", "capabilities")) return StubReply.json(capabilities);
        if (call.is("GET", "v1", "releases", "android", "latest")) {
            return StubReply.json(new JSONObject().put("release", release));
        }
        if (s.length >= 4 && s.length <= 5 && call.method.equals("GET") && s[0].equals("v1") && s[1].equals("avatars")) {
            return avatar(call);
        }
        if (call.is("GET", "v1", "users", "*", "device-location")) return userDeviceLocation(call);
        if (call.is("PUT", "v1", "push", "devices")) return registerPush(call);
        if (call.is("DELETE", "v1", "push", "devices")) return unregisterPush(call);
        if (call.is("GET", "v1", "connection", "status")) return connectionStatus(call);
        if (call.is("GET", "v1", "me")) return userReply(me(call));
        if (s.length != 3 || !s[0].equals("v1") || !s[1].equals("me")) return null;
        switch (call.method + " " + s[2]) {
            case "PUT profile": return profile(call);
            case "PUT onboarding": return region(call, true);
            case "PUT location": return region(call, false);
            case "PUT avatar": return putAvatar(call);
            case "DELETE avatar": return deleteAvatar(call);
            case "PUT presence-status": return presence(call);
            case "PUT policy-consent": return policyConsent(call);
            case "PUT phone-call": return phoneCall(call);
            case "GET progression": return progression(call);
            case "POST grade-exchanges": return gradeExchange(call);
            case "GET vip-style": return StubReply.json(new JSONObject().put("style", style(me(call))));
            case "PATCH vip-style": return patchStyle(call);
            case "DELETE account": return deleteAccount(call);
            case "PUT device-location": return putDeviceLocation(call);
            case "GET device-location-access": return deviceLocationAccess(call);
            case "GET microphone-agc": return config(call, microphoneAgc);
            case "GET music-compressor": return config(call, musicCompressor);
            default: return null;
        }
    }

    /** The bytes of the user's current avatar, or null. */
    public byte[] avatarBytes(String userId) {
        synchronized (stub) {
            return avatars.get(userId);
        }
    }

    /** The push tokens registered for the user, oldest first. */
    public List<String> pushDevices(String userId) {
        synchronized (stub) {
            List<String> tokens = new ArrayList<>();
            for (Map.Entry<String, JSONObject> device : pushDevices.entrySet()) {
                if (device.getValue().optString("userId").equals(userId)) tokens.add(device.getKey());
            }
            return tokens;
        }
    }

    /** Gives the user points and likes, as activity elsewhere would earn them. */
    public void addBalance(String userId, int points, int likes) throws JSONException {
        synchronized (stub) {
            JSONObject user = stub.users.get(userId);
            user.put("points", Math.max(0, user.optInt("points") + points));
            user.put("likeBalance", Math.max(0, user.optInt("likeBalance") + likes));
            changed(userId);
        }
    }

    /** Sets the exchange rates, as an admin would; a change of rates makes earlier offers stale. */
    public void setExchangeRates(int pointsPerGrade, int likesPerGrade, boolean enabled) {
        synchronized (stub) {
            if (pointsPerGrade != this.pointsPerGrade || likesPerGrade != this.likesPerGrade) ratesVersion++;
            this.pointsPerGrade = pointsPerGrade;
            this.likesPerGrade = likesPerGrade;
            this.exchangeEnabled = enabled;
        }
    }

    /** The device location the user shared (consent, location), or null. */
    public JSONObject deviceLocationOf(String userId) {
        synchronized (stub) {
            return deviceLocations.get(userId);
        }
    }

    /** Shares the user's device location with consent, as the user's app would. */
    public void setDeviceLocation(String userId, JSONObject location) throws JSONException {
        synchronized (stub) {
            deviceLocations.put(userId, new JSONObject().put("consent", true)
                    .put("location", new JSONObject(location.toString())).put("updatedAt", Instant.now().toString()));
        }
    }

    private JSONObject me(StubCall call) {
        JSONObject user = stub.users.get(call.requireUser());
        if (user == null) throw new StubError(401, "unauthorized");
        return user;
    }

    /** The own profile, with the global rights the app reads (canManage, canModerate) from the user's roles. */
    private static StubReply userReply(JSONObject user) throws JSONException {
        boolean manage = hasRole(user, "admin", "operator");
        JSONObject own = new JSONObject(user.toString()).put("canManage", manage)
                .put("canModerate", manage || hasRole(user, "global_operator", "moderator"));
        return StubReply.json(new JSONObject().put("user", own));
    }

    /** Tells the user's apps their profile changed, and everyone that rosters did. */
    private void changed(String userId) {
        stub.invalidate(userId, "profile");
        stub.invalidateAll("directory");
    }

    private static String text(JSONObject body, String key, int max, String error) {
        Object value = body.opt(key);
        if (value == null || value == JSONObject.NULL) return "";
        if (!(value instanceof String) || ((String) value).trim().length() > max) throw new StubError(400, error);
        return ((String) value).trim();
    }

    private StubReply profile(StubCall call) throws JSONException {
        JSONObject user = me(call);
        JSONObject body = call.body();
        String displayName = text(body, "displayName", 100, "invalid_display_name");
        if (displayName.length() < 2) throw new StubError(400, "invalid_display_name");
        String callsign = text(body, "callsign", 16, "invalid_callsign");
        String statusText = text(body, "statusText", 80, "invalid_status_text");
        user.put("displayName", displayName).put("callsign", callsign).put("statusText", statusText);
        changed(user.getString("id"));
        return userReply(user);
    }

    /** Onboarding (name and address, completes the profile) or an address-only change. */
    private StubReply region(StubCall call, boolean onboarding) throws JSONException {
        JSONObject user = me(call);
        JSONObject body = call.body();
        Map<String, String> region = new LinkedHashMap<>();
        for (String key : REGION_KEYS) region.put(key, text(body, key, 100, "invalid_location"));
        String location = text(body, "location", 200, "invalid_location");
        if (region.get("countryCode").isEmpty()) throw new StubError(400, "invalid_location");
        if (region.get("countryCode").equals("ID")
                && (region.get("provinceCode").isEmpty() || region.get("regencyCode").isEmpty())) {
            throw new StubError(400, "invalid_location");
        }
        String displayName = user.optString("displayName");
        if (onboarding && body.has("displayName")) displayName = text(body, "displayName", 100, "invalid_display_name");
        if (onboarding && displayName.length() < 2) throw new StubError(400, "invalid_display_name");
        for (Map.Entry<String, String> entry : region.entrySet()) user.put(entry.getKey(), entry.getValue());
        user.put("location", location);
        if (onboarding) user.put("displayName", displayName).put("profileCompleted", true);
        changed(user.getString("id"));
        return userReply(user);
    }

    private StubReply putAvatar(StubCall call) throws JSONException {
        JSONObject user = me(call);
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(call.body().optString("image"));
        } catch (IllegalArgumentException e) {
            throw new StubError(400, "invalid_image");
        }
        setAvatar(user.getString("id"), bytes);
        return userReply(user);
    }

    private StubReply deleteAvatar(StubCall call) throws JSONException {
        JSONObject user = me(call);
        removeAvatar(user.getString("id"));
        return userReply(user);
    }

    /**
     * Stores a new avatar for the user (also for an admin's upload) and points the user's avatarUrl
     * at it; refuses what is not a JPEG, PNG, GIF or WebP image with 400 invalid_image.
     */
    public void setAvatar(String userId, byte[] bytes) throws JSONException {
        synchronized (stub) {
            JSONObject user = stub.users.get(userId);
            if (user == null) throw new StubError(404, "user_not_found");
            if (bytes.length > MAX_AVATAR_BYTES) throw new StubError(413, "image_too_large");
            String type = imageType(bytes);
            if (type == null) throw new StubError(400, "invalid_image");
            String avatarId = BackendStub.newId();
            avatars.put(userId, bytes);
            avatarTypes.put(userId, type);
            avatarIds.put(userId, avatarId);
            user.put("avatarUrl", "/v1/avatars/" + userId + "/" + avatarId);
            changed(userId);
        }
    }

    /** Removes the user's avatar (also for an admin's removal). */
    public void removeAvatar(String userId) throws JSONException {
        synchronized (stub) {
            JSONObject user = stub.users.get(userId);
            if (user == null) throw new StubError(404, "user_not_found");
            avatars.remove(userId);
            avatarTypes.remove(userId);
            avatarIds.remove(userId);
            user.put("avatarUrl", "");
            changed(userId);
        }
    }

    /** GET /v1/avatars/{userId}/{avatarId}[/thumbnail]: the current avatar only (the thumbnail is the same image). */
    private StubReply avatar(StubCall call) {
        String[] s = call.segments;
        if (s.length == 5 && !s[4].equals("thumbnail")) return null;
        if (!s[3].equals(avatarIds.get(s[2]))) throw new StubError(404, "not_found");
        return StubReply.bytes(avatarTypes.get(s[2]), avatars.get(s[2]));
    }

    private static String imageType(byte[] b) {
        if (b.length > 3 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8 && (b[2] & 0xff) == 0xff) return "image/jpeg";
        if (b.length > 8 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') return "image/png";
        if (b.length > 6 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F' && b[3] == '8') return "image/gif";
        if (b.length > 12 && b[0] == 'R' && b[1] == 'I' && b[2] == 'F' && b[3] == 'F'
                && b[8] == 'W' && b[9] == 'E' && b[10] == 'B' && b[11] == 'P') {
            return "image/webp";
        }
        return null;
    }

    private StubReply presence(StubCall call) throws JSONException {
        JSONObject user = me(call);
        String status = call.body().optString("status");
        if (!status.equals("available") && !status.equals("busy")) throw new StubError(400, "invalid_status");
        String reason = text(call.body(), "reason", 120, "invalid_reason");
        user.put("presenceStatus", status).put("busyReason", status.equals("busy") ? reason : "");
        changed(user.getString("id"));
        return userReply(user);
    }

    private StubReply policyConsent(StubCall call) throws JSONException {
        JSONObject user = me(call);
        if (!call.body().optBoolean("accepted")) throw new StubError(400, "consent_required");
        user.put("policyAccepted", true).put("policyAcceptedAt", Instant.now().toString());
        stub.invalidate(user.getString("id"), "profile");
        return userReply(user);
    }

    private StubReply phoneCall(StubCall call) throws JSONException {
        JSONObject user = me(call);
        if (!(call.body().opt("active") instanceof Boolean)) throw new StubError(400, "invalid_request");
        user.put("phoneCallActive", call.body().getBoolean("active"));
        changed(user.getString("id"));
        return userReply(user);
    }

    private JSONObject settings(JSONObject user) throws JSONException {
        return new JSONObject().put("exchangeEnabled", exchangeEnabled && user.optBoolean("gradeExchangeEnabled"))
                .put("pointsPerGrade", pointsPerGrade).put("likesPerGrade", likesPerGrade).put("maxGrade", maxGrade)
                .put("version", String.valueOf(ratesVersion));
    }

    private static JSONObject balance(JSONObject user) throws JSONException {
        return new JSONObject().put("grade", user.optInt("grade", 1)).put("points", user.optInt("points"))
                .put("likeBalance", user.optInt("likeBalance"));
    }

    private StubReply progression(StubCall call) throws JSONException {
        JSONObject user = me(call);
        return StubReply.json(new JSONObject().put("settings", settings(user)).put("balance", balance(user)));
    }

    /** Trades points or likes for one grade; the same exchangeId again answers the first result, once charged. */
    private StubReply gradeExchange(StubCall call) throws JSONException {
        JSONObject user = me(call);
        String userId = user.getString("id");
        JSONObject body = call.body();
        String exchangeId = body.optString("exchangeId");
        String source = body.optString("source");
        String version = body.optString("version");
        if (exchangeId.isEmpty() || version.isEmpty()) throw new StubError(400, "invalid_request");
        if (!source.equals("points") && !source.equals("likes")) throw new StubError(400, "invalid_source");
        JSONObject done = exchanges.get(exchangeId);
        if (done != null) {
            if (!done.getString("userId").equals(userId) || !done.getString("source").equals(source)
                    || !done.getString("version").equals(version)) {
                throw new StubError(409, "exchange_id_conflict");
            }
            return StubReply.json(new JSONObject().put("exchange", done.getJSONObject("exchange"))
                    .put("balance", balance(user)).put("replayed", true));
        }
        if (!settings(user).getBoolean("exchangeEnabled")) throw new StubError(403, "grade_exchange_disabled");
        if (!version.equals(String.valueOf(ratesVersion))) throw new StubError(409, "exchange_rate_changed");
        int grade = user.optInt("grade", 1);
        if (grade >= maxGrade) throw new StubError(409, "grade_limit");
        String key = source.equals("points") ? "points" : "likeBalance";
        int cost = source.equals("points") ? pointsPerGrade : likesPerGrade;
        if (user.optInt(key) < cost) throw new StubError(409, "insufficient_balance");
        user.put(key, user.optInt(key) - cost).put("grade", grade + 1);
        JSONObject exchange = new JSONObject().put("id", exchangeId).put("source", source).put("amount", cost)
                .put("gradeBefore", grade).put("gradeAfter", grade + 1).put("createdAt", Instant.now().toString());
        exchanges.put(exchangeId, new JSONObject().put("userId", userId).put("source", source).put("version", version)
                .put("exchange", exchange));
        changed(userId);
        return StubReply.json(new JSONObject().put("exchange", exchange).put("balance", balance(user)));
    }

    private static boolean vipActive(JSONObject user) {
        if (!user.optBoolean("vipActive")) return false;
        String expires = user.optString("vipExpiresAt");
        return expires.isEmpty() || Instant.parse(expires).isAfter(Instant.now());
    }

    private static boolean hasRole(JSONObject user, String... roles) {
        JSONArray held = user.optJSONArray("roles");
        if (held == null) return false;
        for (int i = 0; i < held.length(); i++) {
            for (String role : roles) if (role.equals(held.optString(i))) return true;
        }
        return false;
    }

    /** The VIP style as GET/PATCH /v1/me/vip-style answer it; only an active VIP or an admin may edit. */
    private static JSONObject style(JSONObject user) throws JSONException {
        return new JSONObject().put("crown", user.optInt("vipCrown")).put("nameColor", user.optString("vipNameColor", "default"))
                .put("aura", user.optInt("vipAura")).put("nameEffect", user.optInt("vipNameEffect"))
                .put("badgeHidden", user.optBoolean("vipBadgeHidden"))
                .put("canEdit", vipActive(user) || hasRole(user, "admin"))
                .put("vipActive", vipActive(user)).put("vipExpiresAt", user.opt("vipExpiresAt"));
    }

    private StubReply patchStyle(StubCall call) throws JSONException {
        JSONObject user = me(call);
        if (!style(user).getBoolean("canEdit")) throw new StubError(403, "vip_required");
        JSONObject body = call.body();
        Map<String, Object> changes = new LinkedHashMap<>();
        range(body, "crown", 6, "vipCrown", changes);
        range(body, "aura", 6, "vipAura", changes);
        range(body, "nameEffect", 5, "vipNameEffect", changes);
        if (body.has("nameColor")) {
            String color = body.optString("nameColor");
            if (!List.of(NAME_COLORS).contains(color)) throw new StubError(400, "invalid_style");
            changes.put("vipNameColor", color);
        }
        if (body.has("badgeHidden")) {
            if (!(body.opt("badgeHidden") instanceof Boolean)) throw new StubError(400, "invalid_style");
            changes.put("vipBadgeHidden", body.getBoolean("badgeHidden"));
        }
        if (changes.isEmpty()) throw new StubError(400, "invalid_style");
        for (Map.Entry<String, Object> change : changes.entrySet()) user.put(change.getKey(), change.getValue());
        changed(user.getString("id"));
        return StubReply.json(new JSONObject().put("style", style(user)));
    }

    private static void range(JSONObject body, String key, int max, String userKey, Map<String, Object> changes) {
        if (!body.has(key)) return;
        Object value = body.opt(key);
        if (!(value instanceof Integer) || (Integer) value < 0 || (Integer) value > max) throw new StubError(400, "invalid_style");
        changes.put(userKey, value);
    }

    /** Schedules deletion after 30 days: the account is signed out everywhere and can no longer sign in. */
    private StubReply deleteAccount(StubCall call) throws JSONException {
        JSONObject user = me(call);
        String userId = user.getString("id");
        Instant now = Instant.now();
        user.put("deletionRequestedAt", now.toString())
                .put("deletionScheduledAt", now.plus(30, ChronoUnit.DAYS).toString());
        pushDevices.values().removeIf(device -> device.optString("userId").equals(userId));
        stub.auth.revokeSessions(userId);
        return StubReply.json(new JSONObject().put("ok", true).put("deletionScheduledAt", user.getString("deletionScheduledAt")));
    }

    private StubReply putDeviceLocation(StubCall call) throws JSONException {
        String userId = me(call).getString("id");
        JSONObject body = call.body();
        if (!(body.opt("consent") instanceof Boolean)) throw new StubError(400, "invalid_consent");
        JSONObject shared = deviceLocations.computeIfAbsent(userId, k -> new JSONObject());
        if (!body.getBoolean("consent")) {
            shared.put("consent", false).remove("location");
        } else {
            shared.put("consent", true);
            JSONObject location = body.optJSONObject("location");
            if (location != null) {
                double latitude = location.optDouble("latitude");
                double longitude = location.optDouble("longitude");
                if (!(Math.abs(latitude) <= 90) || !(Math.abs(longitude) <= 180)) throw new StubError(400, "invalid_location");
                shared.put("location", new JSONObject(location.toString()));
            }
        }
        shared.put("updatedAt", Instant.now().toString());
        return StubReply.json(locationAnswer(userId));
    }

    /** Whether the caller may see other users' device locations: admins, operators and the technical team. */
    private boolean mayLocate(JSONObject viewer, String channel) {
        requireKnownChannel(channel);
        return hasRole(viewer, "admin", "operator", "technical_team");
    }

    private void requireKnownChannel(String channel) {
        if (channel != null && !channel.isEmpty() && !stub.channels.containsKey(channel)) {
            throw new StubError(404, "channel_not_found");
        }
    }

    /**
     * Whether the caller's own device location may be shown (in the channel, when one is named): only
     * while the caller shares one with consent.
     */
    private StubReply deviceLocationAccess(StubCall call) throws JSONException {
        String userId = me(call).getString("id");
        requireKnownChannel(call.query.get("channel"));
        JSONObject shared = deviceLocations.get(userId);
        boolean allowed = shared != null && shared.optBoolean("consent") && shared.has("location");
        return StubReply.json(new JSONObject().put("allowed", allowed));
    }

    private StubReply userDeviceLocation(StubCall call) throws JSONException {
        JSONObject viewer = me(call);
        String userId = call.segments[2];
        if (!stub.users.containsKey(userId)) throw new StubError(404, "user_not_found");
        boolean allowed = mayLocate(viewer, call.query.get("channel"));
        if (!userId.equals(viewer.getString("id")) && !allowed) throw new StubError(403, "forbidden");
        return StubReply.json(locationAnswer(userId));
    }

    private JSONObject locationAnswer(String userId) throws JSONException {
        JSONObject shared = deviceLocations.get(userId);
        boolean consent = shared != null && shared.optBoolean("consent");
        JSONObject answer = new JSONObject().put("userId", userId).put("consent", consent);
        if (consent && shared.has("location")) {
            answer.put("location", shared.getJSONObject("location")).put("updatedAt", shared.getString("updatedAt"));
        }
        return answer;
    }

    private StubReply config(StubCall call, JSONObject config) throws JSONException {
        me(call);
        return StubReply.json(new JSONObject().put("config", config).put("source", "global"));
    }

    private StubReply registerPush(StubCall call) throws JSONException {
        String userId = me(call).getString("id");
        String token = call.body().optString("token").trim();
        if (token.isEmpty()) throw new StubError(400, "invalid_push_token");
        JSONObject device = new JSONObject().put("userId", userId).put("deviceName", call.body().optString("deviceName"))
                .put("registeredAt", Instant.now().toString());
        pushDevices.remove(token);
        pushDevices.put(token, device);
        return StubReply.ok();
    }

    private StubReply unregisterPush(StubCall call) throws JSONException {
        String userId = me(call).getString("id");
        String token = call.body().optString("token").trim();
        if (token.isEmpty()) throw new StubError(400, "invalid_push_token");
        JSONObject device = pushDevices.get(token);
        if (device == null || !device.getString("userId").equals(userId)) throw new StubError(404, "not_found");
        pushDevices.remove(token);
        return StubReply.ok();
    }

    /**
     * The voice connection belongs to the session that last reported connected=true; the session it
     * took over from reads displaced=true until it reports connected=false. A session not displaced
     * also gets its channel's route (ChannelRoutes.connectionRoute).
     */
    private StubReply connectionStatus(StubCall call) throws JSONException {
        String userId = me(call).getString("id");
        String session = stub.auth.sessionOf(call.header("Authorization").substring(7));
        boolean connected = "true".equals(call.query.get("connected"));
        boolean displaced = false;
        if (!connected) {
            displacedSessions.remove(session);
            connectedSession.remove(userId, session);
        } else if (displacedSessions.contains(session)) {
            displaced = true;
        } else {
            String previous = connectedSession.put(userId, session);
            if (previous != null && !previous.equals(session)) {
                displacedSessions.add(previous);
                stub.invalidate(userId, "connection");
            }
        }
        String currentChannel = call.query.getOrDefault("currentChannel", "");
        JSONObject body = displaced ? new JSONObject() : stub.channelRoutes.connectionRoute(userId, currentChannel);
        return StubReply.json(body.put("connected", connected && !displaced).put("displaced", displaced)
                .put("currentChannel", currentChannel));
    }
}
