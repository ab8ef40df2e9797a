package stubs.backend;

import java.time.Instant;
import java.time.OffsetDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import okhttp3.WebSocket;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Serves /v1/admin/..., /v1/presentation/global (and its media), /v1/moderation/users/{id}, audio-TX control, /v1/radio-bot/request-ui and /v1/feedback. */
public final class AdminRoutes implements Routes {
    private static final Set<String> ADMIN = Set.of("admin");
    private static final Set<String> STAFF = Set.of("admin", "operator");
    private static final Set<String> ROOM_CREATORS = Set.of("admin", "operator", "global_operator", "channel_manager");
    private static final Set<String> MODERATORS = Set.of("admin", "operator", "global_operator", "moderator");
    private static final Set<String> POLL_MANAGERS = Set.of("admin", "operator", "global_operator", "channel_manager");
    private static final Set<String> TX_CONTROLLERS = Set.of("admin", "operator", "global_operator", "technical_team");
    private static final Set<String> TX_SELF = Set.of("admin", "technical_team");
    private static final Set<String> MEDIA_KINDS = Set.of("background", "stage");
    private static final long TX_PENDING_MS = 60_000L;
    private static final long TX_GRANT_MS = 600_000L;
    private static final String[][] SONGS = {
        {"Bengawan Solo", "Gesang"}, {"Sepasang Mata Bola", "Ismail Marzuki"},
        {"Halo-Halo Bandung", "Ismail Marzuki"}, {"Rayuan Pulau Kelapa", "Ismail Marzuki"},
        {"Kopi Dangdut", "Fahmi Shahab"}, {"Gundul Pacul", "Tradisional"},
        {"Cublak-Cublak Suweng", "Tradisional"}, {"Kicir-Kicir", "Tradisional"},
    };

    private final BackendStub stub;
    /** The global presentation as set by hand (the background schedule may override the background). */
    private final JSONObject presentation;
    /** Uploaded media by the path the app loads them from. */
    private final Map<String, byte[]> media = new HashMap<>();
    private final Map<String, JSONObject> gallery = new LinkedHashMap<>();
    private final Map<String, JSONObject> videoGallery = new LinkedHashMap<>();
    private final Map<String, JSONObject> items = new LinkedHashMap<>();
    private final Map<String, JSONObject> presets = new LinkedHashMap<>();
    private final Map<String, JSONObject> events = new LinkedHashMap<>();
    private boolean scheduleEnabled;
    private String activePresetId = "";
    private long presetActivatedAt;
    /** Account status ("active", "banned") by user id, and active server kicks and bans. */
    private final Map<String, String> accountStatus = new HashMap<>();
    private final Map<String, JSONObject> sanctions = new HashMap<>();
    private final Map<String, JSONObject> txSessions = new LinkedHashMap<>();
    private final Map<String, Long> txExpiry = new HashMap<>();
    private final Map<String, Long> txCooldownUntil = new HashMap<>();
    /** Audio-TX settings by target user id: {agc, usb}, each {settings{version, config?}, defaults{config}}. */
    private final Map<String, JSONObject> txSettings = new HashMap<>();
    private int txVersion;
    private final Map<String, JSONObject> polls = new LinkedHashMap<>();
    private final Map<String, Map<String, Integer>> votes = new HashMap<>();
    private final List<JSONObject> suggestions = new ArrayList<>();
    /** Song requests by bot id, and each user's last search per bot ("userId|botId"). */
    private final Map<String, List<JSONObject>> radioQueues = new HashMap<>();
    private final Map<String, List<String[]>> radioSearches = new HashMap<>();
    private final Map<String, Long> radioSearchExpiry = new HashMap<>();
    private int userCodes;

    AdminRoutes(BackendStub stub) throws JSONException {
        this.stub = stub;
        JSONObject seeded = stub.seed.optJSONObject("presentation");
        presentation = seeded != null ? copy(seeded) : new JSONObject();
        for (String kind : MEDIA_KINDS) {
            String prefix = prefix(kind);
            putDefault(presentation, prefix + "Url", "");
            putDefault(presentation, prefix + "Settings", new JSONObject());
            putDefault(presentation, prefix + "VideoUrl", "");
            putDefault(presentation, prefix + "VideoEnabled", false);
            putDefault(presentation, prefix + "VideoSettings", new JSONObject());
        }
        putDefault(presentation, "overlayTitle", "Pemberitahuan");
        putDefault(presentation, "overlayText", "");
        putDefault(presentation, "overlayActive", false);
        putDefault(presentation, "overlayDurationSeconds", 10);
        putDefault(presentation, "overlayStartsAt", "");
        putDefault(presentation, "overlayEndsAt", "");
        putDefault(presentation, "runningText", "");
        JSONArray seedPolls = stub.seed.optJSONArray("polls");
        for (int i = 0; seedPolls != null && i < seedPolls.length(); i++) {
            JSONObject poll = copy(seedPolls.getJSONObject(i));
            putDefault(poll, "description", "");
            putDefault(poll, "active", true);
            putDefault(poll, "archived", false);
            putDefault(poll, "createdAt", iso(System.currentTimeMillis()));
            if (!poll.has("slug")) poll.put("slug", JSONObject.NULL);
            polls.put(poll.getString("id"), poll);
        }
    }

    @Override
    public StubReply handle(StubCall call) throws Exception {
        String[] s = call.segments;
        if (s.length < 2 || !s[0].equals("v1")) return null;
        switch (s[1]) {
            case "admin":
                if (s.length >= 3 && s[2].equals("users")) return adminUsers(call);
                if (s.length >= 3 && s[2].equals("rooms")) return rooms(call);
                if (s.length >= 4 && s[2].equals("presentation") && s[3].equals("global")) return globalAdmin(call);
                if (s.length >= 4 && s[2].equals("presentation") && s[3].equals("items")) return items(call);
                if (s.length >= 4 && s[2].equals("presentation") && s[3].equals("background-schedule")) return schedule(call);
                return null;
            case "presentation":
                return presentationRead(call);
            case "moderation":
                return call.is("POST", "v1", "moderation", "users", "*") ? moderate(call, s[3]) : null;
            case "channels":
                return channelTxControl(call);
            case "audio-tx-control":
                return txControl(call);
            case "radio-bot":
                return radioBot(call);
            case "feedback":
                return feedback(call);
            default:
                return null;
        }
    }

    private StubReply adminUsers(StubCall call) throws JSONException {
        if (call.is("GET", "v1", "admin", "users")) {
            require(call, STAFF);
            JSONArray list = new JSONArray();
            for (JSONObject user : stub.users.values()) list.put(adminAccount(user));
            return StubReply.json(new JSONObject().put("users", list));
        }
        if (call.is("PUT", "v1", "admin", "users", "*")) return updateAccount(call, call.segments[3]);
        if (call.is("PUT", "v1", "admin", "users", "*", "profile")) return updateProfile(call, call.segments[3]);
        if (call.is("PUT", "v1", "admin", "users", "*", "avatar")) return putAvatar(call, call.segments[3]);
        if (call.is("DELETE", "v1", "admin", "users", "*", "avatar")) {
            require(call, ADMIN);
            stub.account.removeAvatar(userOr404(call.segments[3]).getString("id"));
            return StubReply.json(new JSONObject().put("user", stub.user(call.segments[3])));
        }
        return null;
    }

    /** The form GET /v1/admin/users lists: {id, userCode, username, displayName, callsign, status, roles}. */
    private JSONObject adminAccount(JSONObject user) throws JSONException {
        if (!user.has("userCode")) user.put("userCode", String.format(Locale.ROOT, "SBR-%04d", ++userCodes));
        String id = user.getString("id");
        return new JSONObject().put("id", id).put("userCode", user.optString("userCode"))
                .put("username", user.optString("username")).put("displayName", user.optString("displayName"))
                .put("callsign", user.optString("callsign")).put("email", user.optString("email"))
                .put("avatarUrl", user.optString("avatarUrl")).put("status", statusOf(id))
                .put("roles", new JSONArray(rolesOf(user).toString()));
    }

