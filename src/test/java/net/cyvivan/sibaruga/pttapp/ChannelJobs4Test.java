package net.cyvivan.sibaruga.pttapp;

import static net.cyvivan.sibaruga.pttapp.StandIn.BUDI;
import static net.cyvivan.sibaruga.pttapp.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import io.livekit.android.room.Room;
import org.json.JSONArray;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Channel jobs B5 and B8 (jobs.md section 2) with the audio service holding a connected room. */
@RunWith(RobolectricTestRunner.class)
public class ChannelJobs4Test {
    @Rule public final StandIn backend = new StandIn();

    /**
     * B5: inside the shared room group (umum and darurat share walkie-ptt-main) a switch from the
     * drawer moves the session on the server (POST .../shared-switch) and keeps the connected room;
     * the session's presence goes on in the new channel.
     */
    @Test
    public void aSwitchInsideTheSharedGroupKeepsTheRoom() throws Exception {
        synchronized (backend.stub) {
            backend.stub.channels.get("umum").put("transportMode", "shared_ptt");
            backend.stub.channels.get("darurat").put("transportMode", "shared_ptt");
        }
        MainActivity main = signIn("budi", "rahasia123");
        PttAudioService service = roomReady(main, ChannelJobs3Test.tapChannel(main, "Umum"));
        Room room = service.room;
        StageJobsTest.sendState(main, new JSONArray());

        Intent connect = ChannelJobs3Test.tapChannel(main, "Darurat");
        assertEquals("walkie-ptt-main", connect.getStringExtra("livekit_room"));
        service.onStartCommand(connect, 0, 1);
        waitFor(() -> backend.sent("POST /v1/channels/darurat/presence") != null);

        assertNotNull("requests: " + backend.stub.requests, backend.sent("POST /v1/channels/darurat/shared-switch"));
        assertSame(room, service.room);
        assertEquals("CONNECTED", PttAudioService.state.getValue().connection);
        assertEquals("darurat", service.channelSlug);
        assertNotNull(backend.sent("POST /v1/channels/darurat/presence"));
    }

    /** B8: with the room up, the heartbeat reports the session's presence and the watchdog holds the wake lock. */
    @Test
    public void theHeartbeatReportsPresenceWhileConnected() throws Exception {
        MainActivity main = signIn("budi", "rahasia123");
        roomReady(main, ChannelJobs3Test.tapChannel(main, "Umum"));
        waitFor(() -> backend.sent("POST /v1/channels/umum/presence") != null);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(6));

        assertNotNull("requests: " + backend.stub.requests, backend.sent("POST /v1/channels/umum/presence"));
        assertEquals("1.5.5", backend.occupant("umum", BUDI).optString("appVersion"));
        assertEquals("Android 15", backend.occupant("umum", BUDI).optString("os"));
        android.os.PowerManager.WakeLock lock = org.robolectric.shadows.ShadowPowerManager.getLatestWakeLock();
        assertEquals("sibaruga:connection", shadowOf(lock).getTag());
        org.junit.Assert.assertTrue(lock.isHeld());
    }

    /**
     * The audio service as the room-ready step (RoomHandoverCoroutine) leaves it for the app's
     * pttlab.CONNECT: no LiveKit room connects on this JVM, so a CONNECTED room stands in for it.
     */
    private PttAudioService roomReady(MainActivity main, Intent connect) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PttAudioService service = Robolectric.buildService(PttAudioService.class).create().get();
        service.platformApi = new app.ptt.SessionStore(app).createTokenProvider();
        service.platformAuthToken = main.accessToken;
        service.channelSlug = connect.getStringExtra("channel_slug");
        service.transportMode = connect.getStringExtra("transport_mode");
        service.livekitRoomName = connect.getStringExtra("livekit_room");
        service.room = connectedRoom();
        service.startPresenceHeartbeat();
        return service;
    }

    /** StageJobs3Test's CONNECTED room, with no remote participants yet (the service's state reads them). */
    private static Room connectedRoom() throws Exception {
        Room room = StageJobs3Test.connectedRoom();
        java.lang.reflect.Field participants = Room.class.getDeclaredField("mutableRemoteParticipants$delegate");
        participants.setAccessible(true);
        participants.set(room, new io.livekit.android.util.MutableStateFlowDelegate<>(
                kotlinx.coroutines.flow.StateFlowKt.MutableStateFlow(java.util.Collections.emptyMap()), null));
        return room;
    }

    private MainActivity signIn(String user, String password) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        MainActivity main = backend.signIn(user, password).get();
        main.binding.drawerButton.performClick();
        StandIn.idle();
        return main;
    }
}
