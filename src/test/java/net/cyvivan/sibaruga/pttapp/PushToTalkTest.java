package net.cyvivan.sibaruga.pttapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import java.util.ArrayList;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Push-to-talk (C1) on the main screen. No LiveKit room can connect here: with no channel CONNECTED
 * holding the PTT button must not ask the audio service to transmit; once the service reports the
 * chosen channel CONNECTED (its pttlab.STATE broadcast), the hold toggles transmit on and off.
 */
@RunWith(RobolectricTestRunner.class)
public class PushToTalkTest {
    @Rule public final StandIn backend = new StandIn();

    @Test
    public void holdingThePttWithNoChannelConnectedSendsTheServiceNothing() throws Exception {
        // Signed in on the backend stand-in, no channel chosen.
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = backend.signIn("sari", "melati456").get();
        while (shadowOf(app).getNextStartedService() != null) { /* the service calls of the start */ }
        PttButton ptt = main.binding.pttButton;

        long down = SystemClock.uptimeMillis();
        ptt.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10f, 10f, 0));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1500));
        ptt.dispatchTouchEvent(MotionEvent.obtain(down, down + 1500, MotionEvent.ACTION_UP, 10f, 10f, 0));
        shadowOf(Looper.getMainLooper()).idle();

        List<String> actions = new ArrayList<>();
        for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; ) actions.add(next.getAction());
        System.out.println("Service actions after the hold: " + actions + "; status: " + main.binding.statusText.getText());
        assertEquals("PILIH CHANNEL", main.binding.statusText.getText().toString());
        assertFalse(ptt.isEnabled());
        assertEquals(0.5f, ptt.getAlpha(), 0f);
        assertTrue("the hold sent the service " + actions, actions.isEmpty());
        assertEquals("", main.binding.pttStatusText.getText().toString());
    }

    @Test
    public void holdingThePttOnAConnectedChannelTogglesTransmitOnAndOff() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        MainActivity main = backend.signIn("sari", "melati456").get();
        main.binding.drawerButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        StandIn.findText(main.binding.sidePanel, "Darurat").performClick();
        List<String> joining = new ArrayList<>();
        long deadline = System.currentTimeMillis() + 20_000;
        while (!joining.contains("pttlab.CONNECT") && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; ) joining.add(next.getAction());
            Thread.sleep(50);
        }
        assertTrue("no pttlab.CONNECT; service actions: " + joining, joining.contains("pttlab.CONNECT"));
        // What the audio service broadcasts once the channel's room is CONNECTED.
        sendState(main, false);
        assertEquals("TERHUBUNG", main.binding.statusText.getText().toString());
        PttButton ptt = main.binding.pttButton;
        assertTrue(ptt.isEnabled());
        List<String> onConnected = startedActions(app); // the app's own answer to the state, before any hold

        long down = SystemClock.uptimeMillis();
        ptt.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10f, 10f, 0));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1500));
        List<String> onHold = startedActions(app);
        sendState(main, true); // the service's update after the toggle: now transmitting
        String whileHeld = main.binding.pttStatusText.getText().toString();
        ptt.dispatchTouchEvent(MotionEvent.obtain(down, down + 1500, MotionEvent.ACTION_UP, 10f, 10f, 0));
        shadowOf(Looper.getMainLooper()).idle();
        List<String> onRelease = startedActions(app);
        System.out.println("On connected: " + onConnected + "; on hold: " + onHold + ", on release: " + onRelease + "; while held: " + whileHeld);

        assertEquals(List.of("pttlab.TOGGLE_PTT"), onHold);
        assertEquals("TX", whileHeld);
        assertEquals(List.of("pttlab.TOGGLE_PTT"), onRelease);
    }

    /**
     * The pttlab.STATE broadcast for darurat CONNECTED, next in the app's epoch and sequence: the
     * direct snapshot on connecting, then the incremental update once transmitting.
     */
    private static void sendState(MainActivity main, boolean transmitting) {
        StandIn.broadcast(StandIn.connectedState(main, "darurat").putExtra("directSnapshot", !transmitting).putExtra("transmitting", transmitting));
    }

    /**
     * The service actions started since the last call, less the player settings (KARAOKE_COMMAND)
     * that the config loads apply and what the polling loop's directory refresh sends.
     */
    private static List<String> startedActions(Application app) {
        List<String> actions = new ArrayList<>();
        List<String> polling = List.of("pttlab.KARAOKE_COMMAND", "pttlab.VOICE_ROUTE", "pttlab.UPDATE_CHANNEL_ACCESS", "pttlab.REQUEST_STATE");
        for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; ) {
            if (!polling.contains(next.getAction())) actions.add(next.getAction());
        }
        return actions;
    }
}