    /** PUT /v1/admin/users/{id} {status, roles[], technicalTeamEnabled}: the global roles and account status. */
    private StubReply updateAccount(StubCall call, String targetId) throws JSONException {
        String actorId = require(call, STAFF);
        JSONObject user = userOr404(targetId);
        JSONObject body = call.body();
        JSONArray roles = body.optJSONArray("roles");
        if (roles == null) throw new StubError(400, "roles_required");
        Set<String> next = new LinkedHashSet<>();
        for (int i = 0; i < roles.length(); i++) {
            String role = roles.optString(i).trim();
            if (!role.isEmpty() && !role.equals("user")) next.add(role);
        }
        if (body.has("technicalTeamEnabled")) {
            if (body.optBoolean("technicalTeamEnabled")) next.add("technical_team");
            else next.remove("technical_team");
        }
        boolean wasAdmin = hasRole(user, "admin");
        if ((wasAdmin || next.contains("admin")) && !hasAny(actorId, ADMIN)) throw new StubError(403, "forbidden");
        if (wasAdmin && !next.contains("admin") && actorId.equals(targetId)) throw new StubError(400, "cannot_remove_own_admin");
        String status = text(body, "status");
        if (!status.isEmpty()) {
            if (!Set.of("active", "suspended", "banned").contains(status)) throw new StubError(400, "invalid_status");
            accountStatus.put(targetId, status);
        }
        user.put("roles", new JSONArray(next));
        userChanged(user);
        return StubReply.json(new JSONObject().put("user", adminAccount(user)));
    }

    /** PUT /v1/admin/users/{id}/profile: name, callsign, status text and address of another user. */
    private StubReply updateProfile(StubCall call, String targetId) throws JSONException {
        require(call, ADMIN);
        JSONObject user = userOr404(targetId);
        JSONObject body = call.body();
        String name = text(body, "displayName");
        if (name.length() < 2 || name.length() > 100) throw new StubError(400, "invalid_display_name");
        user.put("displayName", name).put("callsign", text(body, "callsign")).put("statusText", text(body, "statusText"));
        for (String key : new String[]{"provinceCode", "provinceName", "regencyCode", "regencyName", "location", "address", "countryCode"}) {
            if (body.has(key)) user.put(key, text(body, key));
        }
        userChanged(user);
        return StubReply.json(new JSONObject().put("user", user));
    }

    private StubReply putAvatar(StubCall call, String targetId) throws JSONException {
        require(call, ADMIN);
        userOr404(targetId);
        stub.account.setAvatar(targetId, decode(call.body(), "image", "invalid_image"));
        return StubReply.json(new JSONObject().put("user", stub.user(targetId)));
    }

    private void userChanged(JSONObject user) {
        stub.invalidate(user.optString("id"), "profile");
        stub.invalidateAll("directory");
    }

    private StubReply rooms(StubCall call) throws JSONException {
        if (call.is("POST", "v1", "admin", "rooms")) return createRoom(call);
        if (call.is("PUT", "v1", "admin", "rooms", "*")) return updateRoom(call, call.segments[3]);
        return null;
    }

    /** POST /v1/admin/rooms: a new channel in stub.channels, in the seed channels' form. */
    private StubReply createRoom(StubCall call) throws JSONException {
        String actorId = require(call, ROOM_CREATORS);
        JSONObject body = call.body();
        String name = text(body, "name");
        if (name.isEmpty()) throw new StubError(400, "name_required");
        String slug = text(body, "slug").toLowerCase(Locale.ROOT);
        if (slug.isEmpty()) {
            String base = name.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", "-").replaceAll("^-+|-+$", "");
            if (base.isEmpty()) base = "ch";
            slug = base;
            for (int n = 2; stub.channels.containsKey(slug); n++) slug = base + "-" + n;
        } else if (!slug.matches("[a-z0-9][a-z0-9-]{0,63}")) {
            throw new StubError(400, "invalid_slug");
        } else if (stub.channels.containsKey(slug)) {
            throw new StubError(409, "slug_taken");
        }
        int maxKbps = hasAny(actorId, ADMIN) ? 510 : 48;
        int kbps = body.optInt("audioBitrateKbps", Math.min(128, maxKbps));
        if (kbps < 6 || kbps > maxKbps) throw new StubError(400, "invalid_audio_bitrate");
        int number = 1;
        for (JSONObject channel : stub.channels.values()) number = Math.max(number, channel.optInt("channelNumber") + 1);
        String code = text(body, "channelCode");
        JSONObject channel = new JSONObject().put("slug", slug).put("name", name).put("channelNumber", number)
                .put("channelCode", code.isEmpty() ? "CH" + number : code).put("description", text(body, "description"))
                .put("topic", "").put("isPublic", body.optBoolean("isPublic", true)).put("canPublish", true)
                .put("canSubscribe", true).put("status", "open").put("maxUsers", 50).put("permissions", new JSONObject())
                .put("policy", new JSONObject()).put("policyText", "").put("occupants", new JSONArray())
                .put("createdBy", actorId);
        applyRoomSettings(channel, body, kbps);
        stub.channels.put(slug, channel);
        stub.invalidateAll("directory");
        return StubReply.json(new JSONObject().put("channel", channel));
    }

    /** PUT /v1/admin/rooms/{slug}: function, placement and audio of a channel. */
    private StubReply updateRoom(StubCall call, String slug) throws JSONException {
        require(call, ADMIN);
        JSONObject channel = stub.channels.get(slug);
        if (channel == null) throw new StubError(404, "not_found");
        JSONObject body = call.body();
        if (body.has("name")) {
            String name = text(body, "name");
            if (name.isEmpty()) throw new StubError(400, "name_required");
            channel.put("name", name);
        }
        if (body.has("description")) channel.put("description", text(body, "description"));
        if (body.has("isPublic")) channel.put("isPublic", body.optBoolean("isPublic"));
        if (body.has("status")) {
            String status = text(body, "status");
            if (status.isEmpty()) throw new StubError(400, "invalid_status");
            channel.put("status", status);
        }
        int kbps = body.optInt("audioBitrateKbps", channel.optInt("audioBitrateKbps", 128));
        if (kbps < 6 || kbps > 510) throw new StubError(400, "invalid_audio_bitrate");
        applyRoomSettings(channel, body, kbps);
        stub.invalidateAll("directory");
        return StubReply.json(new JSONObject().put("channel", channel));
    }

    private static void applyRoomSettings(JSONObject channel, JSONObject body, int kbps) throws JSONException {
        String roomType = text(body, "roomType");
        if (!roomType.isEmpty() || !channel.has("roomType")) channel.put("roomType", roomType.isEmpty() ? "ptt" : roomType);
        String transport = text(body, "transportMode");
        if (!transport.isEmpty() || !channel.has("transportMode")) channel.put("transportMode", transport.isEmpty() ? "dedicated_audio" : transport);
        String group = text(body, "sharedGroup");
        if (channel.optString("transportMode").equals("shared_ptt") && !group.isEmpty()) channel.put("sharedGroup", group);
        else channel.remove("sharedGroup");
        channel.put("audioBitrateKbps", kbps);
        channel.put("audioRecordMaxSeconds", clamp(body.optInt("audioRecordMaxSeconds", channel.optInt("audioRecordMaxSeconds", 600)), 1, 600));
        channel.put("audioRecordAndroidMaxSeconds",
                clamp(body.optInt("audioRecordAndroidMaxSeconds", channel.optInt("audioRecordAndroidMaxSeconds", 60)), 1, 300));
        for (String key : new String[]{"audioStereo", "audioDtx", "audioRed"}) {
            if (body.has(key)) channel.put(key, body.optBoolean(key));
            else if (!channel.has(key)) channel.put(key, false);
        }
    }

    /** GET /v1/presentation/global and the media files of the global presentation and its items. */
    private StubReply presentationRead(StubCall call) throws JSONException {
        if (call.is("GET", "v1", "presentation", "global")) {
            call.requireUser();
            return StubReply.json(new JSONObject().put("presentation", globalPresentation()));
        }
        if (call.is("GET", "v1", "presentation", "global", "*", "*", "*") || call.is("GET", "v1", "presentation", "items", "media", "*", "*")) {
            call.requireUser();
            byte[] bytes = media.get(call.path);
            if (bytes == null) throw new StubError(404, "not_found");
            return StubReply.bytes(call.segments[3].equals("video") ? "video/mp4" : imageType(bytes), bytes);
        }
        return null;
    }

    /** The presentation the app reads: the hand-set one, with the background the schedule selects now. */
    private JSONObject globalPresentation() throws JSONException {
        JSONObject view = copy(presentation);
        JSONObject item = scheduledItem(System.currentTimeMillis());
        if (item != null) {
            view.put("backgroundUrl", item.optString("mediaUrl"));
            JSONObject settings = item.optJSONObject("mediaSettings");
            view.put("backgroundSettings", settings == null ? new JSONObject() : copy(settings));
        }
        return view;
    }

