package net.cyvivan.sibaruga.pttapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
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
 * Starting the app again after a saved sign-in, against a local stand-in server: the saved
 * session is restored without the welcome dialog (A6), and a session the server no longer accepts
 * (401) is dropped and the welcome dialog shown (A14).
 */
@RunWith(RobolectricTestRunner.class)
public class SessionRestoreTest {
    private static final String TOKEN = "session-token-budi";
    /** "METHOD path" then "Authorization header" of each request the server got. */
    private final List<String[]> requests = new CopyOnWriteArrayList<>();
    /** When set, every authorized call and the token refresh answer 401. */
    private volatile boolean expired;
    /** Exceptions that reached the main thread uncaught (a crash on a device). */
    private final List<Throwable> crashes = new CopyOnWriteArrayList<>();
    private Thread.UncaughtExceptionHandler previousHandler;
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
        previousHandler = Thread.currentThread().getUncaughtExceptionHandler();
        Thread.currentThread().setUncaughtExceptionHandler((t, e) -> crashes.add(e));
    }

    @After
    public void closeGateAndStopServer() {
        Thread.currentThread().setUncaughtExceptionHandler(previousHandler);
        ChannelUtils.integrityVerified = false;
        ChannelUtils.appPackageName = "";
        ChannelUtils.signerSha256 = "";
        System.clearProperty("sibaruga.baseUrl");
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        exchange.getRequestBody().readAllBytes();
        requests.add(new String[] {method + " " + path,
                String.valueOf(exchange.getRequestHeaders().getFirst("Authorization"))});
        int status = 200;
        String reply;
        try {
            if ("POST".equals(method) && path.equals("/v1/auth/login")) {
                reply = new JSONObject().put("token", TOKEN).put("refreshToken", "refresh-budi")
                        .put("profileCompleted", true).toString();
            } else if (expired && (path.equals("/v1/auth/refresh") || path.startsWith("/v1/me"))) {
                status = 401;
                reply = "{\"error\":\"unauthorized\"}";
            } else if (path.equals("/v1/me")) {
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
    public void aRestartedAppRestoresTheSavedSessionWithoutTheWelcomeDialog() throws Exception {
        ActivityController<MainActivity> restarted = restartAfterSignIn();
        MainActivity main = restarted.get();
        AccountJobsTest.waitFor(() -> main.sessionReady);

        assertTrue("session not restored; requests: " + paths(), main.sessionReady);
        assertEquals(TOKEN, main.accessToken);
        assertNotNull(main.currentUser);
        assertEquals("Budi Santoso", main.currentUser.displayName);
        assertEquals("Budi Santoso", main.binding.avatarNameText.getText().toString());
        String[] me = find("GET /v1/me");
        assertNotNull("no profile request after the restart; requests: " + paths(), me);
        assertEquals("Bearer " + TOKEN, me[1]);
        assertEquals("no second login after the restart: " + paths(), 0, count("POST /v1/auth/login"));
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue("a dialog is showing after the restart", shown == null || !shown.isShowing());
        assertTrue("the restart crashed: " + crashes, crashes.isEmpty());
        restarted.pause().stop().destroy();
    }

    @Test
    public void aSessionTheServerRejectsIsDroppedAndTheWelcomeDialogShown() throws Exception {
        expired = true;
        ActivityController<MainActivity> restarted = restartAfterSignIn();
        MainActivity main = restarted.get();
        AccountJobsTest.waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return main.authToken == null && d != null && d.isShowing();
        });

        assertNotNull("no profile request after the restart; requests: " + paths(), find("GET /v1/me"));
        assertFalse(main.sessionReady);
        assertNull("session kept; requests: " + paths(), main.authToken);
        Dialog welcome = ShadowDialog.getLatestDialog();
        assertNotNull(welcome);
        assertTrue("welcome dialog not showing", welcome.isShowing());
        AccountJobsTest.findButton(welcome, "MASUK DENGAN NAMA PENGGUNA");
        restarted.pause().stop().destroy();

        // The dropped session is not restored on the next start either.
        ActivityController<MainActivity> again = Robolectric.buildActivity(MainActivity.class).setup();
        AccountJobsTest.idle();
        assertNull(again.get().accessToken);
        assertTrue("crashed: " + crashes, crashes.isEmpty());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        AccountJobsTest.findButton(ShadowDialog.getLatestDialog(), "MASUK DENGAN NAMA PENGGUNA");
        again.pause().stop().destroy();
    }

    /** Signs in (the session is saved), destroys that activity and opens a new MainActivity. */
    private ActivityController<MainActivity> restartAfterSignIn() throws InterruptedException {
        boolean expireAfterSignIn = expired;
        expired = false;
        ActivityController<MainActivity> first = AccountJobsTest.signInAsBudi();
        first.pause().stop().destroy();
        AccountJobsTest.idle();
        requests.clear();
        ShadowDialog.reset();
        expired = expireAfterSignIn;
        ActivityController<MainActivity> restarted = Robolectric.buildActivity(MainActivity.class).setup();
        AccountJobsTest.idle();
        return restarted;
    }

    private String[] find(String request) {
        for (String[] r : requests) if (r[0].equals(request)) return r;
        return null;
    }

    private int count(String request) {
        int n = 0;
        for (String[] r : requests) if (r[0].equals(request)) n++;
        return n;
    }

    private List<String> paths() {
        List<String> out = new ArrayList<>();
        for (String[] r : requests) out.add(r[0]);
        return out;
    }
}
