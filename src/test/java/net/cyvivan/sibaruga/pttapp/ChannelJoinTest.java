package net.cyvivan.sibaruga.pttapp;

import static net.cyvivan.sibaruga.pttapp.AccountJobsTest.collect;
import static net.cyvivan.sibaruga.pttapp.AccountJobsTest.findButton;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The channel directory after a user-name sign-in (B1) and joining a channel from it (B3), against
 * a local stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelJoinTest {
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private final List<String> tokenBodies = new CopyOnWriteArrayList<>();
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
        requests.add(method + " " + exchange.getRequestURI());
        int status = 200;
        String reply;
        try {
            if ("POST".equals(method) && path.equals("/v1/auth/login")) {
                reply = new JSONObject().put("token", "session-token-sari").put("refreshToken", "refresh-sari")
                        .put("profileCompleted", true).toString();
            } else if (path.equals("/v1/me")) {
                reply = new JSONObject().put("user", new JSONObject().put("id", "u-sari").put("username", "sari")
                        .put("displayName", "Sari").put("policyAccepted", true).put("profileCompleted", true))
                        .toString();
            } else if (path.equals("/v1/channels")) {
                reply = new JSONObject().put("channels", new JSONArray()
                        .put(new JSONObject().put("slug", "pantai-barat").put("name", "Pantai Barat")
                                .put("canPublish", true).put("canSubscribe", true))
                        .put(new JSONObject().put("slug", "gunung-timur").put("name", "Gunung Timur")
                                .put("canPublish", true).put("canSubscribe", true)))
                        .toString();
            } else if (path.equals("/v1/presentation/global")) {
                reply = "{\"presentation\":{}}";
            } else if ("POST".equals(method) && path.startsWith("/v1/rooms/") && path.endsWith("/token")) {
                tokenBodies.add(path + " " + body);
                reply = new JSONObject().put("url", "wss://voice.test.invalid").put("token", "room-token-gt")
                        .put("permissions", new JSONObject().put("canPublish", true).put("canSubscribe", true))
                        .put("audioBitrateKbps", 64).toString();
            } else {
                status = 404;
                reply = "{\"error\":\"not_found\"}";
            }
        } catch (org.json.JSONException e) {
            throw new IOException(e);
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    @Test
    public void directoryListsTheChannelsTheServerSent() throws Exception {
        MainActivity main = signIn("sari", "rahasia123");
        main.binding.drawerButton.performClick();
        renderFrames(main, 40);

        assertTrue("directory drawer not open", main.binding.drawerLayout.isDrawerOpen(Gravity.START));
        List<String> shown = new ArrayList<>();
        MainActivityStartTest.collectTexts(main.binding.sidePanel, shown);
        System.out.println("Directory shows: " + shown);
        assertTrue(shown.toString(), shown.contains("Pantai Barat"));
        assertTrue(shown.toString(), shown.contains("Gunung Timur"));
        assertFalse(shown.toString(), shown.contains("Belum ada channel."));
    }

    @Test
    public void choosingAChannelSendsTheServiceItsConnectCommand() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        MainActivity main = signIn("sari", "rahasia123");
        main.binding.drawerButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        while (shadowOf(app).getNextStartedService() != null) { /* the service calls of the start */ }

        findText(main.binding.sidePanel, "Gunung Timur").performClick();
        List<Intent> started = new ArrayList<>();
        Intent connect = null;
        long deadline = System.currentTimeMillis() + 20_000;
        while (connect == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; ) {
                started.add(next);
                if ("pttlab.CONNECT".equals(next.getAction())) connect = next;
            }
            Thread.sleep(50);
        }
        System.out.println("Requests the app sent: " + requests + "; service actions: " + actions(started));

        assertEquals(1, tokenBodies.size());
        assertEquals("/v1/rooms/gunung-timur/token {\"takeOver\":true}", tokenBodies.get(0));
        assertNotNull("no pttlab.CONNECT; service actions: " + actions(started), connect);
        assertTrue(actions(started).indexOf("pttlab.PREPARE_CHANNEL") < actions(started).indexOf("pttlab.CONNECT"));
        assertEquals(PttAudioService.class.getName(), connect.getComponent().getClassName());
        assertEquals("gunung-timur", connect.getStringExtra("channel_slug"));
        assertEquals("wss://voice.test.invalid", connect.getStringExtra("url"));
        assertEquals("room-token-gt", connect.getStringExtra("token"));
        assertEquals(64_000, connect.getIntExtra("bitrate", 0));
    }

    /** Signs in through the welcome dialog's user-name login, as UsernameSignInTest does. */
    MainActivity signIn(String username, String password) throws InterruptedException {
        MainActivityStartTest.bindTheAudioService();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog welcome = ShadowDialog.getLatestDialog();
        findButton(welcome, "MASUK DENGAN NAMA PENGGUNA").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog login = ShadowDialog.getLatestDialog();
        List<EditText> fields = new ArrayList<>();
        collect(login.getWindow().getDecorView(), EditText.class, fields);
        fields.get(0).setText(username);
        fields.get(1).setText(password);
        findButton(login, "MASUK").performClick();
        waitFor(() -> main.sessionReady);
        assertTrue("session not ready; requests: " + requests, main.sessionReady);
        return main;
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the drawer's slide run: the looper clock moves a frame at a time and the window is drawn. */
    private static void renderFrames(MainActivity main, int frames) {
        View decor = main.getWindow().getDecorView();
        android.graphics.Canvas canvas = new android.graphics.Canvas(
                android.graphics.Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()),
                        android.graphics.Bitmap.Config.ARGB_8888));
        for (int i = 0; i < frames; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
            decor.draw(canvas);
        }
    }

    private static List<String> actions(List<Intent> intents) {
        List<String> out = new ArrayList<>();
        for (Intent intent : intents) out.add(intent.getAction());
        return out;
    }

    private static TextView findText(View root, String text) {
        List<TextView> views = new ArrayList<>();
        collect(root, TextView.class, views);
        for (TextView view : views) {
            if (text.contentEquals(view.getText())) return view;
        }
        throw new AssertionError("no view shows " + text);
    }
}
