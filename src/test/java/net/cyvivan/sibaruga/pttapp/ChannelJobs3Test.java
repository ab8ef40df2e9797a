package net.cyvivan.sibaruga.pttapp;

import static net.cyvivan.sibaruga.pttapp.StandIn.BUDI;
import static net.cyvivan.sibaruga.pttapp.StandIn.findText;
import static net.cyvivan.sibaruga.pttapp.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Channel jobs B5, B7, B8, B9 (audio service), B12, B13 and B15 (jobs.md section 2) from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class ChannelJobs3Test {
    @Rule public final StandIn backend = new StandIn();

    /** B9: the audio service, given the app's connect for a channel, opens its own event stream (scope=audio). */
    @Test
    public void theAudioServiceOpensItsEventStreamWithTheSession() throws Exception {
        MainActivity main = signIn("budi", "rahasia123");
        Intent connect = tapChannel(main, "Umum");
        waitFor(() -> openSockets(BUDI) == 1);

        PttAudioService service = Robolectric.buildService(PttAudioService.class, connect).create().startCommand(0, 1).get();
        waitFor(() -> openSockets(BUDI) == 2);

        assertNotNull("requests: " + backend.stub.requests, backend.sent("POST /v1/events/ticket?scope=audio"));
        assertEquals(2, openSockets(BUDI));
        System.out.println("room=" + service.room + " pending=" + service.pendingRoom + " state=" + PttAudioService.state.getValue());
    }

    private MainActivity signIn(String user, String password) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        MainActivity main = backend.signIn(user, password).get();
        main.binding.drawerButton.performClick();
        StandIn.idle();
        return main;
    }

    /** Taps the channel in the drawer and returns the pttlab.CONNECT the app sends the audio service. */
    private static Intent tapChannel(MainActivity main, String name) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        while (shadowOf(app).getNextStartedService() != null) { /* earlier service calls */ }
        findText(main.binding.sidePanel, name).performClick();
        Intent[] connect = new Intent[1];
        waitFor(() -> {
            for (Intent next; connect[0] == null && (next = shadowOf(app).getNextStartedService()) != null; ) {
                if ("pttlab.CONNECT".equals(next.getAction())) connect[0] = next;
            }
            return connect[0] != null;
        });
        assertNotNull("no pttlab.CONNECT", connect[0]);
        return connect[0];
    }

    private int openSockets(String userId) {
        synchronized (backend.stub) {
            java.util.List<?> open = backend.stub.sockets.get(userId);
            return open == null ? 0 : open.size();
        }
    }
}
