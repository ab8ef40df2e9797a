package net.cyvivan.sibaruga.pttapp;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import app.ptt.ChannelUtils;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import stubs.backend.BackendStub;

/**
 * The job tests' backend: the stand-in from stubs/ with its seed state, the app pointed at it
 * (sibaruga.baseUrl), the integrity gate left as a passed check leaves it (test code only), the
 * user-name sign-in through the welcome dialog, and the view helpers the tests share.
 */
public final class StandIn extends ExternalResource {
    public static final String BUDI = "0b6d3c1e-1111-4a11-8a11-000000000001";
    public static final String SARI = "0b6d3c1e-2222-4a22-8a22-000000000002";
    public static final String RINA = "0b6d3c1e-3333-4a33-8a33-000000000003";
    public BackendStub stub;
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Override
    protected void before() throws Exception {
        // Reads that an earlier test's app left running hold the app's shared read pool
        // (ReadCoalescer, eight threads) until their timeouts; a full pool refuses reads.
        long deadline = System.currentTimeMillis() + 30_000;
        while (app.ptt.ReadCoalescer.EXECUTOR.getActiveCount() > 0 && System.currentTimeMillis() < deadline) Thread.sleep(50);
        stub = BackendStub.start();
        // Each test's app is a new process on a new stand-in, whose ids start again: no cached messages of another.
        app.ptt.PeerStateCache.listCache.clear();
        app.ptt.PeerStateCache.textCache.clear();
        System.setProperty("sibaruga.baseUrl", stub.baseUrl());
        ChannelUtils.appPackageName = RuntimeEnvironment.getApplication().getPackageName();
        ChannelUtils.signerSha256 = "7A2F6236480148378202BDBADA678470CC7B88F82A05AFB185A011AD27F6ED66";
        ChannelUtils.integrityVerified = true;
    }

