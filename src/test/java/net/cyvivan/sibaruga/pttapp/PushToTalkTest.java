package net.cyvivan.sibaruga.pttapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Push-to-talk (C1) on the main screen. No LiveKit room can connect here, so the channel is never
 * CONNECTED: holding the PTT button must not ask the audio service to transmit.
 */
@RunWith(RobolectricTestRunner.class)
public class PushToTalkTest {
    private final ChannelJoinTest signedIn = new ChannelJoinTest();

    @Before
    public void startServerAndOpenGate() throws Exception {
        signedIn.startServerAndOpenGate();
    }

    @After
    public void closeGateAndStopServer() {
        signedIn.closeGateAndStopServer();
    }

    @Test
    public void holdingThePttWithNoChannelConnectedSendsTheServiceNothing() throws Exception {
        // Signed in (ChannelJoinTest's user-name sign-in against its stand-in server), no channel chosen.
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = signedIn.signIn("sari", "rahasia123");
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
}
