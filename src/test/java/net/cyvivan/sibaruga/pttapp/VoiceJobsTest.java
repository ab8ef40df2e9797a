/*
 * Robolectric tests that sign in through backend.signIn, mostly join darurat from the drawer with
 * joinDarurat, and check the floating bubble, the roster, settings and PTT lock, the AGC config on
 * CONNECT and reconnect. The service's reports are injected with sendState as pttlab.STATE
 * broadcasts, and PttAudioService is built by hand and fed the pttlab.* intents captured from the
 * shadow application. That queue is consumed as it is read, by lastStarted and by the drain loops,
 * so each read sees only commands started since the previous one; several tests drain it before
 * the action they check.
 */
package net.cyvivan.sibaruga.pttapp;

import static net.cyvivan.sibaruga.pttapp.StandIn.clickText;
import static net.cyvivan.sibaruga.pttapp.StandIn.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.CheckBox;
import java.time.Duration;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

/**
 * Voice jobs (jobs.md section 3) and the service jobs N7, N8, from the app's start on the backend
 * stand-in. No LiveKit room connects on this JVM: the service's own CONNECTED report stands in for it.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceJobsTest {
    @Rule public final StandIn backend = new StandIn();

    /** C3: the floating bubble's close mark turns the "PTT melayang" setting off. */
    @Test
    public void closingTheFloatingBubbleTurnsTheSettingOff() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The overlay permission is reported as granted, so the app's overlay check passes.
        ShadowSettings.setCanDrawOverlays(true);
        // The controller is kept so the activity can be sent to the background and brought back
        // later.
        ActivityController<MainActivity> controller = backend.signIn("budi", "rahasia123");
        MainActivity main = controller.get();
        clickText(main.binding.mediaDeckControls, "Pengaturan");
        CheckBox floating = (CheckBox) findText(main.binding.contentFrame, "PTT melayang");
        floating.performClick();
        StandIn.idle();
        // The last REQUEST_STATE after the tick is the one that carries the new setting.
        Intent command = lastStarted(app, "pttlab.REQUEST_STATE");
        assertNotNull(command);
        // Built from that command, the service starts with floating PTT enabled.
        PttAudioService service = Robolectric.buildService(PttAudioService.class, command).create().startCommand(0, 1).get();
        // Pausing and stopping the activity, then letting 500 ms of looper time pass, lets delayed
        // work run before the bubble is expected.
        controller.pause().stop(); // the app goes to the background
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        service.getFloatingPtt().updateState(true, true, false); // the room reports CONNECTED
        assertNotNull("no bubble shown", service.getFloatingPtt().overlayView);

        clickText(service.getFloatingPtt().overlayView, "\u2715");
        shadowOf(Looper.getMainLooper()).idle();

        // The default of true makes this fail if the setting was never written.
        assertFalse(app.getSharedPreferences("platform", 0).getBoolean("floating_ptt", true));
        assertNull(service.getFloatingPtt().overlayView);
        assertFalse(service.getFloatingPtt().enabled);
        // Resuming and reopening the settings page shows the checkbox as stored, now unchecked.
        controller.start().resume();
        clickText(main.binding.mediaDeckControls, "Pengaturan");
        assertFalse(((CheckBox) findText(main.binding.contentFrame, "PTT melayang")).isChecked());
    }

    /** C4: the room's occupants reach the screen by name, and who speaks shows as speaking. */
    @Test
    public void theRoomRosterShowsNamesAndWhoSpeaks() throws Exception {
        MainActivity main = joinDarurat("budi", "rahasia123");
        JSONArray users = new JSONArray().put(new JSONObject() // one remote participant, as the service writes it
                .put("id", StandIn.SARI).put("displayName", "Sari Wulandari").put("metadata", "").put("transmitting", true).put("channel", ""));
        sendState(main, false, users.toString());

        // Only prints the screen's texts to the test output; it checks nothing.
        System.out.println("Screen after the roster: " + StandIn.texts(main.binding.getRoot()));
        assertEquals(1, main.activeLabels.size());
        assertEquals("Sari Wulandari", main.activeLabels.get(0).displayName);
        assertTrue(main.activeLabels.get(0).transmitting);
        // The count shows the one remote participant in the roster.
        assertEquals("1", main.binding.countText.getText().toString());
    }

    /** C6, C9: two settings changed while connected reach the running service. */
    @Test
    public void settingsChangedWhileConnectedReachTheRunningService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = joinDarurat("budi", "rahasia123");
        // Built with no intent, so the service's state comes only from the commands replayed
        // below.
        PttAudioService service = Robolectric.buildService(PttAudioService.class).create().get();
        sendState(main, false, "[]");
        // The join sends its AGC config as a command of its own; waiting for the per-account
        // preference ensures it was started before the queue is drained on the next line.
        StandIn.waitFor(() -> main.getPreferences().contains("microphone_agc_server_" + StandIn.BUDI)); // the join's AGC config, sent on its own
        while (shadowOf(app).getNextStartedService() != null) { }
        clickText(main.binding.mediaDeckControls, "Pengaturan");
        CheckBox agc = (CheckBox) findText(main.binding.contentFrame, "AGC mikrofon");
        // The checkbox must start checked, matching AGC on by default.
        assertTrue("AGC shows off while the code uses it on", agc.isChecked());
        agc.performClick();
        findText(main.binding.contentFrame, "Paksa speaker").performClick();
        StandIn.idle();

        int commands = 0;
        for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; ) {
            if ("pttlab.REQUEST_STATE".equals(next.getAction()) && next.hasExtra("mic_agc")) {
                // Replays each matching command with start ids 1, 2 and so on; each click sends
                // settings with a mic_agc extra, so exactly two commands are expected, one for AGC
                // and one for the speaker.
                service.onStartCommand(next, 0, ++commands);
            }
        }
        StandIn.idle();
        // The speaker state is read back through AudioManager, whose shadow the service changed.
        android.media.AudioManager audio = (android.media.AudioManager) app.getSystemService(android.content.Context.AUDIO_SERVICE);
        assertEquals(2, commands);
        assertFalse(service.microphoneAgc);
        assertTrue(audio.isSpeakerphoneOn());
    }

    /** C1 lock: a long press on the status locks PTT, and a hold then transmits nothing. */
    @Test
    public void longPressOnTheStatusLocksThePtt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = joinDarurat("budi", "rahasia123");
        sendState(main, false, "[]");
        // performLongClick returns true only when a long-click listener handled the press.
        assertTrue(main.binding.statusText.performLongClick());
        StandIn.idle();
        assertEquals("TERKUNCI", main.binding.pttStatusText.getText().toString());
        // The default of false makes this fail unless the lock was stored.
        assertTrue(app.getSharedPreferences("platform", 0).getBoolean("ptt_locked", false));
        // The last REQUEST_STATE carries the lock, so a service built from it starts locked.
        Intent lockSent = lastStarted(app, "pttlab.REQUEST_STATE");
        PttAudioService service = Robolectric.buildService(PttAudioService.class, lockSent).create().startCommand(0, 1).get();

        // Both events share one down time; the up event is stamped 1500 ms later and the looper
        // clock moves by the same 1.5 s in between.
        long down = SystemClock.uptimeMillis();
        PttButton ptt = main.binding.pttButton;
        ptt.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10f, 10f, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        ptt.dispatchTouchEvent(MotionEvent.obtain(down, down + 1500, MotionEvent.ACTION_UP, 10f, 10f, 0));
        StandIn.idle();

        // The queue was drained at the lock command, so any TOGGLE_PTT found here would have come
        // from the hold.
        assertNull("a locked hold asked to transmit", lastStarted(app, "pttlab.TOGGLE_PTT"));
        assertEquals("PTT terkunci. Tekan lama tombol status untuk membuka.", ShadowToast.getTextOfLatestToast());
        assertTrue(service.manualPttLocked);
        assertTrue(main.binding.statusText.performLongClick()); // and unlocks again
        // With a default of true, this passes only once the unlock wrote false.
        assertFalse(app.getSharedPreferences("platform", 0).getBoolean("ptt_locked", true));
    }

    /** C9: the account's microphone AGC config from the server reaches the service with CONNECT. */
    @Test
    public void theServerAgcConfigRidesOnTheConnect() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        MainActivity main = backend.signIn("budi", "rahasia123").get();
        main.binding.drawerButton.performClick();
        StandIn.idle();
        findText(main.binding.sidePanel, "Darurat").performClick();
        // The first join fetches the AGC config; the test waits until the backend has logged that
        // request.
        StandIn.waitFor(() -> backend.sent("GET /v1/me/microphone-agc") != null);
        sendState(main, false, "[]");
        // Switching to a second channel sends a new CONNECT, which must carry the config fetched
        // for the first.
        main.binding.drawerButton.performClick(); // a switch: its connect carries the fetched config
        StandIn.idle();
        findText(main.binding.sidePanel, "Umum").performClick();
        Intent[] connect = new Intent[1];
        // Keeps draining until a CONNECT for umum appears, skipping every other command, including
        // the earlier CONNECT for darurat.
        StandIn.waitFor(() -> {
            for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; ) {
                if ("pttlab.CONNECT".equals(next.getAction()) && "umum".equals(next.getStringExtra("channel_slug"))) connect[0] = next;
            }
            return connect[0] != null;
        });
        assertNotNull(connect[0]);
        String snapshot = connect[0].getStringExtra("microphone_agc_config_snapshot");
        assertNotNull(snapshot);
        // 16.0 is the builtin maxGain in the backend's preset, so the snapshot holds the server's
        // config unchanged.
        assertEquals(16.0, new JSONObject(snapshot).getJSONObject("builtin").getDouble("maxGain"), 0.0);
        // The snapshot is tagged with the account it was fetched for.
        assertEquals(StandIn.BUDI, connect[0].getStringExtra("microphone_agc_config_account"));
    }

    /** N7: "Sambung ulang" asks the service to reconnect once. */
    @Test
    public void reconnectFromTheMenuSendsOneReconnect() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = joinDarurat("budi", "rahasia123");
        sendState(main, false, "[]");
        clickText(main.binding.mediaDeckControls, "Sambung ulang");
        // 500 ms of looper time lets delayed work run, so a late second reconnect would also be
        // counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        int reconnects = 0;
        for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; ) {
            if ("pttlab.RECONNECT".equals(next.getAction())) reconnects++;
        }
        // Counting every RECONNECT in the queue catches a duplicate as well as none at all.
        assertEquals(1, reconnects);
        // The app marks the connection as reconnecting itself, before any report from the service.
        assertEquals("RECONNECTING", main.connectionState.connection);
    }

    /** Signs in, joins darurat from the drawer and waits for the app's pttlab.CONNECT. */
    private MainActivity joinDarurat(String user, String password) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granting RECORD_AUDIO before sign-in makes permission checks during the join find it
        // granted.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        MainActivity main = backend.signIn(user, password).get();
        main.binding.drawerButton.performClick();
        StandIn.idle();
        findText(main.binding.sidePanel, "Darurat").performClick();
        // Returns at the first CONNECT; commands started after it stay in the queue for the
        // caller.
        StandIn.waitFor(() -> {
            for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; ) {
                if ("pttlab.CONNECT".equals(next.getAction())) return true;
            }
            return false;
        });
        return main;
    }

    /** The service's pttlab.STATE broadcast for darurat CONNECTED, next in the app's sequence. */
    private static void sendState(MainActivity main, boolean transmitting, String users) {
        // Delivered straight to the app as a CONNECTED state for darurat, with users passed as a
        // JSON string.
        StandIn.broadcast(StandIn.connectedState(main, "darurat").putExtra("transmitting", transmitting).putExtra("users", users));
    }

    /** The last service command with this action the app started since the previous call. */
    private static Intent lastStarted(Application app, String action) {
        // Drains the whole queue, keeping the last intent with the action; all others are dropped,
        // and null comes back when none matches.
        Intent found = null;
        for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; ) {
            if (action.equals(next.getAction())) found = next;
        }
        return found;
    }
}
