package stubs.backend;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import javax.imageio.ImageIO;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Serves /v1/messages/**, /v1/channels/{slug}/messages[/images|/clear], /v1/chat-images/{id}/(image|thumbnail), /v1/blocks[/{id}], /v1/pokes/{id}, /v1/reports and /v1/broadcasts[/clear]. */
public final class MessageRoutes implements Routes {
    /** Messages per page of a listing; the app asks for older pages with ?before=id. */
    public static final int PAGE_SIZE = 50;
    /** Largest image upload accepted (the app compresses to at most 460800 bytes). */
    public static final int MAX_IMAGE_BYTES = 2 * 1024 * 1024;
    public static final int MAX_BODY_CHARS = 2000;
    /** Roles that may post broadcasts. */
    public static final Set<String> BROADCAST_ROLES = Set.of("admin", "operator", "global_operator");
    private static final DateTimeFormatter TIME =
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSXXX").withZone(ZoneOffset.UTC);

    /** Seconds a user waits between two pokes; tests may lower it. */
    public int pokeCooldownSeconds = 30;
    /** How long a chat image stays available. */
    public long imageLifetimeMillis = TimeUnit.DAYS.toMillis(7);

    private final BackendStub stub;
    private long lastId;
    private final List<Message> privateMessages = new ArrayList<>();
    private final Map<String, List<Message>> channelMessages = new HashMap<>();
    private final List<Message> broadcasts = new ArrayList<>();
    private final Map<String, ChatImage> images = new HashMap<>();
    /** Per user: the id up to which the user cleared a conversation (by peer id) or channel chat (by slug). */
    private final Map<String, Map<String, Long>> privateCleared = new HashMap<>();
    private final Map<String, Map<String, Long>> channelCleared = new HashMap<>();
    private final Map<String, Long> broadcastsCleared = new HashMap<>();
    /** Per user: ids of the users they blocked. */
    private final Map<String, Set<String>> blocks = new HashMap<>();
    /** Per user: client ids that have the message screen open. */
    private final Map<String, Set<String>> messageClients = new HashMap<>();
    private final Map<String, Long> lastPokeAt = new HashMap<>();
    private final List<JSONObject> reports = new ArrayList<>();

    /** One private, channel or broadcast message; recipientId is set for private ones, slug for channel ones. */
    private static final class Message {
        long id;
        String senderId;
        String recipientId;
        String slug;
        String body;
        String createdAt;
        String deliveredAt = "";
        String readAt = "";
        ChatImage image;
        /** The recipient had blocked the sender: only the sender sees it. */
        boolean dropped;
        /** The recipient had no message screen open when it arrived, so it counts for notifications. */
        boolean notify = true;
    }

    private static final class ChatImage {
        String id;
        byte[] bytes;
        String contentType;
        int width;
        int height;
        long expiresAt;
        Message message;
    }

