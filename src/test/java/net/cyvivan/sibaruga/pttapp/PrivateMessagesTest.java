package net.cyvivan.sibaruga.pttapp;

import static net.cyvivan.sibaruga.pttapp.AccountJobsTest.collect;
import static net.cyvivan.sibaruga.pttapp.AccountJobsTest.findButton;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.EditText;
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
import java.util.function.BooleanSupplier;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Private messages of a signed-in user against a local stand-in server: the conversation list that
 * the open-messages action shows on the main screen (D1), and sending a message in a private chat
 * thread (D2).
 */
@RunWith(RobolectricTestRunner.class)
public class PrivateMessagesTest {
    private static final String TOKEN = "session-token-budi";
    private static final String PEER = "u-sari";
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private final List<String> sentBodies = new CopyOnWriteArrayList<>();
    private final List<JSONObject> thread = new CopyOnWriteArrayList<>();
    private HttpServer server;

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
        thread.add(new JSONObject().put("id", "m1").put("senderId", PEER).put("recipientId", "u-budi")
                .put("body", "Halo Budi").put("createdAt", "2026-12-17T08:00:00Z").put("readAt", "2026-12-17T08:01:00Z"));
    }

    @After
    public void closeGateAndStopServer() {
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
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        requests.add(method + " " + exchange.getRequestURI() + " " + auth);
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
                reply = "{\"channels\":[]}";
            } else if (path.equals("/v1/presentation/global")) {
                reply = "{\"presentation\":{}}";
            } else if (path.equals("/v1/messages/conversations")) {
                JSONObject last = thread.get(thread.size() - 1);
                reply = new JSONObject().put("conversations", new JSONArray().put(new JSONObject()
                        .put("id", PEER).put("username", "sari").put("displayName", "Sari Dewi")
                        .put("lastMessage", last.getString("body")).put("lastMessageAt", last.getString("createdAt"))
                        .put("lastOutgoing", false).put("unreadCount", 2).put("blocked", false))).toString();
            } else if ("POST".equals(method) && path.equals("/v1/messages/" + PEER)) {
                sentBodies.add(body);
                JSONObject message = new JSONObject().put("id", "m" + (thread.size() + 1)).put("senderId", "u-budi")
                        .put("recipientId", PEER).put("body", new JSONObject(body).getString("body"))
                        .put("createdAt", "2026-12-17T08:05:00Z");
                thread.add(message);
                reply = new JSONObject().put("message", message).toString();
            } else if ("GET".equals(method) && path.equals("/v1/messages/" + PEER)) {
                reply = new JSONObject().put("messages", new JSONArray(thread)).toString();
            } else if ("POST".equals(method) && path.startsWith("/v1/messages/")) {
                reply = "{}";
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
    public void openMessagesShowsTheConversationsTheServerSent() throws Exception {
        ActivityController<MainActivity> controller = signIn("budi", "rahasia123");
        MainActivity main = controller.get();

        PrivateMessageEntryActivity entry = Robolectric.buildActivity(PrivateMessageEntryActivity.class).setup().get();
        Intent open = shadowOf(entry).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        controller.newIntent(open);

        View overlay = main.binding.overlayFrame;
        waitFor(() -> texts(overlay).contains("Sari Dewi"));
        System.out.println("Messages screen shows: " + texts(overlay));
        assertTrue("requests: " + requests, requests.contains("GET /v1/messages/conversations Bearer " + TOKEN));
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertTrue(texts(overlay).contains("PESAN PRIBADI"));
        assertTrue("list shows " + texts(overlay), texts(overlay).contains("Sari Dewi"));
        assertTrue("list shows " + texts(overlay), texts(overlay).contains("Halo Budi"));
        assertTrue("no unread badge in " + texts(overlay), texts(overlay).contains("2"));
        controller.pause().stop().destroy();
    }

    @Test
    public void aMessageTypedInAPrivateThreadIsPostedAndShown() throws Exception {
        ActivityController<MainActivity> controller = signIn("budi", "rahasia123");
        MainActivity main = controller.get();
        main.binding.mediaDeckButton.performClick();
        Intent chatOnly = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatOnlyActivity.class.getName(), chatOnly.getComponent().getClassName());
        ChatOnlyActivity chat = Robolectric.buildActivity(ChatOnlyActivity.class, chatOnly).setup().get();
        View root = chat.root;
        waitFor(() -> texts(root).contains("Sari Dewi"));
        System.out.println("Chat screen shows: " + texts(root));
        clickText(root, "Sari Dewi");
        waitFor(() -> chat.input.isShown() && shows(root, "08:00"));
        System.out.println("Thread shows: " + texts(root));
        assertTrue("thread shows " + texts(root), shows(root, "Halo Budi"));

        chat.input.setText("Nanti sore ke basecamp?");
        chat.send.performClick();
        // Once the input is cleared, the text can only be in the thread.
        waitFor(() -> chat.input.length() == 0 && shows(root, "Nanti sore ke basecamp?"));
        System.out.println("Thread shows: " + texts(root) + "; requests: " + requests);

        assertEquals(1, sentBodies.size());
        assertEquals("Nanti sore ke basecamp?", new JSONObject(sentBodies.get(0)).getString("body"));
        assertTrue(requests.contains("POST /v1/messages/" + PEER + " Bearer " + TOKEN));
        assertTrue("thread shows " + texts(root), shows(root, "Nanti sore ke basecamp?"));
        assertEquals("", chat.input.getText().toString());
        controller.pause().stop().destroy();
    }

    /** Signs in through the welcome dialog, as UsernameSignInTest does, and waits for the session. */
    static ActivityController<MainActivity> signIn(String user, String password) throws Exception {
        MainActivityStartTest.bindTheAudioService();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        findButton(ShadowDialog.getLatestDialog(), "MASUK DENGAN NAMA PENGGUNA").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog login = ShadowDialog.getLatestDialog();
        List<EditText> fields = new ArrayList<>();
        collect(login.getWindow().getDecorView(), EditText.class, fields);
        fields.get(0).setText(user);
        fields.get(1).setText(password);
        findButton(login, "MASUK").performClick();
        waitFor(() -> main.sessionReady);
        return controller;
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void clickText(View root, String text) {
        List<TextView> views = new ArrayList<>();
        collect(root, TextView.class, views);
        for (TextView v : views) {
            if (!text.contentEquals(v.getText())) continue;
            View target = v;
            while (!target.hasOnClickListeners() && target.getParent() instanceof View) {
                ViewParent parent = target.getParent();
                target = (View) parent;
            }
            assertTrue("nothing clickable around " + text, target.performClick());
            return;
        }
        throw new AssertionError("no view " + text);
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
