package net.cyvivan.sibaruga.pttapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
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
 * Account jobs on a signed-in session against a local stand-in server: log out from the account
 * menu (A12) and edit the own display name, callsign and status text (A9).
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    private static final String TOKEN = "session-token-budi";
    private static final String REFRESH = "refresh-budi";
    /** "METHOD path" then "body" then "Authorization header" of each request the server got. */
    private final List<String[]> requests = new CopyOnWriteArrayList<>();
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
        requests.add(new String[] {method + " " + path, body,
                String.valueOf(exchange.getRequestHeaders().getFirst("Authorization"))});
        int status = 200;
        String reply;
        try {
            JSONObject user = new JSONObject().put("id", "u-budi").put("username", "budi")
                    .put("displayName", "Budi Santoso").put("callsign", "YB0BUD").put("statusText", "")
                    .put("policyAccepted", true).put("profileCompleted", true);
            if ("POST".equals(method) && path.equals("/v1/auth/login")) {
                reply = new JSONObject().put("token", TOKEN).put("refreshToken", REFRESH)
                        .put("profileCompleted", true).toString();
            } else if (path.equals("/v1/me")) {
                reply = new JSONObject().put("user", user).toString();
            } else if ("PUT".equals(method) && path.equals("/v1/me/profile")) {
                JSONObject sent = new JSONObject(body);
                for (String key : new String[] {"displayName", "callsign", "statusText"}) user.put(key, sent.get(key));
                reply = new JSONObject().put("user", user).toString();
            } else if ("POST".equals(method) && path.equals("/v1/auth/logout")) {
                reply = "{}";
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
    public void logOutFromTheAccountMenuTellsTheServerAndShowsTheWelcomeDialog() throws Exception {
        ActivityController<MainActivity> controller = signInAsBudi();
        MainActivity main = controller.get();

        main.binding.headerButton.performClick();
        idle();
        click(ShadowDialog.getLatestDialog(), "KELUAR DARI AKUN");
        Dialog confirm = ShadowDialog.getLatestDialog();
        click(confirm, "KELUAR");
        waitFor(() -> find("POST /v1/auth/logout") != null);

        String[] logout = find("POST /v1/auth/logout");
        assertNotNull("no logout request; requests: " + paths(), logout);
        assertEquals(REFRESH, new JSONObject(logout[1]).getString("refreshToken"));
        assertEquals("logout is sent without a bearer token", "null", logout[2]);
        assertFalse(confirm.isShowing());
        assertNull(main.accessToken);
        assertNull(main.currentUser);
        Dialog welcome = ShadowDialog.getLatestDialog();
        assertTrue(welcome.isShowing());
        findButton(welcome, "MASUK DENGAN NAMA PENGGUNA");
        controller.pause().stop().destroy();
    }

    @Test
    public void savingTheProfileEditorSendsTheProfileAndShowsTheNewName() throws Exception {
        ActivityController<MainActivity> controller = signInAsBudi();
        MainActivity main = controller.get();
        assertEquals("Budi Santoso", main.binding.avatarNameText.getText().toString());

        main.binding.voiceAvatar.performClick();
        idle();
        Dialog editor = ShadowDialog.getLatestDialog();
        List<EditText> fields = new ArrayList<>();
        collect(editor.getWindow().getDecorView(), EditText.class, fields);
        assertEquals(3, fields.size());
        fields.get(0).setText("Budi Perkasa");
        fields.get(1).setText("YB0XYZ");
        fields.get(2).setText("Siaga di jalur 2");
        click(editor, "SIMPAN");
        waitFor(() -> !editor.isShowing());

        String[] put = find("PUT /v1/me/profile");
        assertNotNull("no profile request; requests: " + paths(), put);
        JSONObject sent = new JSONObject(put[1]);
        assertEquals("Budi Perkasa", sent.getString("displayName"));
        assertEquals("YB0XYZ", sent.getString("callsign"));
        assertEquals("Siaga di jalur 2", sent.getString("statusText"));
        assertEquals("Bearer " + TOKEN, put[2]);
        assertFalse("editor still open", editor.isShowing());
        assertEquals("Budi Perkasa", main.binding.avatarNameText.getText().toString());
        assertEquals("YB0XYZ", main.binding.subtitleText.getText().toString());
        controller.pause().stop().destroy();
    }

    /** Signs in as "budi" through the welcome and login dialogs and waits for the session. */
    static ActivityController<MainActivity> signInAsBudi() throws InterruptedException {
        MainActivityStartTest.bindTheAudioService();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        idle();
        click(ShadowDialog.getLatestDialog(), "MASUK DENGAN NAMA PENGGUNA");
        Dialog login = ShadowDialog.getLatestDialog();
        List<EditText> fields = new ArrayList<>();
        collect(login.getWindow().getDecorView(), EditText.class, fields);
        fields.get(0).setText("budi");
        fields.get(1).setText("rahasia123");
        click(login, "MASUK");
        waitFor(() -> main.sessionReady);
        assertTrue("session not ready", main.sessionReady);
        return controller;
    }

    private String[] find(String request) {
        for (String[] r : requests) if (r[0].equals(request)) return r;
        return null;
    }

    private List<String> paths() {
        List<String> out = new ArrayList<>();
        for (String[] r : requests) out.add(r[0]);
        return out;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            idle();
            Thread.sleep(50);
        }
        idle();
    }

    static void click(Dialog dialog, String label) {
        assertNotNull("no dialog for " + label, dialog);
        findButton(dialog, label).performClick();
        idle();
    }

    /** The visible button with this label in the dialog; the job tests share it. */
    static Button findButton(Dialog dialog, String label) {
        assertNotNull("no dialog for " + label, dialog);
        List<Button> buttons = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), Button.class, buttons);
        for (Button b : buttons) {
            if (label.contentEquals(b.getText()) && b.getVisibility() == View.VISIBLE) return b;
        }
        throw new AssertionError("no button " + label);
    }

    static <T extends View> void collect(View view, Class<T> type, List<T> out) {
        if (type.isInstance(view)) out.add(type.cast(view));
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), type, out);
        }
    }
}
