/*
 * Runs PttAudioService under Robolectric by building it with a given intent, then reads the
 * broadcasts that the shadow application recorded. In the first test, MainActivity asks for the
 * state. The test takes the service intent the activity started, runs it on a built service, and
 * expects a pttlab.STATE broadcast scoped to the app's package that reports DISCONNECTED. In the
 * second test, a connect intent names a room URL that nothing answers. The test polls the
 * broadcasts until a state carries an error, and expects channel_connect_failed together with
 * DISCONNECTED.
 */
package net.cyvivan.sibaruga.pttapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PttAudioServiceTest {

    @Test
    public void aStateRequestFromTheMainScreenIsAnsweredWithTheStateBroadcast() {
        Application app = RuntimeEnvironment.getApplication();
        // Prepares the audio service binding the same way MainActivityStartTest does, before the
        // activity is set up.
        MainActivityStartTest.bindTheAudioService();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = main.get();
        // Clears what the activity's startup sent, so only the answer to this request is
        // inspected.
        shadowOf(app).clearStartedServices();
        shadowOf(app).clearBroadcastIntents();

        activity.sendServiceAction("pttlab.REQUEST_STATE", false);
        Intent command = shadowOf(app).getNextStartedService();
        assertNotNull(command);
        assertEquals(PttAudioService.class.getName(), command.getComponent().getClassName());

        // Robolectric does not run started services by itself, so the recorded intent is fed to a
        // built service (flags 0, start id 1).
        Robolectric.buildService(PttAudioService.class, command).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        Intent state = null;
        // The last pttlab.STATE broadcast wins if more than one was sent.
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            if ("pttlab.STATE".equals(sent.getAction())) state = sent;
        }
        assertNotNull("no pttlab.STATE broadcast", state);
        // The state broadcast is addressed to this app's package only.
        assertEquals(app.getPackageName(), state.getPackage());
        assertEquals("DISCONNECTED", state.getStringExtra("connection"));
        main.pause().stop().destroy();
    }

    /** The room cannot be reached here (no WebRTC natives, nothing listens): the failure reaches the state. */
    @Test
    public void aChannelConnectThatCannotReachTheRoomIsReportedInTheStateBroadcast() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        Intent connect = new Intent(app, PttAudioService.class).setAction("pttlab.CONNECT")
                .putExtra("channel_slug", "lobby").putExtra("auth_token", "session-token")
                .putExtra("url", "ws://127.0.0.1:9").putExtra("token", "room-token");
        Robolectric.buildService(PttAudioService.class, connect).create().startCommand(0, 1);
        Intent failed = null;
        // Allows up to 400 rounds with 50 ms sleeps, about 20 seconds. The sleep gives work that
        // runs off the main looper real time to fail.
        for (int round = 0; round < 400 && failed == null; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Intent sent : shadowOf(app).getBroadcastIntents()) {
                if ("pttlab.STATE".equals(sent.getAction()) && sent.getStringExtra("error") != null) failed = sent;
            }
            if (failed == null) Thread.sleep(50);
        }
        assertNotNull("no failed connect in the state broadcasts", failed);
        assertEquals("channel_connect_failed", failed.getStringExtra("error"));
        // A failed connect leaves the service reporting DISCONNECTED alongside the error.
        assertEquals("DISCONNECTED", failed.getStringExtra("connection"));
    }
}