    @Override
    protected void after() {
        for (ActivityController<?> controller : opened) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException alreadyDestroyed) {
                // a test that ended the activity itself
            }
        }
        ChannelUtils.integrityVerified = false;
        ChannelUtils.appPackageName = "";
        ChannelUtils.signerSha256 = "";
        System.clearProperty("sibaruga.baseUrl");
        try {
            stub.shutdown();
        } catch (java.io.IOException stillAnswering) {
            // A request the app left running keeps MockWebServer's queue up past its wait; the
            // stand-in is dropped with the test either way.
        }
    }

    /** Opens the app as on a fresh install (the audio service bound) and shows its first screen. */
    public ActivityController<MainActivity> open() {
        MainActivityStartTest.bindTheAudioService();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        opened.add(controller);
        idle();
        return controller;
    }

    /** Opens the app and signs in with a user name from the welcome dialog; waits for the session. */
    public ActivityController<MainActivity> signIn(String username, String password) throws InterruptedException {
        ActivityController<MainActivity> controller = open();
        MainActivity main = controller.get();
        logIn(username, password);
        waitFor(() -> main.sessionReady);
        assertTrue("session not ready; requests: " + stub.requests, main.sessionReady);
        return controller;
    }

    /** From the welcome dialog: MASUK DENGAN NAMA PENGGUNA, the name and password, MASUK; returns the login dialog. */
    static Dialog logIn(String username, String password) throws InterruptedException {
        // The welcome dialog follows the stored-session check, which runs off the main thread.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        click(ShadowDialog.getLatestDialog(), "MASUK DENGAN NAMA PENGGUNA");
        Dialog login = ShadowDialog.getLatestDialog();
        List<EditText> fields = new ArrayList<>();
        collect(login.getWindow().getDecorView(), EditText.class, fields);
        fields.get(0).setText(username);
        fields.get(1).setText(password);
        click(login, "MASUK");
        return login;
    }

    /** The request "METHOD /path?query" the app sent, or null. */
    public String sent(String prefix) {
        for (String request : stub.requests) if (request.startsWith(prefix)) return request;
        return null;
    }

    /**
     * Waits until a poll starting with this request has gone out after the call, and the condition
     * holds: a poll sent before a post can still draw its page without the posted row.
     */
    public void waitForNextPoll(String request, BooleanSupplier condition) throws InterruptedException {
        int mark = stub.requests.size();
        waitWithClock(() -> stub.requests.stream().skip(mark).anyMatch(r -> r.startsWith(request)) && condition.getAsBoolean());
        idle();
    }

    /** The user's entry in the channel's occupants, as the stand-in keeps it. */
    public JSONObject occupant(String slug, String userId) {
        synchronized (stub) {
            JSONArray occupants = stub.channels.get(slug).optJSONArray("occupants");
            for (int i = 0; i < occupants.length(); i++) {
                if (userId.equals(occupants.optJSONObject(i).optString("id"))) return occupants.optJSONObject(i);
            }
            return new JSONObject();
        }
    }

    /** The audio service's pttlab.STATE for the channel CONNECTED, next in the app's epoch and sequence. */
    static android.content.Intent connectedState(MainActivity main, String slug) {
        app.ptt.StatusRecord last = main.apiClient;
        return new android.content.Intent("pttlab.STATE").setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra("connection", "CONNECTED").putExtra("channel_slug", slug)
                .putExtra("stateEpoch", last.epoch != null ? last.epoch : "epoch-test")
                .putExtra("stateSequence", last.sequence + 1)
                .putExtra("sessionGeneration", Math.max(last.generation, 1L))
                .putExtra("directSnapshot", true).putExtra("prepared", true);
    }

    /** Sends the service's broadcast to the app and lets the main looper run it. */
    static void broadcast(android.content.Intent state) {
        RuntimeEnvironment.getApplication().sendBroadcast(state);
        idle();
    }

    /** The next service command with this action; the compressor config the app fetches on its own can come in between. */
    static android.content.Intent nextService(String action) {
        for (android.content.Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            if (action.equals(next.getAction())) return next;
        }
        return null;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Like waitFor, with the main looper's clock moving (poll loops wait on it). */
    static void waitWithClock(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
            Thread.sleep(50);
        }
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            idle();
            Thread.sleep(50);
        }
        idle();
    }

    /**
     * Waits until the app's shared read pool (ReadCoalescer: eight reads at once, no queue) is idle, as
     * a user taps once a screen has loaded; a tap that starts several reads during a burst gets read_capacity.
     */
    static void waitForReads() throws InterruptedException {
        waitFor(() -> app.ptt.ReadCoalescer.EXECUTOR.getActiveCount() == 0);
    }

    static void click(Dialog dialog, String label) {
        findButton(dialog, label).performClick();
        idle();
    }

    /** The visible button with this label in the dialog. */
    static Button findButton(Dialog dialog, String label) {
        assertNotNull("no dialog for " + label, dialog);
        List<Button> buttons = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), Button.class, buttons);
        for (Button b : buttons) {
            if (label.contentEquals(b.getText()) && b.getVisibility() == View.VISIBLE) return b;
        }
        throw new AssertionError("no button " + label);
    }

    /** Whether the dialog shows a visible button with this label. */
    static boolean visible(Dialog dialog, String label) {
        List<Button> buttons = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), Button.class, buttons);
        for (Button b : buttons) if (label.contentEquals(b.getText()) && b.getVisibility() == View.VISIBLE) return true;
        return false;
    }

    static <T extends View> void collect(View view, Class<T> type, List<T> out) {
        if (type.isInstance(view)) out.add(type.cast(view));
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), type, out);
        }
    }

    static TextView findText(View root, String text) {
        List<TextView> views = new ArrayList<>();
        collect(root, TextView.class, views);
        for (TextView view : views) {
            if (text.contentEquals(view.getText())) return view;
        }
        throw new AssertionError("no view shows " + text);
    }

    /** Clicks the nearest clickable view around the text. */
    static void clickText(View root, String text) {
        View target = findText(root, text);
        while (!target.hasOnClickListeners() && target.getParent() instanceof View) {
            ViewParent parent = target.getParent();
            target = (View) parent;
        }
        assertTrue("nothing clickable around " + text, target.performClick());
        idle();
    }

    static boolean shows(View root, String text) {
        return texts(root).stream().anyMatch(t -> t.contains(text));
    }

    static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        MainActivityStartTest.collectTexts(root, out);
        return out;
    }
}
