package net.cyvivan.sibaruga.pttapp;

import static net.cyvivan.sibaruga.pttapp.StandIn.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import java.time.Duration;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A user's location card and a VIP stage action (jobs.md sections 5 and 13) from the app's start on the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StageJobs4Test {
    @Rule public final StandIn backend = new StandIn();

    /** M2: Sari has reported her location; the operator opens her card, sees LOKASI PERANGKAT and opens the map. */
    @Test
    public void aReportedLocationShowsOnTheUserCard() throws Exception {
        // The stub holds SARI's location before sign-in; its accuracy of 12.7 m is expected on the
        // card as ±12 m.
        backend.stub.account.setDeviceLocation(StandIn.SARI, new JSONObject().put("latitude", -6.9147).put("longitude", 107.6098)
                .put("accuracyMeters", 12.7).put("capturedAt", "2025-01-05T10:00:00Z").put("approximate", false).put("mock", false));
        // Audio permission is granted before the operator joins Umum from the side panel.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        MainActivity main = backend.signIn("rina", "admin7890").get();
        main.binding.drawerButton.performClick();
        StandIn.idle();
        findText(main.binding.sidePanel, "Umum").performClick();
        StandIn.idle();
        findText(main.binding.mediaDeckControls, "Pengguna online").performClick();
        StandIn.waitFor(() -> StandIn.shows(main.binding.contentFrame, "Sari Wulandari"));
        StandIn.clickText(main.binding.contentFrame, "Sari Wulandari");
        View card = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        StandIn.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the frame that shows the card
            return StandIn.shows(card, "BUKA PETA");
        });

        // The card fetches the location scoped to the umum channel.
        assertTrue(backend.sent("GET /v1/users/" + StandIn.SARI + "/device-location?channel=umum") != null);
        assertTrue(StandIn.texts(card).toString(), StandIn.shows(card, "LOKASI PERANGKAT"));
        assertTrue(StandIn.texts(card).toString(), StandIn.shows(card, "±12 m"));
        StandIn.clickText(card, "BUKA PETA");
        // BUKA PETA starts a view intent whose data is a map search built from the kept latitude
        // and longitude.
        Intent map = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        assertEquals("https://www.google.com/maps/search/?api=1&query=-6.9147,107.6098", String.valueOf(map.getData()));
    }

    /** E3: a VIP member's VIP ★ action goes to the audio service, is posted as a VIP action and plays on the stage view. */
    @Test
    public void aVipMemberSendsAVipStageAction() throws Exception {
        // Joins as sari, whose account passes the VIP gate that stopped the default account.
        MainActivity main = StageJobsTest.joinUmum(backend, "sari", "melati456");
        StageJobsTest.sendState(main, new JSONArray());
        Application app = RuntimeEnvironment.getApplication();

        main.binding.reactionRow.performClick();
        StandIn.click(ShadowDialog.getLatestDialog(), "VIP ★");
        StandIn.click(ShadowDialog.getLatestDialog(), "🌹 Hujan mawar");
        Intent reaction = StageJobs3Test.stageReaction(app);
        // 11 is the number the app sends for this VIP action.
        assertEquals(11, reaction.getIntExtra("reaction", 0));
        PttAudioService service = Robolectric.buildService(PttAudioService.class).create().get();
        service.platformApi = new app.ptt.SessionStore(app).createTokenProvider();
        service.platformAuthToken = main.accessToken;
        service.channelSlug = "umum";
        service.room = StageJobs3Test.connectedRoom();
        service.onStartCommand(reaction, 0, 1);
        StandIn.waitFor(() -> main.binding.reactionView.reactionType != 0);

        // The VIP action is posted to the same stage-actions route as a general one.
        assertEquals("POST /v1/channels/umum/stage-actions", backend.sent("POST /v1/channels/umum/stage-actions"));
        assertEquals(11, main.binding.reactionView.reactionType);
        assertEquals("Sari Wulandari", main.binding.reactionView.text);
    }
}
