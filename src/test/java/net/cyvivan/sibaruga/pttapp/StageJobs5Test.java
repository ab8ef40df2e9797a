package net.cyvivan.sibaruga.pttapp;

import static net.cyvivan.sibaruga.pttapp.StandIn.clickText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Channel polls and the own location's address source (jobs.md sections 12 and 13) from the app's start on the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StageJobs5Test {
    @Rule public final StandIn backend = new StandIn();

    /** L3: a poll made for Umum reaches its member through the menu's "Polling channel", and her answer is kept. */
    @Test
    public void aChannelPollIsAnsweredInItsChannel() throws Exception {
        JSONObject poll = backend.stub.admin.createPollAs(StandIn.RINA, "umum", "Acara malam ini?", "Tembang", "Obrolan");
        MainActivity main = StageJobsTest.joinUmum(backend, "sari", "melati456");
        StageJobsTest.sendState(main, new JSONArray());
        StandIn.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            return main.kArray.toString().contains(poll.optString("id"));
        });

        main.binding.menuButton.performClick();
        clickText(main.binding.mediaDeckControls, "Polling channel");
        Dialog polls = ShadowDialog.getLatestDialog();
        View shown = polls.getWindow().getDecorView();
        assertTrue(StandIn.texts(shown).toString(), StandIn.shows(shown, "Acara malam ini?"));
        StageJobs2Test.answer(main, polls, "Obrolan");
        assertNotNull(backend.sent("POST /v1/feedback/polls/" + poll.optString("id") + "/answer"));
    }

    /** M3: after turning on the own device location, "Lokasi" opens "Sumber alamat" and the own choice is kept. */
    @Test
    public void theOwnSharedLocationOpensTheAddressSource() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // The location this phone shared earlier, which the server's own check allows.
        backend.stub.account.setDeviceLocation(StandIn.BUDI, new JSONObject().put("latitude", -6.9147).put("longitude", 107.6098));
        MainActivity main = backend.signIn("budi", "rahasia123").get();
        main.binding.menuButton.performClick();
        clickText(main.binding.mediaDeckControls, "Pengaturan");
        clickText(main.binding.contentFrame, "Lokasi perangkat");
        StandIn.click(ShadowDialog.getLatestDialog(), "LANJUTKAN");

        // The first "Lokasi" asks the server's check of the own device location; once it allows, "Lokasi" opens.
        main.binding.menuButton.performClick();
        clickText(main.binding.mediaDeckControls, "Lokasi");
        StandIn.waitWithClock(() -> main.channelActions.pendingKey != null);
        main.binding.menuButton.performClick();
        clickText(main.binding.mediaDeckControls, "Lokasi");
        Dialog source = ShadowDialog.getLatestDialog();
        assertTrue(source.isShowing());
        assertTrue(StandIn.shows(source.getWindow().getDecorView(), "Akun saya saja"));
        List<RadioButton> choices = new ArrayList<>();
        StandIn.collect(source.getWindow().getDecorView(), RadioButton.class, choices);
        choices.get(5).performClick(); // "Saya: lokasi perangkat terakhir"
        StandIn.idle();
        assertEquals("location", main.getSharedPreferences("location_address_display", 0).getString("own-mode:" + StandIn.BUDI, null));
    }
}
