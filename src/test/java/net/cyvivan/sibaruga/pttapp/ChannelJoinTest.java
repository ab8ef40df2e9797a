package net.cyvivan.sibaruga.pttapp;

import static net.cyvivan.sibaruga.pttapp.StandIn.SARI;
import static net.cyvivan.sibaruga.pttapp.StandIn.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import java.util.ArrayList;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The channel directory after a user-name sign-in (B1) and joining a channel from it (B3), against
 * the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelJoinTest {
    @Rule public final StandIn backend = new StandIn();

    @Test
    public void directoryListsTheChannelsTheServerSent() throws Exception {
        MainActivity main = backend.signIn("sari", "melati456").get();
        main.binding.drawerButton.performClick();
        // The drawer only reports open once its slide has run; 40 frames of 16 ms move the looper
        // clock 640 ms.
        renderFrames(main, 40);

        assertTrue("directory drawer not open", main.binding.drawerLayout.isDrawerOpen(Gravity.START));
        List<String> shown = new ArrayList<>();
        MainActivityStartTest.collectTexts(main.binding.sidePanel, shown);
        System.out.println("Directory shows: " + shown);
        assertTrue(shown.toString(), shown.contains("Umum"));
        assertTrue(shown.toString(), shown.contains("Darurat"));
        assertFalse(shown.toString(), shown.contains("Belum ada channel."));
    }

    @Test
    public void choosingAChannelSendsTheServiceItsConnectCommand() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        MainActivity main = backend.signIn("sari", "melati456").get();
        main.binding.drawerButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Empties the queue so that the started list below holds only what the tap on Darurat
        // causes.
        while (shadowOf(app).getNextStartedService() != null) { /* the service calls of the start */ }

        findText(main.binding.sidePanel, "Darurat").performClick();
        List<Intent> started = new ArrayList<>();
        Intent connect = null;
        long deadline = System.currentTimeMillis() + 20_000;
        // Each round runs the looper, moves every started intent into the list and sleeps 50 ms,
        // so work done off the main thread can post back before the next round.
        while (connect == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; ) {
                started.add(next);
                if ("pttlab.CONNECT".equals(next.getAction())) connect = next;
            }
            Thread.sleep(50);
        }
        System.out.println("Requests the app sent: " + backend.stub.requests + "; service actions: " + actions(started));

        assertNotNull(backend.sent("POST /v1/rooms/darurat/token"));
        assertNotNull("no pttlab.CONNECT; service actions: " + actions(started), connect);
        // indexOf takes the first occurrence of each action, so this checks the order in which the
        // intents were started.
        assertTrue(actions(started).indexOf("pttlab.PREPARE_CHANNEL") < actions(started).indexOf("pttlab.CONNECT"));
        assertEquals(PttAudioService.class.getName(), connect.getComponent().getClassName());
        assertEquals("darurat", connect.getStringExtra("channel_slug"));
        assertTrue(connect.getStringExtra("url"), connect.getStringExtra("url").startsWith("ws://127.0.0.1:"));
        assertFalse(connect.getStringExtra("token").isEmpty());
    }

    /** Lets the drawer's slide run: the looper clock moves a frame at a time and the window is drawn. */
    private static void renderFrames(MainActivity main, int frames) {
        View decor = main.getWindow().getDecorView();
        // Width and height are kept at 1 or more because createBitmap refuses zero sizes, which
        // the decor view has if it has not been laid out yet.
        android.graphics.Canvas canvas = new android.graphics.Canvas(
                android.graphics.Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()),
                        android.graphics.Bitmap.Config.ARGB_8888));
        for (int i = 0; i < frames; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
            decor.draw(canvas);
        }
    }

    /**
     * Keeps the intents' order, with one entry for each intent.
     */
    private static List<String> actions(List<Intent> intents) {
        List<String> out = new ArrayList<>();
        for (Intent intent : intents) out.add(intent.getAction());
        return out;
    }
}