    private StubReply globalAdmin(StubCall call) throws JSONException {
        String[] s = call.segments;
        if (call.is("PUT", "v1", "admin", "presentation", "global", "overlay")) return saveOverlay(call);
        if (call.is("PUT", "v1", "admin", "presentation", "global", "media", "*")) return uploadMedia(call, s[5]);
        if (call.is("PUT", "v1", "admin", "presentation", "global", "media", "*", "settings")) return mediaSettings(call, s[5]);
        if (call.is("DELETE", "v1", "admin", "presentation", "global", "media", "*")) {
            require(call, ADMIN);
            String kind = kind(s[5]);
            presentation.put(prefix(kind) + "Url", "").put(prefix(kind) + "Settings", new JSONObject());
            return presentationChanged();
        }
        if (call.is("GET", "v1", "admin", "presentation", "global", "gallery")) return listGallery(call, gallery, "images");
        if (call.is("GET", "v1", "admin", "presentation", "global", "video-gallery")) return listGallery(call, videoGallery, "videos");
        if (call.is("PUT", "v1", "admin", "presentation", "global", "gallery", "*", "apply")) return applyGallery(call, s[5]);
        if (call.is("DELETE", "v1", "admin", "presentation", "global", "gallery", "*")) return deleteGallery(call, gallery, s[5], "");
        if (call.is("DELETE", "v1", "admin", "presentation", "global", "video-gallery", "*")) {
            return deleteGallery(call, videoGallery, s[5], "Video");
        }
        if (call.is("PUT", "v1", "admin", "presentation", "global", "video", "*")) return saveVideo(call, s[5]);
        if (call.is("DELETE", "v1", "admin", "presentation", "global", "video", "*")) {
            require(call, ADMIN);
            String prefix = prefix(kind(s[5]));
            presentation.put(prefix + "VideoUrl", "").put(prefix + "VideoEnabled", false).put(prefix + "VideoSettings", new JSONObject());
            return presentationChanged();
        }
        return null;
    }

    /** PUT …/global/overlay {title, text, active, durationSeconds, startsAt, endsAt}. */
    private StubReply saveOverlay(StubCall call) throws JSONException {
        require(call, ADMIN);
        JSONObject body = call.body();
        String text = text(body, "text");
        boolean active = body.optBoolean("active");
        if (active && text.isEmpty()) throw new StubError(400, "overlay_text_required");
        String startsAt = text(body, "startsAt");
        String endsAt = text(body, "endsAt");
        Long start = startsAt.isEmpty() ? null : parseTime(startsAt);
        Long end = endsAt.isEmpty() ? null : parseTime(endsAt);
        if (start != null && end != null && end <= start) throw new StubError(400, "invalid_time_range");
        presentation.put("overlayTitle", text(body, "title")).put("overlayText", text).put("overlayActive", active)
                .put("overlayDurationSeconds", clamp(body.optInt("durationSeconds", 10), 3, 60))
                .put("overlayStartsAt", startsAt).put("overlayEndsAt", endsAt);
        return presentationChanged();
    }

    /** PUT …/global/media/{kind} {image, settings}: a new image, also kept in the kind's gallery. */
    private StubReply uploadMedia(StubCall call, String rawKind) throws JSONException {
        require(call, ADMIN);
        String kind = kind(rawKind);
        JSONObject body = call.body();
        byte[] image = decode(body, "image", "invalid_image");
        String id = BackendStub.newId();
        String url = "/v1/presentation/global/media/" + kind + "/" + id;
        media.put(url, image);
        gallery.put(id, new JSONObject().put("id", id).put("kind", kind).put("name", "Unggahan " + iso(System.currentTimeMillis()))
                .put("url", url).put("createdAt", iso(System.currentTimeMillis())));
        presentation.put(prefix(kind) + "Url", url).put(prefix(kind) + "Settings", settingsOf(body));
        return presentationChanged();
    }

    /** PUT …/global/media/{kind}/settings {settings, url}: new settings for the kind's current image. */
    private StubReply mediaSettings(StubCall call, String rawKind) throws JSONException {
        require(call, ADMIN);
        String kind = kind(rawKind);
        JSONObject body = call.body();
        String url = text(body, "url");
        if (!url.isEmpty() && !url.equals(presentation.optString(prefix(kind) + "Url"))) {
            if (!url.startsWith("https://") && !media.containsKey(url)) throw new StubError(400, "invalid_media_url");
            presentation.put(prefix(kind) + "Url", url);
        }
        if (presentation.optString(prefix(kind) + "Url").isEmpty()) throw new StubError(409, "media_required");
        presentation.put(prefix(kind) + "Settings", settingsOf(body));
        return presentationChanged();
    }

    private StubReply listGallery(StubCall call, Map<String, JSONObject> source, String key) throws JSONException {
        require(call, ADMIN);
        String kind = call.query.getOrDefault("kind", "");
        if (!kind.isEmpty()) kind(kind);
        JSONArray list = new JSONArray();
        for (JSONObject entry : source.values()) if (kind.isEmpty() || entry.optString("kind").equals(kind)) list.put(entry);
        return StubReply.json(new JSONObject().put(key, list));
    }

    /** PUT …/global/gallery/{id}/apply {settings}: a gallery image becomes its kind's image again. */
    private StubReply applyGallery(StubCall call, String id) throws JSONException {
        require(call, ADMIN);
        JSONObject entry = gallery.get(id);
        if (entry == null) throw new StubError(404, "not_found");
        String prefix = prefix(entry.optString("kind"));
        presentation.put(prefix + "Url", entry.optString("url")).put(prefix + "Settings", settingsOf(call.body()));
        return presentationChanged();
    }

    /** DELETE …/global/{gallery|video-gallery}/{id}; a presentation that showed it loses it. */
    private StubReply deleteGallery(StubCall call, Map<String, JSONObject> source, String id, String video) throws JSONException {
        require(call, ADMIN);
        JSONObject entry = source.remove(id);
        if (entry == null) throw new StubError(404, "not_found");
        String url = entry.optString("url");
        media.remove(url);
        String prefix = prefix(entry.optString("kind")) + video;
        if (presentation.optString(prefix + "Url").equals(url)) {
            presentation.put(prefix + "Url", "").put(prefix + "Settings", new JSONObject());
            if (!video.isEmpty()) presentation.put(prefix + "Enabled", false);
        }
        return presentationChanged();
    }

    /** PUT …/global/video/{kind} {enabled, settings, video?, galleryId?}. */
    private StubReply saveVideo(StubCall call, String rawKind) throws JSONException {
        require(call, ADMIN);
        String kind = kind(rawKind);
        String prefix = prefix(kind) + "Video";
        JSONObject body = call.body();
        String url = presentation.optString(prefix + "Url");
        if (body.has("video") && !body.isNull("video")) {
            byte[] video = decode(body, "video", "invalid_video");
            String id = BackendStub.newId();
            url = "/v1/presentation/global/video/" + kind + "/" + id;
            media.put(url, video);
            videoGallery.put(id, new JSONObject().put("id", id).put("kind", kind)
                    .put("name", "Video " + iso(System.currentTimeMillis())).put("url", url)
                    .put("createdAt", iso(System.currentTimeMillis())));
        } else if (!text(body, "galleryId").isEmpty()) {
            JSONObject entry = videoGallery.get(text(body, "galleryId"));
            if (entry == null) throw new StubError(404, "not_found");
            if (!entry.optString("kind").equals(kind)) throw new StubError(400, "invalid_kind");
            url = entry.optString("url");
        }
        if (url.isEmpty()) throw new StubError(400, "video_required");
        presentation.put(prefix + "Url", url).put(prefix + "Enabled", body.optBoolean("enabled", true))
                .put(prefix + "Settings", settingsOf(body));
        return presentationChanged();
    }

    private StubReply presentationChanged() throws JSONException {
        stub.invalidateAll("presentation");
        return StubReply.json(new JSONObject().put("ok", true).put("presentation", globalPresentation()));
    }