    MessageRoutes(BackendStub stub) {
        this.stub = stub;
        try {
            loadSeed();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private void loadSeed() throws JSONException {
        JSONObject seedChannels = stub.seed.optJSONObject("channelMessages");
        if (seedChannels != null) {
            for (Iterator<String> it = seedChannels.keys(); it.hasNext(); ) {
                String slug = it.next();
                JSONArray list = seedChannels.getJSONArray(slug);
                for (int i = 0; i < list.length(); i++) {
                    JSONObject item = list.getJSONObject(i);
                    Message m = newMessage(item.getString("senderId"), item.optString("body"));
                    m.slug = slug;
                    m.createdAt = item.optString("createdAt", m.createdAt);
                    channel(slug).add(m);
                }
            }
        }
        JSONArray seedPrivate = stub.seed.optJSONArray("privateMessages");
        if (seedPrivate != null) {
            for (int i = 0; i < seedPrivate.length(); i++) {
                JSONObject item = seedPrivate.getJSONObject(i);
                Message m = newMessage(item.getString("senderId"), item.optString("body"));
                m.recipientId = item.getString("recipientId");
                m.createdAt = item.optString("createdAt", m.createdAt);
                m.deliveredAt = item.optString("deliveredAt", "");
                m.readAt = item.optString("readAt", "");
                privateMessages.add(m);
            }
        }
    }

    @Override
    public StubReply handle(StubCall call) throws Exception {
        String[] s = call.segments;
        if (s.length < 2 || !s[0].equals("v1")) return null;
        switch (s[1]) {
            case "messages":
                if (call.is("GET", "v1", "messages", "conversations")) return conversations(call);
                if (call.is("POST", "v1", "messages", "presence")) return presence(call);
                if (call.is("GET", "v1", "messages", "*")) return privateList(call, s[2]);
                if (call.is("POST", "v1", "messages", "*")) return privateSend(call, s[2]);
                if (call.is("POST", "v1", "messages", "*", "images")) return privateImage(call, s[2]);
                if (call.is("POST", "v1", "messages", "*", "read")) return markRead(call, s[2]);
                if (call.is("POST", "v1", "messages", "*", "clear")) return privateClear(call, s[2]);
                return null;
            case "channels":
                if (call.is("GET", "v1", "channels", "*", "messages")) return channelList(call, s[2]);
                if (call.is("POST", "v1", "channels", "*", "messages")) return channelSend(call, s[2]);
                if (call.is("POST", "v1", "channels", "*", "messages", "images")) return channelImage(call, s[2]);
                if (call.is("POST", "v1", "channels", "*", "messages", "clear")) return channelClear(call, s[2]);
                return null;
            case "chat-images":
                if (call.is("GET", "v1", "chat-images", "*", "image") || call.is("GET", "v1", "chat-images", "*", "thumbnail")) {
                    return chatImage(call, s[2]);
                }
                return null;
            case "blocks":
                if (call.is("GET", "v1", "blocks")) return blockList(call);
                if (call.is("PUT", "v1", "blocks", "*")) return setBlocked(call.requireUser(), s[2], true);
                if (call.is("DELETE", "v1", "blocks", "*")) return setBlocked(call.requireUser(), s[2], false);
                return null;
            case "pokes":
                if (call.is("POST", "v1", "pokes", "*")) {
                    poke(call.requireUser(), s[2]);
                    return StubReply.ok();
                }
                return null;
            case "reports":
                if (call.is("POST", "v1", "reports")) return report(call);
                return null;
            case "broadcasts":
                if (call.is("GET", "v1", "broadcasts")) return broadcastList(call);
                if (call.is("POST", "v1", "broadcasts")) {
                    return StubReply.json(new JSONObject().put("message", broadcast(call.requireUser(), call.body().optString("body"))));
                }
                if (call.is("POST", "v1", "broadcasts", "clear")) {
                    String me = call.requireUser();
                    broadcastsCleared.put(me, lastId);
                    stub.invalidate(me, "broadcasts");
                    return StubReply.ok();
                }
                return null;
            default:
                return null;
        }
    }

    /** GET /v1/messages/conversations: one row per peer, the peer's user fields plus the last message and unread counts. */
    private StubReply conversations(StubCall call) throws JSONException {
        String me = call.requireUser();
        Map<String, List<Message>> byPeer = new LinkedHashMap<>();
        for (Message m : privateMessages) {
            if (!visibleTo(m, me)) continue;
            String peer = m.senderId.equals(me) ? m.recipientId : m.senderId;
            byPeer.computeIfAbsent(peer, k -> new ArrayList<>()).add(m);
        }
        markDelivered(me, null);
        List<String> peers = new ArrayList<>(byPeer.keySet());
        peers.sort((a, b) -> Long.compare(last(byPeer.get(b)).id, last(byPeer.get(a)).id));
        JSONArray rows = new JSONArray();
        for (String peer : peers) {
            JSONObject user = stub.users.get(peer);
            if (user == null) continue;
            List<Message> list = byPeer.get(peer);
            Message last = last(list);
            int unread = 0;
            int notifyUnread = 0;
            for (Message m : list) {
                if (m.recipientId.equals(me) && m.readAt.isEmpty()) {
                    unread++;
                    if (m.notify) notifyUnread++;
                }
            }
            rows.put(new JSONObject(user.toString())
                    .put("lastMessage", last.body.isEmpty() && last.image != null ? "Gambar" : last.body)
                    .put("lastMessageAt", last.createdAt)
                    .put("lastOutgoing", last.senderId.equals(me))
                    .put("unreadCount", unread)
                    .put("notificationUnreadCount", notifyUnread)
                    .put("blocked", blocked(me).contains(peer)));
        }
        return StubReply.json(new JSONObject().put("conversations", rows));
    }

    /** GET /v1/messages/{peer}[?before=id]: the newest page of the conversation, oldest first. */
    private StubReply privateList(StubCall call, String peer) throws JSONException {
        String me = call.requireUser();
        requireUser(peer);
        long before = cursor(call.query.get("before"));
        markDelivered(me, peer);
        List<Message> list = new ArrayList<>();
        for (Message m : privateMessages) {
            if (visibleTo(m, me) && m.id < before && (m.senderId.equals(peer) || m.recipientId.equals(peer))) list.add(m);
        }
        return StubReply.json(new JSONObject().put("messages", privateJson(lastPage(list))));
    }

    private StubReply privateSend(StubCall call, String peer) throws JSONException {
        String me = call.requireUser();
        return StubReply.json(new JSONObject().put("message", privateJson(sendPrivate(me, peer, call.body().optString("body"), null))));
    }

    private StubReply privateImage(StubCall call, String peer) throws JSONException {
        String me = call.requireUser();
        requireUser(peer);
        ChatImage image = readImage(call.body());
        Message m = sendPrivate(me, peer, call.body().optString("body"), image);
        return StubReply.json(new JSONObject().put("message", privateJson(m)));
    }

    /** Stores a private message and tells both sides; refused for an unknown peer, oneself or an empty message. */
    private Message sendPrivate(String from, String to, String body, ChatImage image) {
        requireUser(to);
        if (from.equals(to)) throw new StubError(400, "invalid_recipient");
        String text = body == null ? "" : body.trim();
        if (text.isEmpty() && image == null) throw new StubError(400, "empty_message");
        if (text.length() > MAX_BODY_CHARS) throw new StubError(400, "message_too_long");
        Message m = newMessage(from, text);
        m.recipientId = to;
        m.dropped = blocked(to).contains(from);
        attach(m, image);
        if (!m.dropped) {
            boolean present = !messageClients.getOrDefault(to, Set.of()).isEmpty();
            m.notify = !present;
            if (present || stub.sockets.containsKey(to)) m.deliveredAt = m.createdAt;
        }
        privateMessages.add(m);
        if (!m.dropped) stub.invalidate(to, "messages");
        stub.invalidate(from, "messages");
        return m;
    }

    /** POST /v1/messages/{peer}/read: every message from the peer counts as read; the peer sees the read mark. */
    private StubReply markRead(StubCall call, String peer) {
        String me = call.requireUser();
        requireUser(peer);
        String now = now();
        boolean changed = false;
        for (Message m : privateMessages) {
            if (m.senderId.equals(peer) && m.recipientId.equals(me) && !m.dropped && m.readAt.isEmpty()) {
                if (m.deliveredAt.isEmpty()) m.deliveredAt = now;
                m.readAt = now;
                changed = true;
            }
        }
        if (changed) {
            stub.invalidate(peer, "messages");
            stub.invalidate(me, "messages");
        }
        return StubReply.ok();
    }

    /** POST /v1/messages/{peer}/clear: hides the conversation so far from this user only. */
    private StubReply privateClear(StubCall call, String peer) {
        String me = call.requireUser();
        requireUser(peer);
        privateCleared.computeIfAbsent(me, k -> new HashMap<>()).put(peer, lastId);
        stub.invalidate(me, "messages");
        return StubReply.ok();
    }

    /** POST /v1/messages/presence {clientId, active}: whether this client has the message screen open. */
    private StubReply presence(StubCall call) {
        String me = call.requireUser();
        String clientId = call.body().optString("clientId").trim();
        if (clientId.isEmpty()) throw new StubError(400, "missing_client_id");
        Set<String> clients = messageClients.computeIfAbsent(me, k -> new LinkedHashSet<>());
        if (call.body().optBoolean("active")) {
            clients.add(clientId);
        } else {
            clients.remove(clientId);
        }
        return StubReply.ok();
    }

    private boolean visibleTo(Message m, String userId) {
        boolean mine = m.senderId.equals(userId);
        if (!mine && !(m.recipientId.equals(userId) && !m.dropped)) return false;
        String peer = mine ? m.recipientId : m.senderId;
        Long cleared = privateCleared.getOrDefault(userId, Map.of()).get(peer);
        return cleared == null || m.id > cleared;
    }

    /** Messages to the user (from the peer, or from anyone when peer is null) reach the device when it fetches them. */
    private void markDelivered(String userId, String peer) {
        String now = now();
        Set<String> senders = new LinkedHashSet<>();
        for (Message m : privateMessages) {
            if (m.recipientId.equals(userId) && !m.dropped && m.deliveredAt.isEmpty() && (peer == null || m.senderId.equals(peer))) {
                m.deliveredAt = now;
                senders.add(m.senderId);
            }
        }
        for (String sender : senders) stub.invalidate(sender, "messages");
    }

    private JSONObject privateJson(Message m) throws JSONException {
        return new JSONObject().put("id", String.valueOf(m.id)).put("senderId", m.senderId).put("recipientId", m.recipientId)
                .put("body", m.body).put("createdAt", m.createdAt).put("deliveredAt", m.deliveredAt).put("readAt", m.readAt)
                .put("image", imageJson(m.image));
    }

    private JSONArray privateJson(List<Message> list) throws JSONException {
        JSONArray out = new JSONArray();
        for (Message m : list) out.put(privateJson(m));
        return out;
    }

    /** GET /v1/channels/{slug}/messages[?after=id|?before=id]: a page, oldest first, without senders the viewer blocked. */
    private StubReply channelList(StubCall call, String slug) throws JSONException {
        String me = call.requireUser();
        requireChannel(slug);
        long before = cursor(call.query.get("before"));
        String afterText = call.query.get("after");
        long after = afterText == null ? 0 : cursor(afterText);
        long cleared = channelCleared.getOrDefault(me, Map.of()).getOrDefault(slug, 0L);
        List<Message> list = new ArrayList<>();
        for (Message m : channel(slug)) {
            if (m.id > cleared && m.id > after && m.id < before && !blocked(me).contains(m.senderId)) list.add(m);
        }
        List<Message> page = afterText != null && call.query.get("before") == null
                ? list.subList(0, Math.min(PAGE_SIZE, list.size())) : lastPage(list);
        return StubReply.json(new JSONObject().put("messages", publicJson(page)));
    }

    private StubReply channelSend(StubCall call, String slug) throws JSONException {
        String me = call.requireUser();
        return StubReply.json(new JSONObject().put("message", publicJson(postChannel(me, slug, call.body().optString("body"), null))));
    }

    private StubReply channelImage(StubCall call, String slug) throws JSONException {
        String me = call.requireUser();
        requireChannel(slug);
        ChatImage image = readImage(call.body());
        return StubReply.json(new JSONObject().put("message", publicJson(postChannel(me, slug, call.body().optString("body"), image))));
    }

    private Message postChannel(String userId, String slug, String body, ChatImage image) {
        requireUser(userId);
        requireChannel(slug);
        String text = body == null ? "" : body.trim();
        if (text.isEmpty() && image == null) throw new StubError(400, "empty_message");
        if (text.length() > MAX_BODY_CHARS) throw new StubError(400, "message_too_long");
        Message m = newMessage(userId, text);
        m.slug = slug;
        attach(m, image);
        channel(slug).add(m);
        stub.invalidateAll("channel_messages");
        return m;
    }

    private StubReply channelClear(StubCall call, String slug) {
        String me = call.requireUser();
        requireChannel(slug);
        channelCleared.computeIfAbsent(me, k -> new HashMap<>()).put(slug, lastId);
        stub.invalidate(me, "channel_messages");
        return StubReply.ok();
    }

    private List<Message> channel(String slug) {
        return channelMessages.computeIfAbsent(slug, k -> new ArrayList<>());
    }

    /** A channel message or broadcast with the sender's current name fields, as ChatHelpers.parseMessage reads it. */
    private JSONObject publicJson(Message m) throws JSONException {
        JSONObject sender = stub.users.get(m.senderId);
        JSONObject out = new JSONObject().put("id", String.valueOf(m.id)).put("senderId", m.senderId)
                .put("userCode", sender == null ? "" : sender.optString("userCode"))
                .put("username", sender == null ? "" : sender.optString("username"))
                .put("displayName", sender == null ? "Pengguna" : sender.optString("displayName", "Pengguna"))
                .put("avatarUrl", sender == null ? "" : sender.optString("avatarUrl"))
                .put("body", m.body).put("createdAt", m.createdAt).put("image", imageJson(m.image));
        if (m.slug != null) out.put("channelSlug", m.slug);
        return out;
    }

    private JSONArray publicJson(List<Message> list) throws JSONException {
        JSONArray out = new JSONArray();
        for (Message m : list) out.put(publicJson(m));
        return out;
    }

    /** The upload's base64 "image", checked and measured; refused when empty, too large or not a picture. */
    private ChatImage readImage(JSONObject body) {
        String encoded = body.optString("image").trim();
        if (encoded.isEmpty()) throw new StubError(400, "empty_image");
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(encoded);
        } catch (IllegalArgumentException e) {
            throw new StubError(400, "invalid_image");
        }
        if (bytes.length == 0) throw new StubError(400, "empty_image");
        if (bytes.length > MAX_IMAGE_BYTES) throw new StubError(413, "image_too_large");
        String type = contentType(bytes);
        if (type == null) throw new StubError(400, "invalid_image");
        ChatImage image = new ChatImage();
        image.id = BackendStub.newId();
        image.bytes = bytes;
        image.contentType = type;
        image.width = 1;
        image.height = 1;
        try {
            BufferedImage decoded = ImageIO.read(new ByteArrayInputStream(bytes));
            if (decoded != null) {
                image.width = decoded.getWidth();
                image.height = decoded.getHeight();
            }
        } catch (Exception ignored) {
            // WebP and other formats ImageIO can't read keep the 1x1 size.
        }
        image.expiresAt = System.currentTimeMillis() + imageLifetimeMillis;
        return image;
    }

    private static String contentType(byte[] b) {
        if (b.length > 3 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8) return "image/jpeg";
        if (b.length > 8 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') return "image/png";
        if (b.length > 6 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F') return "image/gif";
        if (b.length > 12 && b[0] == 'R' && b[1] == 'I' && b[2] == 'F' && b[3] == 'F' && b[8] == 'W' && b[9] == 'E' && b[10] == 'B' && b[11] == 'P') {
            return "image/webp";
        }
        return null;
    }

    private void attach(Message m, ChatImage image) {
        if (image == null) return;
        m.image = image;
        image.message = m;
        images.put(image.id, image);
    }

    private JSONObject imageJson(ChatImage image) throws JSONException {
        if (image == null) return null;
        boolean expired = System.currentTimeMillis() >= image.expiresAt;
        return new JSONObject().put("id", image.id).put("width", image.width).put("height", image.height)
                .put("expiresAt", TIME.format(Instant.ofEpochMilli(image.expiresAt))).put("expired", expired);
    }

    /** GET /v1/chat-images/{id}/image|thumbnail: the stored bytes, for the two sides of a private message or anyone for channel chat. */
    private StubReply chatImage(StubCall call, String id) {
        String me = call.requireUser();
        ChatImage image = images.get(id);
        if (image == null) throw new StubError(404, "not_found");
        Message m = image.message;
        boolean allowed = m.recipientId == null || m.senderId.equals(me) || (m.recipientId.equals(me) && !m.dropped);
        if (!allowed) throw new StubError(404, "not_found");
        if (System.currentTimeMillis() >= image.expiresAt) throw new StubError(410, "chat_image_expired");
        return StubReply.bytes(image.contentType, image.bytes);
    }

    private Set<String> blocked(String userId) {
        return blocks.getOrDefault(userId, Set.of());
    }

    private StubReply blockList(StubCall call) throws JSONException {
        String me = call.requireUser();
        return StubReply.json(new JSONObject().put("blockedUserIds", new JSONArray(blocked(me))));
    }

    /** PUT / DELETE /v1/blocks/{id}: the blocker no longer gets the user's private messages, pokes or channel messages. */
    private StubReply setBlocked(String me, String target, boolean block) throws JSONException {
        requireUser(target);
        if (me.equals(target)) throw new StubError(400, "invalid_target");
        Set<String> set = blocks.computeIfAbsent(me, k -> new LinkedHashSet<>());
        boolean changed = block ? set.add(target) : set.remove(target);
        if (changed) stub.invalidate(me, "blocks", "messages", "channel_messages");
        return StubReply.json(new JSONObject().put("blockedUserIds", new JSONArray(set)));
    }

    /** A poke, refused while the sender's cooldown runs; silently not delivered when the target blocked the sender. */
    private void poke(String from, String to) {
        requireUser(to);
        if (from.equals(to)) throw new StubError(400, "invalid_target");
        long now = System.currentTimeMillis();
        Long last = lastPokeAt.get(from);
        long waitMillis = last == null ? 0 : last + pokeCooldownSeconds * 1000L - now;
        if (waitMillis > 0) throw new StubError(429, "feature_cooldown", (int) ((waitMillis + 999) / 1000));
        lastPokeAt.put(from, now);
        if (blocked(to).contains(from)) return;
        JSONObject sender = stub.users.get(from);
        try {
            stub.push(to, new JSONObject().put("type", "poke").put("id", BackendStub.newId()).put("senderId", from)
                    .put("senderName", sender.optString("displayName", "Pengguna")).put("avatarUrl", sender.optString("avatarUrl")));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** POST /v1/reports {reportedUserId, type, reason, details, channelSlug?} → {reportId}. */
    private StubReply report(StubCall call) throws JSONException {
        String me = call.requireUser();
        JSONObject body = call.body();
        String target = body.optString("reportedUserId").trim();
        if (target.isEmpty()) throw new StubError(400, "missing_reported_user");
        requireUser(target);
        if (target.equals(me)) throw new StubError(400, "invalid_target");
        String type = body.optString("type").trim();
        if (type.isEmpty()) throw new StubError(400, "missing_type");
        String slug = body.optString("channelSlug").trim();
        if (!slug.isEmpty()) requireChannel(slug);
        JSONObject stored = new JSONObject().put("id", BackendStub.newId()).put("reporterId", me).put("reportedUserId", target)
                .put("type", type).put("reason", body.optString("reason")).put("details", body.optString("details"))
                .put("createdAt", now());
        if (!slug.isEmpty()) stored.put("channelSlug", slug);
        reports.add(stored);
        return StubReply.json(new JSONObject().put("reportId", stored.getString("id")));
    }

    /** GET /v1/broadcasts[?after=id|?before=id]: a page, oldest first, after the viewer's clear mark. */
    private StubReply broadcastList(StubCall call) throws JSONException {
        String me = call.requireUser();
        long before = cursor(call.query.get("before"));
        String afterText = call.query.get("after");
        long after = afterText == null ? 0 : cursor(afterText);
        long cleared = broadcastsCleared.getOrDefault(me, 0L);
        List<Message> list = new ArrayList<>();
        for (Message m : broadcasts) {
            if (m.id > cleared && m.id > after && m.id < before) list.add(m);
        }
        List<Message> page = afterText != null && call.query.get("before") == null
                ? list.subList(0, Math.min(PAGE_SIZE, list.size())) : lastPage(list);
        return StubReply.json(new JSONObject().put("messages", publicJson(page)));
    }

    private JSONObject broadcast(String userId, String body) throws JSONException {
        JSONObject user = requireUser(userId);
        JSONArray roles = user.optJSONArray("roles");
        boolean allowed = false;
        for (int i = 0; roles != null && i < roles.length(); i++) allowed |= BROADCAST_ROLES.contains(roles.optString(i));
        if (!allowed) throw new StubError(403, "forbidden");
        String text = body == null ? "" : body.trim();
        if (text.isEmpty()) throw new StubError(400, "empty_message");
        if (text.length() > MAX_BODY_CHARS) throw new StubError(400, "message_too_long");
        Message m = newMessage(userId, text);
        broadcasts.add(m);
        stub.invalidateAll("broadcasts");
        return publicJson(m);
    }

    private Message newMessage(String senderId, String body) {
        Message m = new Message();
        m.id = ++lastId;
        m.senderId = senderId;
        m.body = body == null ? "" : body;
        m.createdAt = now();
        return m;
    }

    private static String now() {
        return TIME.format(Instant.now());
    }

    /** A numeric id cursor; none means no bound. */
    private static long cursor(String text) {
        if (text == null || text.isEmpty()) return Long.MAX_VALUE;
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            throw new StubError(400, "invalid_cursor");
        }
    }

    private static Message last(List<Message> list) {
        return list.get(list.size() - 1);
    }

    private static List<Message> lastPage(List<Message> list) {
        return list.subList(Math.max(0, list.size() - PAGE_SIZE), list.size());
    }

    private JSONObject requireUser(String userId) {
        JSONObject user = stub.users.get(userId);
        if (user == null) throw new StubError(404, "not_found");
        return user;
    }

    private void requireChannel(String slug) {
        if (!stub.channels.containsKey(slug)) throw new StubError(404, "not_found");
    }

    /** Sends a private message as fromUserId; returns it as the app reads it. */
    public JSONObject sendPrivateAs(String fromUserId, String toUserId, String text) {
        synchronized (stub) {
            try {
                requireUser(fromUserId);
                return privateJson(sendPrivate(fromUserId, toUserId, text, null));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Posts to a channel's chat as userId; returns the message as the app reads it. */
    public JSONObject postChannelMessageAs(String userId, String slug, String text) {
        synchronized (stub) {
            try {
                return publicJson(postChannel(userId, slug, text, null));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Pokes toUserId as fromUserId (same cooldown and block rules as the app's request). */
    public void pokeAs(String fromUserId, String toUserId) {
        synchronized (stub) {
            requireUser(fromUserId);
            poke(fromUserId, toUserId);
        }
    }

    /** Blocks or unblocks targetId on behalf of userId. */
    public void blockAs(String userId, String targetId, boolean block) {
        synchronized (stub) {
            try {
                requireUser(userId);
                setBlocked(userId, targetId, block);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Posts a broadcast as userId (who must hold a broadcast role); returns it as the app reads it. */
    public JSONObject broadcastAs(String userId, String text) {
        synchronized (stub) {
            try {
                return broadcast(userId, text);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The reports received so far, oldest first. */
    public List<JSONObject> reports() {
        synchronized (stub) {
            return new ArrayList<>(reports);
        }
    }

    /** The ids userId has blocked. */
    public Set<String> blockedBy(String userId) {
        synchronized (stub) {
            return new LinkedHashSet<>(blocked(userId));
        }
    }

    /** A channel's chat as the app lists it, oldest first. */
    public List<JSONObject> channelMessages(String slug) {
        synchronized (stub) {
            try {
                List<JSONObject> out = new ArrayList<>();
                for (Message m : channel(slug)) out.add(publicJson(m));
                return out;
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The private messages between two users, oldest first. */
    public List<JSONObject> privateMessages(String userId, String peerId) {
        synchronized (stub) {
            try {
                List<JSONObject> out = new ArrayList<>();
                for (Message m : privateMessages) {
                    if (m.senderId.equals(userId) && peerId.equals(m.recipientId)
                            || m.senderId.equals(peerId) && userId.equals(m.recipientId)) out.add(privateJson(m));
                }
                return out;
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
