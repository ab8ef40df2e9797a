package net.cyvivan.sibaruga.pttapp;

import static net.cyvivan.sibaruga.pttapp.StandIn.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import io.livekit.android.room.Room;
import io.livekit.android.util.MutableStateFlowDelegate;
import kotlinx.coroutines.flow.StateFlowKt;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The like feed, stage actions and device location (jobs.md sections 5 and 13) from the app's start on the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StageJobs3Test {
    @Rule public final StandIn backend = new StandIn();

    /** E2: two likes given by others in the channel show as "LIKE DARI" cards; the feed cursor is kept for the channel. */
    @Test
    public void twoLikeEventsShowInTheChannel() throws Exception {
        backend.stub.channelRoutes.joinAs(StandIn.RINA, "umum");
        backend.stub.channelRoutes.setTransmitting(StandIn.SARI, true);
        backend.stub.channelRoutes.setTransmitting(StandIn.RINA, true);
        MainActivity main = StageJobsTest.joinUmum(backend);
        List<View> cards = new ArrayList<>();
        // Records each view added to the content frame from here on, in order; the like cards are
        // expected to be exactly these additions.
        main.binding.contentFrame.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override public void onChildViewAdded(View parent, View child) { cards.add(child); }
            @Override public void onChildViewRemoved(View parent, View child) { }
        });
        // The pushed audio-service state lists both members with their display names, which the
        // cards show below.
        StageJobsTest.sendState(main, new JSONArray()
                .put(new JSONObject().put("id", StandIn.SARI).put("displayName", "Sari Wulandari").put("transmitting", true))
                .put(new JSONObject().put("id", StandIn.RINA).put("displayName", "Rina Admin").put("transmitting", true)));
        // Two like events, RINA liking SARI and then SARI liking RINA; the cards are checked in
        // this order.
        backend.stub.channelRoutes.likeAs(StandIn.RINA, "umum", StandIn.SARI);
        backend.stub.channelRoutes.likeAs(StandIn.SARI, "umum", StandIn.RINA);

        StandIn.waitFor(() -> {
            // Each round moves the main looper on 1 s so the app's like-feed polling can run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return cards.size() >= 2;
        });
        // Exactly two additions, so no other view was added to the frame during the wait.
        assertEquals(2, cards.size());
        findText(cards.get(0), "LIKE DARI");
        findText(cards.get(0), "Rina Admin");
        findText(cards.get(1), "Sari Wulandari");
        // The first fetch of the feed starts from cursor 0.
        assertTrue(backend.sent("GET /v1/likes/events?after=0") != null);
        // After two events the kept cursor is 2, stored per channel slug both as a long and as a
        // string.
        assertEquals(2L, main.getPreferences().getLong("like_event_cursor_umum", 0L));
        assertEquals("2", main.getPreferences().getString("like_event_since_umum", null));
    }

    /**
     * E3: in AKSI PANGGUNG a non-VIP account gets FASILITAS VIP on a VIP ★ action and nothing is
     * sent; a general action goes to the audio service as its number, is posted to the channel and
     * plays on the stage view.
     */
    @Test
    public void stageActionsKeepTheVipGate() throws Exception {
        // Joins umum with joinUmum's default account, which the last assert shows as Budi Santoso
        // and which does not pass the VIP gate.
        MainActivity main = StageJobsTest.joinUmum(backend);
        StageJobsTest.sendState(main, new JSONArray());
        Application app = RuntimeEnvironment.getApplication();

        main.binding.reactionRow.performClick();
        StandIn.click(ShadowDialog.getLatestDialog(), "VIP ★");
        StandIn.click(ShadowDialog.getLatestDialog(), "🌹 Hujan mawar");
        Dialog info = ShadowDialog.getLatestDialog();
        assertTrue(StandIn.shows(info.getWindow().getDecorView(), "FASILITAS VIP"));
        assertTrue(StandIn.shows(info.getWindow().getDecorView(), "Hujan mawar tersedia untuk akun VIP."));
        // Nothing was started on the audio service for the gated action; this call also drains the
        // record for the next check.
        assertNull(stageReaction(app));
        info.dismiss();

        main.binding.reactionRow.performClick();
        StandIn.click(ShadowDialog.getLatestDialog(), "👏 Tepuk tangan");
        // The general action does reach the service, with its number in the reaction extra, 5 for
        // this one.
        Intent reaction = stageReaction(app);
        assertEquals(5, reaction.getIntExtra("reaction", 0));
        // The service is created and its fields set directly: a token provider from the app's
        // SessionStore, the signed-in token, the channel slug and a Room that reports CONNECTED.
        PttAudioService service = Robolectric.buildService(PttAudioService.class).create().get();
        service.platformApi = new app.ptt.SessionStore(app).createTokenProvider();
        service.platformAuthToken = main.accessToken;
        service.channelSlug = "umum";
        service.room = connectedRoom();
        // Delivering the app's own intent runs the service's handling of it, which must post the
        // action and get it played on the stage view.
        service.onStartCommand(reaction, 0, 1);
        // reactionType stays 0 until the stage view plays an action.
        StandIn.waitFor(() -> main.binding.reactionView.reactionType != 0);

        assertEquals("POST /v1/channels/umum/stage-actions", backend.sent("POST /v1/channels/umum/stage-actions"));
        assertEquals(5, main.binding.reactionView.reactionType);
        assertEquals("Budi Santoso", main.binding.reactionView.text);
    }

    /**
     * M1: Pengaturan → "Lokasi perangkat" asks once; LANJUTKAN with the location permission given
     * takes one fix from the location manager and reports it with the consent to the server.
     */
    @Test
    public void theDeviceLocationIsShared() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Location permissions and an enabled GPS provider are set before sign-in so LANJUTKAN can
        // register a location listener.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        MainActivity main = backend.signIn("budi", "rahasia123").get();
        main.binding.menuButton.performClick();
        StandIn.clickText(main.binding.mediaDeckControls, "Pengaturan");
        StandIn.clickText(main.binding.contentFrame, "Lokasi perangkat");
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(StandIn.shows(ask.getWindow().getDecorView(), "Lokasi perangkat · opsional"));
        StandIn.click(ask, "LANJUTKAN");
        // A registered listener shows that LANJUTKAN started a location request.
        StandIn.waitFor(() -> !shadowOf(locations).getLocationUpdateListeners().isEmpty());

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(-6.9147);
        fix.setLongitude(107.6098);
        fix.setAccuracy(12f);
        fix.setTime(System.currentTimeMillis());
        // The simulated fix goes to the registered listener, which the app should report to the
        // server.
        shadowOf(locations).simulateLocation(fix);
        // The test expects exactly two device-location PUTs; it waits for that count, then asserts
        // it again.
        StandIn.waitFor(() -> backend.stub.requests.stream().filter(r -> r.equals("PUT /v1/me/device-location")).count() == 2);

        assertEquals(2, backend.stub.requests.stream().filter(r -> r.equals("PUT /v1/me/device-location")).count());
        // Sharing is kept as enabled in the optional_device_location preferences under a key that
        // ends in the account id.
        assertTrue(main.getSharedPreferences("optional_device_location", 0).getBoolean("enabled:" + StandIn.BUDI, false));
        JSONObject shared = backend.stub.account.deviceLocationOf(StandIn.BUDI);
        assertEquals(-6.9147, shared.getJSONObject("location").getDouble("latitude"), 1e-6);
        assertEquals(107.6098, shared.getJSONObject("location").getDouble("longitude"), 1e-6);
    }


    /** The next pttlab.STAGE_REACTION intent the app sent to the audio service, or null. */
    static Intent stageReaction(Application app) {
        // Each getNextStartedService call removes an intent from the record, so the intents before
        // a match, and the match itself, are gone for later calls.
        for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; ) {
            if ("pttlab.STAGE_REACTION".equals(next.getAction())) return next;
        }
        // Reached when the record is drained with no stage reaction in it.
        return null;
    }

    /** The service's room once LiveKit reports it CONNECTED (no room can connect on this JVM). */
    static Room connectedRoom() throws Exception {
        java.lang.reflect.Field unsafeField = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
        unsafeField.setAccessible(true);
        // allocateInstance creates a Room without running any constructor, so its fields start
        // unset apart from the one written below.
        Room room = (Room) ((sun.misc.Unsafe) unsafeField.get(null)).allocateInstance(Room.class);
        // state$delegate backs Room's state property; it is replaced with a flow fixed at
        // CONNECTED so code reading the room's state sees it connected.
        java.lang.reflect.Field state = Room.class.getDeclaredField("state$delegate");
        state.setAccessible(true);
        state.set(room, new MutableStateFlowDelegate<>(StateFlowKt.MutableStateFlow(Room.State.CONNECTED), null));
        return room;
    }
}
