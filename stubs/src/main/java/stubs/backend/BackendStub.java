package stubs.backend;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A stand-in for the app's backend, which can't be had here: the JSON API under /v1/ and the event
 * WebSocket /v1/events?ticket=, served by okhttp's MockWebServer on a free port of 127.0.0.1. Its
 * state lives in memory and starts from seed.json; each group of paths is one Routes class. Tests
 * read and change the same state to act as another user.
 */
public final class BackendStub {
    public final MockWebServer server = new MockWebServer();
    /** "METHOD /path?query" of every request, in order. */
    public final List<String> requests = new CopyOnWriteArrayList<>();

    /** Users by id, in the form the app reads (GET /v1/me's "user"). */
    public final Map<String, JSONObject> users = new LinkedHashMap<>();
    public final Map<String, String> passwords = new HashMap<>();
    /** Access token and refresh token to user id. */
    public final Map<String, String> accessTokens = new HashMap<>();
    public final Map<String, String> refreshTokens = new HashMap<>();
    /** Channels by slug, in the form GET /v1/channels lists them. */
    public final Map<String, JSONObject> channels = new LinkedHashMap<>();
    /** The seed's other parts (messages and the like), read by the route groups that own them. */
    public final JSONObject seed;
    /** Open event sockets per user id, and unused event tickets. */
    public final Map<String, List<WebSocket>> sockets = new HashMap<>();
    public final Map<String, String> tickets = new HashMap<>();

    public final AuthRoutes auth;
    public final AccountRoutes account;
    public final ChannelRoutes channelRoutes;
    public final MessageRoutes messages;
    public final AdminRoutes admin;
    private final List<Routes> routes = new ArrayList<>();

    private BackendStub() throws IOException, JSONException {
        try (InputStream in = BackendStub.class.getResourceAsStream("seed.json")) {
            seed = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        JSONArray seedUsers = seed.getJSONArray("users");
        for (int i = 0; i < seedUsers.length(); i++) {
            JSONObject user = new JSONObject(seedUsers.getJSONObject(i).toString());
            passwords.put(user.getString("id"), (String) user.remove("password"));
            users.put(user.getString("id"), user);
        }
        JSONArray seedChannels = seed.getJSONArray("channels");
        for (int i = 0; i < seedChannels.length(); i++) {
            JSONObject channel = new JSONObject(seedChannels.getJSONObject(i).toString());
            channels.put(channel.getString("slug"), channel);
        }
        routes.add(auth = new AuthRoutes(this));
        routes.add(account = new AccountRoutes(this));
        routes.add(channelRoutes = new ChannelRoutes(this));
        routes.add(messages = new MessageRoutes(this));
        routes.add(admin = new AdminRoutes(this));
    }

    /** Starts a stand-in with the seed's state on a free port of 127.0.0.1. */
    public static BackendStub start() throws IOException, JSONException {
        BackendStub stub = new BackendStub();
        stub.server.setDispatcher(stub.new Answer());
        stub.server.start(InetAddress.getByName("127.0.0.1"), 0);
        return stub;
    }

    /** The base URL to point the app at (no trailing slash). */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getPort();
    }

    public void shutdown() throws IOException {
        synchronized (this) {
            for (List<WebSocket> open : sockets.values()) for (WebSocket socket : open) socket.close(1001, "shutdown");
            sockets.clear();
        }
        server.shutdown();
    }

    public synchronized JSONObject user(String id) {
        return users.get(id);
    }

    public synchronized JSONObject userByName(String username) {
        for (JSONObject user : users.values()) {
            if (user.optString("username").equalsIgnoreCase(username)) return user;
        }
        return null;
    }

    public static String newId() {
        return UUID.randomUUID().toString();
    }

    /** A new access and refresh token for the user: {token, refreshToken, profileCompleted}. */
    public synchronized JSONObject newSession(String userId) throws JSONException {
        String token = accessToken(userId);
        String refresh = "rt-" + newId();
        accessTokens.put(token, userId);
        refreshTokens.put(refresh, userId);
        return new JSONObject().put("token", token).put("refreshToken", refresh)
                .put("profileCompleted", users.get(userId).optBoolean("profileCompleted", true));
    }

