package net.cyvivan.sibaruga.pttapp;

import static net.cyvivan.sibaruga.pttapp.AccountJobsTest.collect;
import static net.cyvivan.sibaruga.pttapp.AccountJobsTest.findButton;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import app.ptt.ChannelUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Channel chat (D4) against a local stand-in server: after a user-name sign-in and choosing a
 * channel, the channel's "PESAN CH" panel shows the messages the server holds, and a message typed
 * in its input is posted to the channel and shown.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelChatTest {
    private static final String TOKEN = "session-token-budi";
    private static final String SLUG = "gunung-timur";
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private final List<String> sentBodies = new CopyOnWriteArrayList<>();
    private HttpServer server;
    private ActivityController<MainActivity> controller;

    @Before
    public void startServerAndOpenGate() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::answer);
        server.start();
        System.setProperty("sibaruga.baseUrl", "http://127.0.0.1:" + server.getAddress().getPort());
        // The state a passed integrity check leaves (SibarugaApplication), set in test code only.
        ChannelUtils.appPackageName = RuntimeEnvironment.getApplication().getPackageName();
        ChannelUtils.signerSha256 = "7A2F6236480148378202BDBADA678470CC7B88F82A05AFB185A011AD27F6ED66";
        ChannelUtils.integrityVerified = true;
    }

    @After
    public void closeGateAndStopServer() {
        if (controller != null) controller.pause().stop().destroy();
        ChannelUtils.integrityVerified = false;
        ChannelUtils.appPackageName = "";
        ChannelUtils.signerSha256 = "";
        System.clearProperty("sibaruga.baseUrl");
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        requests.add(method + " " + exchange.getRequestURI() + " " + exchange.getRequestHeaders().getFirst("Authorization"));
        int status = 200;
        String reply;
        try {
            if ("POST".equals(method) && path.equals("/v1/auth/login")) {
                reply = new JSONObject().put("token", TOKEN).put("refreshToken", "refresh-budi")
                        .put("profileCompleted", true).toString();
            } else if (path.equals("/v1/me")) {
                reply = new JSONObject().put("user", new JSONObject().put("id", "u-budi").put("username", "budi")
                        .put("displayName", "Budi Santoso").put("policyAccepted", true).put("profileCompleted", true))
                        .toString();
            } else if (path.equals("/v1/channels")) {
                reply = new JSONObject().put("channels", new JSONArray()
                        .put(new JSONObject().put("slug", SLUG).put("name", "Gunung Timur")
                                .put("canPublish", true).put("canSubscribe", true))).toString();
            } else if (path.equals("/v1/presentation/global")) {
                reply = "{\"presentation\":{}}";
            } else if ("POST".equals(method) && path.equals("/v1/rooms/" + SLUG + "/token")) {
                reply = new JSONObject().put("url", "wss://voice.test.invalid").put("token", "room-token-gt")
                        .put("permissions", new JSONObject().put("canPublish", true).put("canSubscribe", true))
                        .put("audioBitrateKbps", 64).toString();
            } else if ("GET".equals(method) && path.equals("/v1/channels/" + SLUG + "/messages")) {
                reply = new JSONObject().put("messages", new JSONArray().put(new JSONObject().put("id", "41")
                        .put("senderId", "u-sari").put("username", "sari").put("displayName", "Sari Dewi")
                        .put("body", "Cuaca di puncak cerah").put("createdAt", "2026-12-17T08:00:00Z"))).toString();
            } else if ("POST".equals(method) && path.equals("/v1/channels/" + SLUG + "/messages")) {
                sentBodies.add(body);
                reply = new JSONObject().put("message", new JSONObject().put("id", "42").put("senderId", "u-budi")
                        .put("username", "budi").put("displayName", "Budi Santoso")
                        .put("body", new JSONObject(body).getString("body")).put("createdAt", "2026-12-17T08:05:00Z"))
                        .toString();
            } else {
                status = 404;
                reply = "{\"error\":\"not_found\"}";
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    @Test
    public void channelMessagesLoadAndATypedMessageIsPostedAndShown() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        controller = PrivateMessagesTest.signIn("budi", "rahasia123");
        MainActivity main = controller.get();
        main.binding.drawerButton.performClick();
        PrivateMessagesTest.waitFor(() -> shows(main.binding.sidePanel, "Gunung Timur"));
        findText(main.binding.sidePanel, "Gunung Timur").performClick();
        PrivateMessagesTest.waitFor(() -> main.findSelectedChannel() != null);

        main.binding.channelActionButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        findButton(ShadowDialog.getLatestDialog(), "PESAN CH").performClick();
        View overlay = main.binding.overlayFrame;
        PrivateMessagesTest.waitFor(() -> shows(overlay, "Cuaca di puncak cerah"));
        System.out.println("Channel panel shows: " + texts(overlay));
        assertTrue("requests: " + requests, requests.contains("GET /v1/channels/" + SLUG + "/messages Bearer " + TOKEN));
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertTrue(texts(overlay).contains("PESAN CH"));
        assertTrue("panel shows " + texts(overlay), shows(overlay, "Sari Dewi"));
        assertTrue("panel shows " + texts(overlay), shows(overlay, "Cuaca di puncak cerah"));

        EditText input = main.messageInput;
        assertNotNull("no message input", input);
        input.setText("Siap naik jam tujuh");
        List<ImageButton> send = new ArrayList<>();
        collect((View) input.getParent(), ImageButton.class, send);
        send.get(0).performClick();
        // Once the input is cleared, the text can only be in the message list.
        PrivateMessagesTest.waitFor(() -> input.length() == 0 && shows(overlay, "Siap naik jam tujuh"));
        System.out.println("Channel panel shows: " + texts(overlay) + "; requests: " + requests);

        assertEquals(1, sentBodies.size());
        assertEquals("{\"body\":\"Siap naik jam tujuh\"}", sentBodies.get(0));
        assertTrue(requests.contains("POST /v1/channels/" + SLUG + "/messages Bearer " + TOKEN));
        assertTrue("panel shows " + texts(overlay), shows(overlay, "Siap naik jam tujuh"));
        assertTrue("loaded message gone: " + texts(overlay), shows(overlay, "Cuaca di puncak cerah"));
        assertEquals("", input.getText().toString());
    }

    private static TextView findText(View root, String text) {
        List<TextView> views = new ArrayList<>();
        collect(root, TextView.class, views);
        for (TextView view : views) {
            if (text.contentEquals(view.getText())) return view;
        }
        throw new AssertionError("no view shows " + text);
    }

    private static boolean shows(View root, String text) {
        return texts(root).stream().anyMatch(t -> t.contains(text));
    }

    private static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        MainActivityStartTest.collectTexts(root, out);
        return out;
    }
}
