package net.cyvivan.sibaruga.pttapp;

import static net.cyvivan.sibaruga.pttapp.AccountJobsTest.collect;
import static net.cyvivan.sibaruga.pttapp.AccountJobsTest.findButton;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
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
 * Signs in with a user name on a fresh install: welcome dialog, "MASUK DENGAN NAMA PENGGUNA", the
 * login dialog's fields and its MASUK button, the app's own requests to a local stand-in server,
 * and the signed-in session the app then holds.
 */
@RunWith(RobolectricTestRunner.class)
public class UsernameSignInTest {
    private static final String TOKEN = "session-token-budi";
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private final List<String> loginBodies = new CopyOnWriteArrayList<>();
    private final List<String> profileAuthorizations = new CopyOnWriteArrayList<>();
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
        requests.add(method + " " + exchange.getRequestURI());
        int status = 200;
        String reply;
        try {
            if ("POST".equals(method) && path.equals("/v1/auth/login")) {
                loginBodies.add(body);
                reply = new JSONObject().put("token", TOKEN).put("refreshToken", "refresh-budi")
                        .put("profileCompleted", true).toString();
            } else if (path.equals("/v1/me")) {
                profileAuthorizations.add(String.valueOf(exchange.getRequestHeaders().getFirst("Authorization")));
                reply = new JSONObject().put("user", new JSONObject().put("id", "u-budi").put("username", "budi")
                        .put("displayName", "Budi Santoso").put("policyAccepted", true).put("profileCompleted", true))
                        .toString();
            } else if (path.equals("/v1/channels")) {
                reply = "{\"channels\":[]}";
            } else if (path.equals("/v1/presentation/global")) {
                reply = "{\"presentation\":{}}";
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
    public void signInWithUserNameReachesTheServerAndStartsTheSession() throws Exception {
        MainActivityStartTest.bindTheAudioService();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        shadowOf(Looper.getMainLooper()).idle();

        Dialog welcome = ShadowDialog.getLatestDialog();
        assertNotNull("no welcome dialog", welcome);
        assertTrue(welcome.isShowing());
        findButton(welcome, "MASUK DENGAN NAMA PENGGUNA").performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Dialog login = ShadowDialog.getLatestDialog();
        assertNotSame(welcome, login);
        assertFalse("welcome dialog still showing", welcome.isShowing());
        List<EditText> fields = new ArrayList<>();
        collect(login.getWindow().getDecorView(), EditText.class, fields);
        assertEquals(2, fields.size());
        fields.get(0).setText("budi");
        fields.get(1).setText("rahasia123");
        findButton(login, "MASUK").performClick();

        long deadline = System.currentTimeMillis() + 20_000;
        while (!main.sessionReady && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Requests the app sent: " + requests);

        assertEquals(1, loginBodies.size());
        JSONObject sent = new JSONObject(loginBodies.get(0));
        assertEquals("budi", sent.getString("username"));
        assertEquals("rahasia123", sent.getString("password"));
        assertEquals("budi", main.getPreferences().getString("username", null));
        assertTrue("session not ready; requests: " + requests, main.sessionReady);
        assertFalse("login dialog still showing", login.isShowing());
        assertFalse("welcome dialog showing again", welcome.isShowing());
        assertEquals("Bearer " + TOKEN, profileAuthorizations.get(0));
        assertEquals(TOKEN, main.accessToken);
        assertEquals(TOKEN, main.authToken);
        assertNotNull(main.currentUser);
        assertEquals("Budi Santoso", main.currentUser.displayName);
        controller.pause().stop().destroy();
    }
}