    private StubReply items(StubCall call) throws JSONException {
        if (call.is("GET", "v1", "admin", "presentation", "items")) {
            require(call, ADMIN);
            return StubReply.json(new JSONObject().put("items", new JSONArray(items.values())));
        }
        if (call.is("POST", "v1", "admin", "presentation", "items")) {
            require(call, ADMIN);
            JSONObject item = new JSONObject().put("id", BackendStub.newId()).put("createdAt", iso(System.currentTimeMillis()));
            fillItem(item, call.body());
            items.put(item.getString("id"), item);
            return scheduleChanged(new JSONObject().put("item", item));
        }
        if (call.is("PUT", "v1", "admin", "presentation", "items", "*")) {
            require(call, ADMIN);
            JSONObject item = items.get(call.segments[4]);
            if (item == null) throw new StubError(404, "not_found");
            fillItem(item, call.body());
            return scheduleChanged(new JSONObject().put("item", item));
        }
        return null;
    }

    /** Writes {kind, scope, label, active, mediaSettings} and the image (mediaImage) or link (mediaUrl) of an item. */
    private void fillItem(JSONObject item, JSONObject body) throws JSONException {
        String label = text(body, "label");
        if (label.length() > 120) throw new StubError(400, "invalid_label");
        String url = item.optString("mediaUrl");
        if (body.has("mediaImage") && !body.isNull("mediaImage")) {
            byte[] image = decode(body, "mediaImage", "invalid_image");
            if (!url.isEmpty()) media.remove(url);
            url = "/v1/presentation/items/media/" + item.getString("id") + "/" + BackendStub.newId();
            media.put(url, image);
        } else if (!text(body, "mediaUrl").isEmpty()) {
            String given = text(body, "mediaUrl");
            if (!given.equals(url) && !given.startsWith("https://") && !media.containsKey(given)) {
                throw new StubError(400, "invalid_media_url");
            }
            url = given;
        }
        if (url.isEmpty()) throw new StubError(400, "media_required");
        String kind = text(body, "kind");
        String scope = text(body, "scope");
        item.put("kind", kind.isEmpty() ? item.optString("kind", "background") : kind)
                .put("scope", scope.isEmpty() ? item.optString("scope", "global") : scope)
                .put("label", label).put("active", body.optBoolean("active", item.optBoolean("active")))
                .put("mediaUrl", url).put("mediaSettings", body.optJSONObject("mediaSettings") != null
                        ? copy(body.optJSONObject("mediaSettings")) : item.optJSONObject("mediaSettings") != null
                        ? item.optJSONObject("mediaSettings") : new JSONObject())
                .put("updatedAt", iso(System.currentTimeMillis()));
    }

    private StubReply schedule(StubCall call) throws JSONException {
        String[] s = call.segments;
        if (call.is("GET", "v1", "admin", "presentation", "background-schedule")) {
            require(call, ADMIN);
            return StubReply.json(scheduleState());
        }
        if (call.is("GET", "v1", "admin", "presentation", "background-schedule", "presets")) {
            require(call, ADMIN);
            return StubReply.json(new JSONObject().put("presets", new JSONArray(presets.values())));
        }
        if (call.is("GET", "v1", "admin", "presentation", "background-schedule", "events")) {
            require(call, ADMIN);
            return StubReply.json(new JSONObject().put("events", new JSONArray(events.values())));
        }
        if (call.is("POST", "v1", "admin", "presentation", "background-schedule", "presets")) return savePreset(call, null);
        if (call.is("PUT", "v1", "admin", "presentation", "background-schedule", "presets", "*")) return savePreset(call, s[5]);
        if (call.is("DELETE", "v1", "admin", "presentation", "background-schedule", "presets", "*")) {
            require(call, ADMIN);
            if (presets.remove(s[5]) == null) throw new StubError(404, "not_found");
            if (activePresetId.equals(s[5])) activePresetId = "";
            return scheduleChanged(new JSONObject().put("ok", true));
        }
        if (call.is("POST", "v1", "admin", "presentation", "background-schedule", "presets", "*", "activate")) {
            require(call, ADMIN);
            JSONObject preset = presets.get(s[5]);
            if (preset == null) throw new StubError(404, "not_found");
            activePresetId = s[5];
            presetActivatedAt = System.currentTimeMillis();
            scheduleEnabled = true;
            return scheduleChanged(scheduleState());
        }
        if (call.is("POST", "v1", "admin", "presentation", "background-schedule", "events")) return saveEvent(call, null);
        if (call.is("PUT", "v1", "admin", "presentation", "background-schedule", "events", "*")) return saveEvent(call, s[5]);
        if (call.is("DELETE", "v1", "admin", "presentation", "background-schedule", "events", "*")) {
            require(call, ADMIN);
            if (events.remove(s[5]) == null) throw new StubError(404, "not_found");
            return scheduleChanged(new JSONObject().put("ok", true));
        }
        if (call.is("POST", "v1", "admin", "presentation", "background-schedule", "events", "*", "disable")) {
            require(call, ADMIN);
            JSONObject event = events.get(s[5]);
            if (event == null) throw new StubError(404, "not_found");
            event.put("enabled", false);
            return scheduleChanged(new JSONObject().put("event", event));
        }
        if (call.is("POST", "v1", "admin", "presentation", "background-schedule", "stop")) {
            require(call, ADMIN);
            scheduleEnabled = false;
            activePresetId = "";
            return scheduleChanged(scheduleState());
        }
        return null;
    }

    /** POST or PUT …/presets[/{id}] {name, mode, repeat, random, queue[{itemId, durationHours}]} → {preset}. */
    private StubReply savePreset(StubCall call, String id) throws JSONException {
        require(call, ADMIN);
        JSONObject preset = id == null ? new JSONObject().put("id", BackendStub.newId()).put("createdAt", iso(System.currentTimeMillis()))
                : presets.get(id);
        if (preset == null) throw new StubError(404, "not_found");
        JSONObject body = call.body();
        String name = text(body, "name");
        if (name.isEmpty() || name.length() > 120) throw new StubError(400, "name_required");
        JSONArray queue = body.optJSONArray("queue");
        if (queue == null || queue.length() == 0) throw new StubError(400, "queue_required");
        JSONArray clean = new JSONArray();
        Set<String> seen = new LinkedHashSet<>();
        for (int i = 0; i < queue.length(); i++) {
            JSONObject entry = queue.optJSONObject(i);
            String itemId = entry == null ? "" : text(entry, "itemId");
            double hours = entry == null ? Double.NaN : entry.optDouble("durationHours");
            if (!items.containsKey(itemId)) throw new StubError(400, "unknown_item");
            if (!(hours >= 0.25 && hours <= 720) || !seen.add(itemId)) throw new StubError(400, "invalid_queue");
            clean.put(new JSONObject().put("itemId", itemId).put("durationHours", hours));
        }
        preset.put("name", name).put("mode", text(body, "mode").isEmpty() ? "duration" : text(body, "mode"))
                .put("repeat", body.optBoolean("repeat", true)).put("random", body.optBoolean("random"))
                .put("queue", clean).put("updatedAt", iso(System.currentTimeMillis()));
        presets.put(preset.getString("id"), preset);
        if (preset.getString("id").equals(activePresetId)) presetActivatedAt = System.currentTimeMillis();
        return scheduleChanged(new JSONObject().put("preset", preset));
    }

    /** POST or PUT …/events[/{id}] {name, itemId, startsAt, endsAt, enabled} → {event}. */
    private StubReply saveEvent(StubCall call, String id) throws JSONException {
        require(call, ADMIN);
        JSONObject event = id == null ? new JSONObject().put("id", BackendStub.newId()) : events.get(id);
        if (event == null) throw new StubError(404, "not_found");
        JSONObject body = call.body();
        String name = text(body, "name");
        if (name.isEmpty() || name.length() > 120) throw new StubError(400, "name_required");
        String itemId = text(body, "itemId");
        if (!items.containsKey(itemId)) throw new StubError(400, "unknown_item");
        Long start = parseTime(text(body, "startsAt"));
        Long end = parseTime(text(body, "endsAt"));
        if (start == null || end == null) throw new StubError(400, "invalid_time");
        if (end <= start) throw new StubError(400, "invalid_time_range");
        boolean enabled = body.optBoolean("enabled", true);
        event.put("name", name).put("itemId", itemId).put("startsAt", iso(start)).put("endsAt", iso(end)).put("enabled", enabled);
        events.put(event.getString("id"), event);
        if (enabled) scheduleEnabled = true;
        return scheduleChanged(new JSONObject().put("event", event));
    }

