package net.cyvivan.sibaruga.pttapp;

import static net.cyvivan.sibaruga.pttapp.StandIn.BUDI;
import static net.cyvivan.sibaruga.pttapp.StandIn.click;
import static net.cyvivan.sibaruga.pttapp.StandIn.clickText;
import static net.cyvivan.sibaruga.pttapp.StandIn.findText;
import static net.cyvivan.sibaruga.pttapp.StandIn.shows;
import static net.cyvivan.sibaruga.pttapp.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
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

/** Channel jobs B4, B5, B11, B12, B14 and B16 (jobs.md section 2) from the app's start, on the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ChannelJobs2Test {
    @Rule public final StandIn backend = new StandIn();

    private MainActivity main;

    /** B11: a user's moderation menu reads the user's TX right from the channel's members. */
    @Test
    public void theModerationMenuReadsTheMembersList() throws Exception {
        backend.stub.channelRoutes.joinAs(BUDI, "umum");
        synchronized (backend.stub) {
            occupant("umum", BUDI).put("txRestricted", true);
        }
        selectChannel("rina", "admin7890", "Umum");
        findText(main.binding.mediaDeckControls, "Pengguna online").performClick();
        StandIn.idle();
        waitFor(() -> shows(main.binding.contentFrame, "Budi Santoso"));
        clickText(main.binding.contentFrame, "Budi Santoso");
        click(ShadowDialog.getLatestDialog(), "MODERASI");
        Dialog menu = ShadowDialog.getLatestDialog();
        waitFor(() -> shows(menu.getWindow().getDecorView(), "TUTUP"));

        assertNotNull("requests: " + backend.stub.requests, backend.sent("GET /v1/channels/umum/members"));
        assertTrue(visible(menu, "BUKA BLOKIR TX"));
        assertFalse(visible(menu, "BLOKIR TX"));
    }

    /** Signs in and selects the channel in the drawer. */
    private void selectChannel(String user, String password, String channel) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        main = backend.signIn(user, password).get();
        main.binding.drawerButton.performClick();
        StandIn.idle();
        findText(main.binding.sidePanel, channel).performClick();
        StandIn.idle();
    }

    private static boolean visible(Dialog dialog, String label) {
        List<Button> buttons = new ArrayList<>();
        StandIn.collect(dialog.getWindow().getDecorView(), Button.class, buttons);
        for (Button b : buttons) if (label.contentEquals(b.getText()) && b.getVisibility() == View.VISIBLE) return true;
        return false;
    }

    /** The user's entry in the channel's occupants, as the stand-in keeps it. */
    private JSONObject occupant(String slug, String userId) {
        synchronized (backend.stub) {
            JSONArray occupants = backend.stub.channels.get(slug).optJSONArray("occupants");
            for (int i = 0; i < occupants.length(); i++) {
                if (userId.equals(occupants.optJSONObject(i).optString("id"))) return occupants.optJSONObject(i);
            }
            return new JSONObject();
        }
    }
}
