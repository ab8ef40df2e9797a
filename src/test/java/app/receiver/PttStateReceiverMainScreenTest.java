/*
 * Starts the real audio service and the main screen under Robolectric, then sends pttlab.STATE
 * broadcasts to the screen. Setup hands the service's binder to the activity's bind request and
 * idles the main looper so the screen starts bound. The test checks that a snapshot updates the
 * connection, channel, status text and push-to-talk button. It also checks that a broadcast with a
 * lower sequence in the same epoch is ignored and a higher one is applied.
 */
package app.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import net.cyvivan.sibaruga.pttapp.MainActivity;
import net.cyvivan.sibaruga.pttapp.PttAudioService;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** pttlab.STATE broadcasts from the audio service, as the main screen's receiver (kind 3) takes them. */
@RunWith(RobolectricTestRunner.class)
public class PttStateReceiverMainScreenTest {
    private ActivityController<MainActivity> main;

    @Before
    public void startMainScreen() {
        Application app = RuntimeEnvironment.getApplication();
        Intent service = new Intent(app, PttAudioService.class);
        // The service's own binder is registered with Robolectric so that the activity's
        // bindService call for this intent receives it.
        IBinder binder = Robolectric.buildService(PttAudioService.class, service).create().get().onBind(service);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                service, new ComponentName(app, PttAudioService.class), binder);
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // Idling runs the bind callback and any work the activity posted, so each test starts from
        // a bound main screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void destroyMainScreen() {
        main.pause().stop().destroy();
    }

    @Test
    public void connectedSnapshotReachesTheScreenAndAnOlderBroadcastIsDropped() {
        MainActivity activity = main.get();
        send(state("CONNECTED", 5).putExtra("directSnapshot", true));
        assertEquals("CONNECTED", activity.connectionState.connection);
        assertEquals("lobby", activity.activeChannel);
        assertEquals("TERHUBUNG", activity.binding.statusText.getText().toString());
        assertTrue(activity.binding.pttButton.isEnabled());

        // Sequence 4 in the same epoch is older than the applied 5, so this DISCONNECTED does not
        // change the screen.
        send(state("DISCONNECTED", 4));
        assertEquals("CONNECTED", activity.connectionState.connection);
        assertEquals("TERHUBUNG", activity.binding.statusText.getText().toString());

        // A newer sequence is applied: the status text changes and push-to-talk is disabled.
        send(state("DISCONNECTED", 6));
        assertEquals("TERPUTUS", activity.binding.statusText.getText().toString());
        assertFalse(activity.binding.pttButton.isEnabled());
    }

    private static Intent state(String connection, long sequence) {
        // setPackage makes the broadcast explicit to the app's own package.
        return new Intent("pttlab.STATE")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra("connection", connection)
                .putExtra("channel_slug", "lobby")
                .putExtra("stateEpoch", "epoch-test")
                .putExtra("stateSequence", sequence)
                .putExtra("sessionGeneration", 1L);
    }

    private static void send(Intent intent) {
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        // sendBroadcast only queues delivery; idling the main looper runs the receiver before the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