    /** {schedule: {enabled, paused, activePresetId, activeEvent?, currentItemId}, events[]}. */
    private JSONObject scheduleState() throws JSONException {
        long now = System.currentTimeMillis();
        JSONObject state = new JSONObject().put("enabled", scheduleEnabled).put("paused", false)
                .put("activePresetId", activePresetId);
        JSONObject event = activeEvent(now);
        if (event != null) state.put("activeEvent", event);
        JSONObject item = scheduledItem(now);
        state.put("currentItemId", item == null ? "" : item.optString("id"));
        return new JSONObject().put("schedule", state).put("events", new JSONArray(events.values()));
    }

    private JSONObject activeEvent(long now) {
        if (!scheduleEnabled) return null;
        for (JSONObject event : events.values()) {
            Long start = parseTime(event.optString("startsAt"));
            Long end = parseTime(event.optString("endsAt"));
            if (event.optBoolean("enabled") && start != null && end != null && start <= now && now < end
                    && items.containsKey(event.optString("itemId"))) {
                return event;
            }
        }
        return null;
    }

    /** The item the schedule shows now: a running event's, else the active preset's queue entry by elapsed time. */
    private JSONObject scheduledItem(long now) {
        JSONObject event = activeEvent(now);
        if (event != null) return items.get(event.optString("itemId"));
        JSONObject preset = scheduleEnabled ? presets.get(activePresetId) : null;
        JSONArray queue = preset == null ? null : preset.optJSONArray("queue");
        if (queue == null || queue.length() == 0) return null;
        double total = 0;
        for (int i = 0; i < queue.length(); i++) total += queue.optJSONObject(i).optDouble("durationHours");
        double elapsed = (now - presetActivatedAt) / 3_600_000.0;
        if (preset.optBoolean("repeat", true)) elapsed %= total;
        for (int i = 0; i < queue.length(); i++) {
            elapsed -= queue.optJSONObject(i).optDouble("durationHours");
            if (elapsed < 0) return items.get(queue.optJSONObject(i).optString("itemId"));
        }
        return items.get(queue.optJSONObject(queue.length() - 1).optString("itemId"));
    }

    private StubReply scheduleChanged(JSONObject answer) {
        stub.invalidateAll("presentation");
        return StubReply.json(answer);
    }

    /** POST /v1/moderation/users/{id} {action: kick_server|ban_server|release_kick|unban_server, durationSeconds, reason, channelSlug?}. */
    private StubReply moderate(StubCall call, String targetId) throws JSONException {
        String actorId = require(call, MODERATORS);
        JSONObject target = userOr404(targetId);
        JSONObject body = call.body();
        if (actorId.equals(targetId)) throw new StubError(400, "cannot_moderate_self");
        if (hasRole(target, "admin") && !hasAny(actorId, ADMIN)) throw new StubError(403, "forbidden");
        String slug = text(body, "channelSlug");
        if (!slug.isEmpty() && !stub.channels.containsKey(slug)) throw new StubError(404, "not_found");
        String action = text(body, "action");
        int seconds = body.optInt("durationSeconds", -1);
        long now = System.currentTimeMillis();
        JSONObject current = sanctionOf(targetId, now);
        switch (action) {
            case "kick_server":
            case "ban_server": {
                boolean ban = action.equals("ban_server");
                if (ban ? seconds < 0 : seconds < 1 || seconds > 86_400) throw new StubError(400, "invalid_duration");
                JSONObject sanction = new JSONObject().put("action", ban ? "ban" : "kick").put("userId", targetId)
                        .put("byUserId", actorId).put("reason", text(body, "reason")).put("createdAt", iso(now))
                        .put("expiresAt", seconds == 0 ? JSONObject.NULL : iso(now + seconds * 1000L))
                        .put("channelSlug", slug.isEmpty() ? JSONObject.NULL : slug);
                if (current != null && current.optString("action").equals("ban") && !ban) {
                    throw new StubError(409, "already_banned");
                }
                sanctions.put(targetId, sanction);
                if (ban) accountStatus.put(targetId, "banned");
                disconnect(targetId);
                return StubReply.json(new JSONObject().put("ok", true).put("sanction", sanction));
            }
            case "release_kick":
            case "unban_server": {
                String kind = action.equals("release_kick") ? "kick" : "ban";
                if (current == null || !current.optString("action").equals(kind)) {
                    throw new StubError(409, kind.equals("kick") ? "not_kicked" : "not_banned");
                }
                sanctions.remove(targetId);
                if (kind.equals("ban")) accountStatus.put(targetId, "active");
                stub.invalidateAll("directory");
                return StubReply.ok();
            }
            default:
                throw new StubError(400, "invalid_action");
        }
    }