    /**
     * A JWT-shaped access token, unsigned: the app reads the user ("sub"), the session ("sid") and
     * the expiry in seconds ("exp", an hour on) from it.
     */
    private static String accessToken(String userId) throws JSONException {
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        String claims = new JSONObject().put("sub", userId).put("sid", newId())
                .put("exp", System.currentTimeMillis() / 1000 + 3600).toString();
        return b64.encodeToString("{\"alg\":\"none\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + b64.encodeToString(claims.getBytes(StandardCharsets.UTF_8)) + ".";
    }

    /** Sends one event frame to every open event socket of the user. */
    public synchronized void push(String userId, JSONObject event) {
        List<WebSocket> open = sockets.get(userId);
        if (open == null) return;
        for (WebSocket socket : open) socket.send(event.toString());
    }

    /** Tells the user's sockets that these kinds of data changed ({"type":"invalidate","kinds":[...]}). */
    public synchronized void invalidate(String userId, String... kinds) {
        try {
            push(userId, new JSONObject().put("type", "invalidate").put("kinds", new JSONArray(kinds)));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The same invalidation for every user with an open socket. */
    public synchronized void invalidateAll(String... kinds) {
        for (String userId : new ArrayList<>(sockets.keySet())) invalidate(userId, kinds);
    }

    private synchronized StubReply answer(StubCall call) throws Exception {
        if (call.is("POST", "v1", "events", "ticket")) {
            String ticket = "tk-" + newId();
            tickets.put(ticket, call.requireUser());
            return StubReply.json(new JSONObject().put("ticket", ticket));
        }
        for (Routes group : routes) {
            StubReply reply = group.handle(call);
            if (reply != null) return reply;
        }
        throw new StubError(404, "not_found");
    }

    private final class Answer extends Dispatcher {
        @Override
        public MockResponse dispatch(RecordedRequest request) {
            requests.add(request.getMethod() + " " + request.getPath());
            String auth = request.getHeader("Authorization");
            String userId;
            synchronized (BackendStub.this) {
                userId = auth != null && auth.startsWith("Bearer ") ? accessTokens.get(auth.substring(7)) : null;
            }
            if ("/v1/events".equals(request.getRequestUrl().encodedPath())) return openEvents(request);
            StubReply reply;
            try {
                reply = answer(new StubCall(request, userId));
            } catch (StubError e) {
                reply = error(e);
            } catch (Exception e) {
                e.printStackTrace();
                reply = error(new StubError(500, "internal_error"));
            }
            return new MockResponse().setResponseCode(reply.status).setHeader("Content-Type", reply.contentType)
                    .setBody(new Buffer().write(reply.body));
        }

        private StubReply error(StubError e) {
            try {
                JSONObject body = new JSONObject().put("error", e.code);
                if (e.retryAfterSeconds > 0) body.put("retryAfterSeconds", e.retryAfterSeconds);
                return StubReply.json(e.status, body);
            } catch (JSONException x) {
                throw new IllegalStateException(x);
            }
        }

        /** The event stream: a ticket from /v1/events/ticket, used once, opens a socket for its user. */
        private MockResponse openEvents(RecordedRequest request) {
            String userId;
            synchronized (BackendStub.this) {
                userId = tickets.remove(String.valueOf(request.getRequestUrl().queryParameter("ticket")));
            }
            if (userId == null) {
                return new MockResponse().setResponseCode(401).setBody("{\"error\":\"invalid_ticket\"}");
            }
            return new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
                @Override
                public void onOpen(WebSocket socket, Response response) {
                    synchronized (BackendStub.this) {
                        sockets.computeIfAbsent(userId, k -> new ArrayList<>()).add(socket);
                    }
                    socket.send("{\"type\":\"ready\",\"syncReady\":true,\"pollHints\":true}");
                }

                @Override
                public void onClosing(WebSocket socket, int code, String reason) {
                    socket.close(1000, null);
                    forget(socket);
                }

                @Override
                public void onFailure(WebSocket socket, Throwable t, Response response) {
                    forget(socket);
                }

                private void forget(WebSocket socket) {
                    synchronized (BackendStub.this) {
                        List<WebSocket> open = sockets.get(userId);
                        if (open == null) return;
                        for (Iterator<WebSocket> it = open.iterator(); it.hasNext(); ) if (it.next() == socket) it.remove();
                        if (open.isEmpty()) sockets.remove(userId);
                    }
                }
            });
        }
    }
}