    /** Ends the user's sessions: tokens revoked, event sockets closed, removed from every channel's occupants. */
    private void disconnect(String userId) {
        stub.accessTokens.values().removeIf(userId::equals);
        stub.refreshTokens.values().removeIf(userId::equals);
        List<WebSocket> open = stub.sockets.remove(userId);
        if (open != null) for (WebSocket socket : new ArrayList<>(open)) socket.close(1008, "moderated");
        for (JSONObject channel : stub.channels.values()) {
            JSONArray occupants = channel.optJSONArray("occupants");
            if (occupants == null) continue;
            JSONArray kept = new JSONArray();
            for (int i = 0; i < occupants.length(); i++) {
                JSONObject occupant = occupants.optJSONObject(i);
                if (occupant == null || !occupant.optString("id").equals(userId)) kept.put(occupants.opt(i));
            }
            try {
                channel.put("occupants", kept);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        stub.invalidateAll("directory");
    }

    private JSONObject sanctionOf(String userId, long now) {
        JSONObject sanction = sanctions.get(userId);
        if (sanction == null) return null;
        Long expires = sanction.isNull("expiresAt") ? null : parseTime(sanction.optString("expiresAt"));
        if (expires != null && expires <= now) {
            sanctions.remove(userId);
            if (sanction.optString("action").equals("ban")) accountStatus.put(userId, "active");
            return null;
        }
        return sanction;
    }

    /** The channel-scoped start, status and list paths of audio-TX control sessions. */
    private StubReply channelTxControl(StubCall call) throws JSONException {
        String[] s = call.segments;
        if (call.is("GET", "v1", "channels", "*", "moderation", "*", "audio-tx-control")) {
            String actorId = call.requireUser();
            channelOr404(s[2]);
            userOr404(s[4]);
            boolean self = actorId.equals(s[4]);
            boolean allowed = hasAny(actorId, self ? TX_SELF : TX_CONTROLLERS);
            boolean ready = self || stub.sockets.containsKey(s[4]);
            return StubReply.json(new JSONObject().put("allowed", allowed).put("ready", ready)
                    .put("reason", !allowed ? "audio_tx_permission_denied" : ready ? "" : "audio_tx_receiver_unavailable"));
        }
        if (call.is("POST", "v1", "channels", "*", "moderation", "*", "audio-tx-control")) {
            return StubReply.json(new JSONObject().put("session", startTx(call.requireUser(), s[4], s[2])));
        }
        if (call.is("GET", "v1", "channels", "*", "audio-tx-control")) {
            String userId = call.requireUser();
            channelOr404(s[2]);
            long now = System.currentTimeMillis();
            List<JSONObject> mine = new ArrayList<>();
            for (JSONObject session : txSessions.values()) {
                refreshTx(session, now);
                if (session.optString("slug").equals(s[2])
                        && (session.optString("actorId").equals(userId) || session.optString("targetId").equals(userId))) {
                    mine.add(0, session);
                }
            }
            JSONArray list = new JSONArray();
            for (int i = 0; i < mine.size() && i < 20; i++) list.put(mine.get(i));
            return StubReply.json(new JSONObject().put("sessions", list));
        }
        return null;
    }

    /** A new control session of the actor over the target's audio TX: pending until the target agrees (granted at once for oneself). */
    private JSONObject startTx(String actorId, String targetId, String slug) throws JSONException {
        channelOr404(slug);
        JSONObject actor = userOr404(actorId);
        JSONObject target = userOr404(targetId);
        boolean self = actorId.equals(targetId);
        if (!hasAny(actorId, self ? TX_SELF : TX_CONTROLLERS)) {
            throw new StubError(403, self ? "audio_tx_self_requires_technical_role" : "audio_tx_permission_denied");
        }
        long now = System.currentTimeMillis();
        Long cooldown = txCooldownUntil.get(actorId + "|" + targetId);
        if (cooldown != null && cooldown > now) {
            throw new StubError(429, "audio_tx_request_cooldown", (int) ((cooldown - now + 999) / 1000));
        }
        for (JSONObject session : txSessions.values()) {
            refreshTx(session, now);
            boolean open = Set.of("pending", "granted").contains(session.optString("status"));
            boolean involved = Set.of(actorId, targetId).contains(session.optString("actorId"))
                    || Set.of(actorId, targetId).contains(session.optString("targetId"));
            if (open && involved) throw new StubError(409, "audio_tx_session_busy");
        }
        if (!self && !stub.sockets.containsKey(targetId)) throw new StubError(409, "audio_tx_receiver_unavailable");
        long expires = now + (self ? TX_GRANT_MS : TX_PENDING_MS);
        JSONObject session = new JSONObject().put("id", BackendStub.newId()).put("slug", slug)
                .put("actorId", actorId).put("actorName", actor.optString("displayName"))
                .put("targetId", targetId).put("targetName", target.optString("displayName"))
                .put("status", self ? "granted" : "pending").put("createdAt", iso(now)).put("expiresAt", iso(expires));
        txSessions.put(session.getString("id"), session);
        txExpiry.put(session.getString("id"), expires);
        return session;
    }

    private StubReply txControl(StubCall call) throws JSONException {
        String[] s = call.segments;
        if (s.length != 4) return null;
        if (call.is("POST", "v1", "audio-tx-control", "*", "decision")) {
            if (!call.body().has("accept")) throw new StubError(400, "accept_required");
            return StubReply.json(new JSONObject().put("session", decideTx(call.requireUser(), s[2], call.body().optBoolean("accept"))));
        }
        if (call.is("POST", "v1", "audio-tx-control", "*", "close")) {
            String userId = call.requireUser();
            JSONObject session = txSession(s[2]);
            if (!userId.equals(session.optString("actorId")) && !userId.equals(session.optString("targetId"))) {
                throw new StubError(403, "audio_tx_permission_denied");
            }
            if (Set.of("pending", "granted").contains(session.optString("status"))) session.put("status", "ended");
            return StubReply.json(new JSONObject().put("session", session));
        }
        if (call.is("GET", "v1", "audio-tx-control", "*", "settings")) {
            JSONObject session = grantedSession(call.requireUser(), s[2]);
            JSONObject answer = copy(settingsFor(session.optString("targetId")));
            return StubReply.json(answer.put("session", session));
        }
        if (call.is("PUT", "v1", "audio-tx-control", "*", "settings")) return saveTxSettings(call, s[2], false);
        if (call.is("POST", "v1", "audio-tx-control", "*", "inherit")) return saveTxSettings(call, s[2], true);
        return null;
    }

    private JSONObject decideTx(String userId, String sessionId, boolean accept) throws JSONException {
        JSONObject session = txSession(sessionId);
        if (!userId.equals(session.optString("targetId"))) throw new StubError(403, "audio_tx_permission_denied");
        String status = session.optString("status");
        if (status.equals("expired")) throw new StubError(410, "audio_tx_session_expired");
        if (!status.equals("pending")) throw new StubError(409, "audio_tx_session_changed");
        long now = System.currentTimeMillis();
        if (accept) {
            session.put("status", "granted").put("expiresAt", iso(now + TX_GRANT_MS));
            txExpiry.put(sessionId, now + TX_GRANT_MS);
        } else {
            session.put("status", "declined");
            txCooldownUntil.put(session.optString("actorId") + "|" + userId, now + 30_000L);
        }
        session.put("decidedAt", iso(now));
        return session;
    }

    /** PUT …/settings {kind: builtin|jack|usb, version, config}, or POST …/inherit {kind: agc|usb, version} back to the defaults. */
    private StubReply saveTxSettings(StubCall call, String sessionId, boolean inherit) throws JSONException {
        JSONObject session = grantedSession(call.requireUser(), sessionId);
        JSONObject body = call.body();
        String kind = text(body, "kind");
        String section;
        if (kind.equals("usb")) section = "usb";
        else if (kind.equals("builtin") || kind.equals("jack") || (inherit && kind.equals("agc"))) section = "agc";
        else throw new StubError(400, "invalid_kind");
        JSONObject settings = settingsFor(session.optString("targetId")).getJSONObject(section).getJSONObject("settings");
        if (!text(body, "version").equals(settings.optString("version"))) throw new StubError(409, "audio_tx_settings_changed_reload");
        if (inherit) {
            settings.remove("config");
        } else {
            JSONObject config = body.optJSONObject("config");
            if (config == null) throw new StubError(400, "invalid_config");
            if (section.equals("usb")) {
                settings.put("config", copy(config));
            } else {
                JSONObject both = settings.optJSONObject("config");
                if (both == null) {
                    both = copy(settingsFor(session.optString("targetId")).getJSONObject("agc")
                            .getJSONObject("defaults").getJSONObject("config"));
                    settings.put("config", both);
                }
                both.put(kind, copy(config));
            }
        }
        settings.put("version", String.valueOf(++txVersion)).put("updatedAt", iso(System.currentTimeMillis()));
        return StubReply.json(new JSONObject().put("settings", copy(settings)).put("session", session));
    }

    private JSONObject txSession(String id) {
        JSONObject session = txSessions.get(id);
        if (session == null) throw new StubError(404, "not_found");
        try {
            refreshTx(session, System.currentTimeMillis());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return session;
    }

    /** The session, when the caller is its actor and the target's consent is in force. */
    private JSONObject grantedSession(String userId, String id) {
        JSONObject session = txSession(id);
        if (!userId.equals(session.optString("actorId"))) throw new StubError(403, "audio_tx_permission_denied");
        switch (session.optString("status")) {
            case "granted":
                return session;
            case "pending":
                throw new StubError(409, "audio_tx_consent_required");
            default:
                throw new StubError(410, "audio_tx_session_expired");
        }
    }

    private void refreshTx(JSONObject session, long now) throws JSONException {
        Long expires = txExpiry.get(session.optString("id"));
        if (expires != null && expires <= now && Set.of("pending", "granted").contains(session.optString("status"))) {
            session.put("status", "expired");
        }
    }

    /** The per-user audio-TX settings, made from the defaults the first time. */
    private JSONObject settingsFor(String userId) throws JSONException {
        JSONObject settings = txSettings.get(userId);
        if (settings == null) {
            JSONObject agc = new JSONObject().put("enabled", true).put("targetRms", 0.12).put("maxGain", 8.0)
                    .put("attackMs", 10).put("recoveryMs", 400).put("noiseFloor", 0.002).put("peakLimit", 0.95).put("outputDb", 0.0);
            JSONObject usb = new JSONObject().put("enabled", true).put("thresholdDb", -18).put("ratioTenths", 30)
                    .put("attackMs", 10).put("releaseMs", 150).put("outputDb", 0).put("kneeDb", 6);
            settings = new JSONObject()
                    .put("agc", new JSONObject().put("settings", new JSONObject().put("version", String.valueOf(++txVersion)))
                            .put("defaults", new JSONObject().put("config", new JSONObject().put("builtin", agc).put("jack", copy(agc)))))
                    .put("usb", new JSONObject().put("settings", new JSONObject().put("version", String.valueOf(++txVersion)))
                            .put("defaults", new JSONObject().put("config", usb)));
            txSettings.put(userId, settings);
        }
        return settings;
    }

    private StubReply radioBot(StubCall call) throws JSONException {
        if (call.is("GET", "v1", "radio-bot", "request-ui")) {
            call.requireUser();
            JSONArray bots = new JSONArray();
            for (JSONObject user : stub.users.values()) {
                if (!hasRole(user, "radio_bot")) continue;
                bots.put(new JSONObject().put("id", user.optString("id")).put("botId", user.optString("id"))
                        .put("displayName", user.optString("displayName")).put("username", user.optString("username"))
                        .put("capabilities", new JSONArray().put("radio_request")));
            }
            return StubReply.json(new JSONObject().put("bots", bots));
        }
        if (call.is("POST", "v1", "radio-bot", "request-ui", "*")) return radioRequest(call, call.segments[3]);
        return null;
    }

    /** POST /v1/radio-bot/request-ui/{botId} {action: cari|pilih|request|antrian|batal, argument} → {interactive, body, choices[]}. */
    private StubReply radioRequest(StubCall call, String botId) throws JSONException {
        String userId = call.requireUser();
        JSONObject bot = stub.users.get(botId);
        if (bot == null || !hasRole(bot, "radio_bot")) throw new StubError(404, "not_found");
        JSONObject body = call.body();
        String action = text(body, "action");
        String argument = text(body, "argument");
        if (Set.of("cari", "pilih", "request").contains(action) && argument.isEmpty()) throw new StubError(400, "argument_required");
        List<JSONObject> queue = radioQueues.computeIfAbsent(botId, k -> new ArrayList<>());
        String searchKey = userId + "|" + botId;
        long now = System.currentTimeMillis();
        JSONArray choices = new JSONArray();
        String reply;
        switch (action) {
            case "cari": {
                List<String[]> found = searchSongs(argument);
                radioSearches.put(searchKey, found);
                radioSearchExpiry.put(searchKey, now + 600_000L);
                for (int i = 0; i < found.size(); i++) {
                    choices.put(new JSONObject().put("number", i + 1).put("title", found.get(i)[0] + " — " + found.get(i)[1]));
                }
                reply = found.isEmpty() ? "Lagu \"" + argument + "\" tidak ditemukan." : "Ditemukan " + found.size() + " lagu.";
                break;
            }
            case "pilih": {
                List<String[]> found = radioSearchExpiry.getOrDefault(searchKey, 0L) > now ? radioSearches.get(searchKey) : null;
                int number;
                try {
                    number = Integer.parseInt(argument);
                } catch (NumberFormatException e) {
                    throw new StubError(400, "invalid_argument");
                }
                if (found == null) reply = "Pilihan sudah kedaluwarsa. Cari lagu lagi.";
                else if (number < 1 || number > found.size()) reply = "Nomor pilihan tidak ada.";
                else reply = enqueue(queue, found.get(number - 1), userId);
                break;
            }
            case "request": {
                List<String[]> found = searchSongs(argument);
                reply = found.isEmpty() ? "Lagu \"" + argument + "\" tidak ditemukan." : enqueue(queue, found.get(0), userId);
                break;
            }
            case "antrian": {
                StringBuilder text = new StringBuilder();
                for (int i = 0; i < queue.size(); i++) {
                    JSONObject entry = queue.get(i);
                    text.append(i + 1).append(". ").append(entry.optString("title")).append(" — ")
                            .append(entry.optString("requesterName")).append('\n');
                }
                reply = queue.isEmpty() ? "Antrean kosong." : "Antrean:\n" + text.toString().trim();
                break;
            }
            case "batal": {
                int before = queue.size();
                queue.removeIf(entry -> entry.optString("requesterId").equals(userId));
                reply = before == queue.size() ? "Anda tidak punya request dalam antrean." : "Request Anda dibatalkan.";
                break;
            }
            default:
                throw new StubError(400, "invalid_action");
        }
        return StubReply.json(new JSONObject().put("interactive", true).put("body", reply).put("choices", choices));
    }

    private static List<String[]> searchSongs(String query) {
        String needle = query.toLowerCase(Locale.ROOT);
        List<String[]> found = new ArrayList<>();
        for (String[] song : SONGS) {
            if ((song[0] + " " + song[1]).toLowerCase(Locale.ROOT).contains(needle) && found.size() < 10) found.add(song);
        }
        return found;
    }

    private String enqueue(List<JSONObject> queue, String[] song, String userId) throws JSONException {
        for (JSONObject entry : queue) {
            if (entry.optString("requesterId").equals(userId)) return "Anda masih punya request dalam antrean: " + entry.optString("title") + ".";
        }
        JSONObject user = stub.users.get(userId);
        queue.add(new JSONObject().put("title", song[0] + " — " + song[1]).put("requesterId", userId)
                .put("requesterName", user == null ? "" : user.optString("displayName")).put("requestedAt", iso(System.currentTimeMillis())));
        return "Request diterima: " + song[0] + " — " + song[1] + " (antrean ke-" + queue.size() + ").";
    }

    private StubReply feedback(StubCall call) throws JSONException {
        String[] s = call.segments;
        if (call.is("GET", "v1", "feedback")) {
            String userId = call.requireUser();
            String slug = call.query.getOrDefault("slug", "").trim();
            if (!slug.isEmpty()) channelOr404(slug);
            JSONArray list = new JSONArray();
            for (JSONObject poll : polls.values()) {
                String pollSlug = poll.isNull("slug") ? "" : poll.optString("slug");
                if (poll.optBoolean("active") && !poll.optBoolean("archived") && (pollSlug.isEmpty() || pollSlug.equals(slug))) {
                    list.put(pollView(poll, userId));
                }
            }
            return StubReply.json(new JSONObject().put("channelReady", true).put("suggestionsEnabled", true).put("polls", list));
        }
        if (call.is("POST", "v1", "feedback", "suggestions")) return suggest(call);
        if (call.is("GET", "v1", "feedback", "polls", "manage")) {
            String userId = require(call, POLL_MANAGERS);
            String slug = call.query.getOrDefault("slug", "").trim();
            if (!slug.isEmpty()) channelOr404(slug);
            JSONArray list = new JSONArray();
            for (JSONObject poll : polls.values()) {
                String pollSlug = poll.isNull("slug") ? "" : poll.optString("slug");
                if (!poll.optBoolean("archived") && pollSlug.equals(slug)) list.put(pollView(poll, userId));
            }
            return StubReply.json(new JSONObject().put("polls", list));
        }
        if (call.is("POST", "v1", "feedback", "polls")) {
            String userId = require(call, POLL_MANAGERS);
            JSONObject body = call.body();
            JSONArray options = body.optJSONArray("options");
            List<String> list = new ArrayList<>();
            for (int i = 0; options != null && i < options.length(); i++) list.add(options.optString(i));
            String slug = body.isNull("slug") ? null : text(body, "slug");
            JSONObject poll = createPoll(userId, slug, text(body, "question"), text(body, "description"), list);
            return StubReply.json(new JSONObject().put("poll", pollView(poll, userId)));
        }
        if (call.is("PUT", "v1", "feedback", "polls", "*")) {
            String userId = require(call, POLL_MANAGERS);
            JSONObject poll = pollOr404(s[3]);
            JSONObject body = call.body();
            if (!body.has("active") && !body.has("archived")) throw new StubError(400, "nothing_to_update");
            if (body.has("active")) poll.put("active", body.optBoolean("active"));
            if (body.has("archived")) poll.put("archived", body.optBoolean("archived"));
            stub.invalidateAll("config");
            return StubReply.json(new JSONObject().put("poll", pollView(poll, userId)));
        }
        if (call.is("POST", "v1", "feedback", "polls", "*", "answer")) {
            String userId = call.requireUser();
            JSONObject body = call.body();
            if (!(body.opt("choice") instanceof Number)) throw new StubError(400, "invalid_choice");
            return StubReply.json(new JSONObject().put("poll", answerPoll(userId, s[3], body.optInt("choice"))));
        }
        if (call.is("DELETE", "v1", "feedback", "polls", "*", "answer")) {
            String userId = call.requireUser();
            JSONObject poll = pollOr404(s[3]);
            Map<String, Integer> pollVotes = votes.get(poll.optString("id"));
            if (pollVotes != null) pollVotes.remove(userId);
            return StubReply.json(new JSONObject().put("poll", pollView(poll, userId)));
        }
        return null;
    }

    /** POST /v1/feedback/suggestions {body} (or {text, channel}). */
    private StubReply suggest(StubCall call) throws JSONException {
        String userId = call.requireUser();
        JSONObject body = call.body();
        String text = text(body, "body");
        if (text.isEmpty()) text = text(body, "text");
        if (text.isEmpty()) throw new StubError(400, "body_required");
        if (text.length() > 2000) throw new StubError(400, "body_too_long");
        JSONObject suggestion = new JSONObject().put("id", BackendStub.newId()).put("userId", userId).put("body", text)
                .put("channel", text(body, "channel")).put("createdAt", iso(System.currentTimeMillis()));
        suggestions.add(suggestion);
        return StubReply.json(new JSONObject().put("ok", true).put("suggestion", suggestion));
    }

    private JSONObject createPoll(String userId, String slug, String question, String description, List<String> options)
            throws JSONException {
        if (slug != null && !slug.isEmpty()) channelOr404(slug);
        if (question.isEmpty() || question.length() > 200) throw new StubError(400, "question_required");
        Set<String> distinct = new LinkedHashSet<>();
        for (String option : options) if (!option.trim().isEmpty()) distinct.add(option.trim());
        if (distinct.size() < 2 || distinct.size() != options.size() || distinct.size() > 10) throw new StubError(400, "invalid_options");
        JSONObject poll = new JSONObject().put("id", BackendStub.newId())
                .put("slug", slug == null || slug.isEmpty() ? JSONObject.NULL : slug).put("question", question)
                .put("description", description).put("options", new JSONArray(distinct)).put("active", true)
                .put("archived", false).put("createdBy", userId).put("createdAt", iso(System.currentTimeMillis()));
        polls.put(poll.getString("id"), poll);
        stub.invalidateAll("config");
        return poll;
    }

    private JSONObject answerPoll(String userId, String pollId, int choice) throws JSONException {
        JSONObject poll = pollOr404(pollId);
        if (!poll.optBoolean("active")) throw new StubError(409, "poll_closed");
        if (choice < 0 || choice >= poll.getJSONArray("options").length()) throw new StubError(400, "invalid_choice");
        votes.computeIfAbsent(pollId, k -> new HashMap<>()).put(userId, choice);
        return pollView(poll, userId);
    }

    /** A poll with its tally as the app reads it: results[{choice, votes}], totalVotes and the viewer's myChoice (-1 for none). */
    private JSONObject pollView(JSONObject poll, String viewerId) throws JSONException {
        JSONObject view = copy(poll);
        int count = poll.getJSONArray("options").length();
        int[] tally = new int[count];
        Map<String, Integer> pollVotes = votes.getOrDefault(poll.optString("id"), Map.of());
        for (int choice : pollVotes.values()) if (choice >= 0 && choice < count) tally[choice]++;
        JSONArray results = new JSONArray();
        for (int i = 0; i < count; i++) results.put(new JSONObject().put("choice", i).put("votes", tally[i]));
        Integer mine = pollVotes.get(viewerId);
        return view.put("results", results).put("totalVotes", pollVotes.size()).put("myChoice", mine == null ? -1 : mine)
                .put("answered", mine != null);
    }

    private JSONObject pollOr404(String id) {
        JSONObject poll = polls.get(id);
        if (poll == null || poll.optBoolean("archived")) throw new StubError(404, "not_found");
        return poll;
    }

    /** Starts an audio-TX control session as the operator over the target in the channel; gives {session} as the app reads it. */
    public JSONObject startTxControlAs(String operatorUserId, String targetUserId, String slug) {
        synchronized (stub) {
            try {
                return new JSONObject().put("session", copy(startTx(operatorUserId, targetUserId, slug)));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The target's answer to a pending audio-TX control session; gives the session. */
    public JSONObject decideTxControlAs(String targetUserId, String sessionId, boolean accept) {
        synchronized (stub) {
            try {
                return copy(decideTx(targetUserId, sessionId, accept));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The user's audio-TX settings as the last control session left them ({agc, usb}). */
    public JSONObject txSettingsOf(String userId) {
        synchronized (stub) {
            try {
                return copy(settingsFor(userId));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Creates a poll as the user (slug null for a global poll); gives the poll as GET /v1/feedback lists it. */
    public JSONObject createPollAs(String userId, String slug, String question, String... options) {
        synchronized (stub) {
            if (!hasAny(userId, POLL_MANAGERS)) throw new StubError(403, "forbidden");
            try {
                return pollView(createPoll(userId, slug, question.trim(), "", List.of(options)), userId);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Answers a poll as the user (choice is the option's index); gives the poll with its tally. */
    public JSONObject answerPollAs(String userId, String pollId, int choice) {
        synchronized (stub) {
            try {
                return answerPoll(userId, pollId, choice);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The user's active server kick or ban ({action, expiresAt, reason, …}), or null. */
    public JSONObject sanctionOf(String userId) {
        synchronized (stub) {
            JSONObject sanction = sanctionOf(userId, System.currentTimeMillis());
            return sanction == null ? null : copy(sanction);
        }
    }

    /** The suggestions sent so far, oldest first. */
    public List<JSONObject> suggestions() {
        synchronized (stub) {
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject suggestion : suggestions) list.add(copy(suggestion));
            return list;
        }
    }

    /** The global presentation as GET /v1/presentation/global answers it now. */
    public JSONObject presentation() {
        synchronized (stub) {
            try {
                return globalPresentation();
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The saved background items and the background-schedule events, oldest first. */
    public List<JSONObject> presentationItems() {
        synchronized (stub) {
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject item : items.values()) list.add(copy(item));
            return list;
        }
    }

    public List<JSONObject> scheduleEvents() {
        synchronized (stub) {
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject event : events.values()) list.add(copy(event));
            return list;
        }
    }

    /** The song requests queued at the radio bot, oldest first. */
    public List<JSONObject> radioQueue(String botId) {
        synchronized (stub) {
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject entry : radioQueues.getOrDefault(botId, List.of())) list.add(copy(entry));
            return list;
        }
    }

    private String require(StubCall call, Set<String> roles) {
        String userId = call.requireUser();
        if (!hasAny(userId, roles)) throw new StubError(403, "forbidden");
        return userId;
    }

    private boolean hasAny(String userId, Set<String> roles) {
        JSONObject user = stub.users.get(userId);
        if (user == null) return false;
        JSONArray have = rolesOf(user);
        for (int i = 0; i < have.length(); i++) if (roles.contains(have.optString(i))) return true;
        return false;
    }

    private static boolean hasRole(JSONObject user, String role) {
        JSONArray have = rolesOf(user);
        for (int i = 0; i < have.length(); i++) if (role.equals(have.optString(i))) return true;
        return false;
    }

    private static JSONArray rolesOf(JSONObject user) {
        JSONArray roles = user.optJSONArray("roles");
        return roles == null ? new JSONArray() : roles;
    }

    private String statusOf(String userId) {
        sanctionOf(userId, System.currentTimeMillis());
        return accountStatus.getOrDefault(userId, "active");
    }

    private JSONObject userOr404(String id) {
        JSONObject user = stub.users.get(id);
        if (user == null) throw new StubError(404, "not_found");
        return user;
    }

    private JSONObject channelOr404(String slug) {
        JSONObject channel = stub.channels.get(slug);
        if (channel == null) throw new StubError(404, "not_found");
        return channel;
    }

    private static String kind(String kind) {
        if (!MEDIA_KINDS.contains(kind)) throw new StubError(400, "invalid_kind");
        return kind;
    }

    /** The presentation key prefix of a media kind: "background" or "stageBackground". */
    private static String prefix(String kind) {
        return kind.equals("stage") ? "stageBackground" : "background";
    }

    private static JSONObject settingsOf(JSONObject body) {
        JSONObject settings = body.optJSONObject("settings");
        return settings == null ? new JSONObject() : copy(settings);
    }

    /** A string field, trimmed; "" when missing or null. */
    private static String text(JSONObject object, String key) {
        return object.isNull(key) ? "" : object.optString(key).trim();
    }

    private static byte[] decode(JSONObject body, String key, String error) {
        String data = text(body, key);
        try {
            byte[] bytes = Base64.getMimeDecoder().decode(data);
            if (bytes.length == 0) throw new StubError(400, error);
            return bytes;
        } catch (IllegalArgumentException e) {
            throw new StubError(400, error);
        }
    }

    private static String imageType(byte[] bytes) {
        if (bytes.length > 3 && (bytes[0] & 0xff) == 0x89 && bytes[1] == 'P' && bytes[2] == 'N' && bytes[3] == 'G') return "image/png";
        if (bytes.length > 3 && bytes[0] == 'G' && bytes[1] == 'I' && bytes[2] == 'F') return "image/gif";
        if (bytes.length > 11 && bytes[0] == 'R' && bytes[8] == 'W' && bytes[9] == 'E' && bytes[10] == 'B') return "image/webp";
        return "image/jpeg";
    }

    private static JSONObject copy(JSONObject object) {
        try {
            return new JSONObject(object.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void putDefault(JSONObject object, String key, Object value) throws JSONException {
        if (!object.has(key)) object.put(key, value);
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    private static String iso(long millis) {
        return Instant.ofEpochMilli(millis).truncatedTo(ChronoUnit.SECONDS).toString();
    }

    /** Epoch millis of an ISO time ("2024-05-01T10:00:00Z" or with an offset), or null. */
    private static Long parseTime(String text) {
        try {
            return Instant.parse(text).toEpochMilli();
        } catch (RuntimeException e) {
            try {
                return OffsetDateTime.parse(text).toInstant().toEpochMilli();
            } catch (RuntimeException e2) {
                return null;
            }
        }
    }
}
