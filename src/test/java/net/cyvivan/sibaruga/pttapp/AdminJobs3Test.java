/*
 * Robolectric tests for admin presentation and private-room flows, started through helpers from
 * other test classes (ModerationJobs2Test.selectChannel, ChannelJobs5Test.call and privateSection,
 * StageJobsTest.sendState). Each form test first enters a refused duration, checks that the field
 * error appears and that no PUT was recorded, then enters 20 and checks what the stub saved and
 * what the activity shows. The private-room test prepares the room through direct API calls as
 * rina, then removes budi and leaves through the UI. manageSheetForm opens a form through the
 * channel's dialog chain; fields collects a dialog's EditTexts in view order.
 */
package net.cyvivan.sibaruga.pttapp;

import static net.cyvivan.sibaruga.pttapp.StandIn.BUDI;
import static net.cyvivan.sibaruga.pttapp.StandIn.RINA;
import static net.cyvivan.sibaruga.pttapp.StandIn.click;
import static net.cyvivan.sibaruga.pttapp.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.EditText;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Channel presentation (J5), the global overlay (K1) and the private room (B13) from the app's start on the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AdminJobs3Test {
    /**
     * JUnit builds a new test object for every test method, so each test has its own stub channels
     * and admin data.
     */
    @Rule public final StandIn backend = new StandIn();

    /**
     * J5: from KELOLA CH the manager saves the channel's overlay notice (a 90-second duration is
     * refused with "Durasi 3–60 detik", 20 is saved) and its running text, which the channel's
     * ticker then shows.
     */
    @Test
    public void theManagerSavesTheChannelOverlayAndRunningText() throws Exception {
        // Signs in as rina and selects the Umum channel; the KELOLA CH sheet is reached from that
        // channel.
        MainActivity main = ModerationJobs2Test.selectChannel(backend, "rina", "admin7890", "Umum");
        Dialog overlay = manageSheetForm(main, "OVERLAY CH");
        List<EditText> fields = fields(overlay);
        fields.get(0).setText("Rapat");
        fields.get(1).setText("Rapat pengurus jam 20.00");
        // 90 is above the 3–60 range, so the save is refused before any request is sent.
        fields.get(2).setText("90");
        List<CheckBox> boxes = new ArrayList<>();
        StandIn.collect(overlay.getWindow().getDecorView(), CheckBox.class, boxes);
        // The later overlayActive check expects this first box to be checked.
        boxes.get(0).setChecked(true);
        click(overlay, "SIMPAN");
        assertEquals("Durasi 3–60 detik", String.valueOf(fields.get(2).getError()));
        assertNull(backend.sent("PUT /v1/channels/umum/presentation"));

        fields.get(2).setText("20");
        click(overlay, "SIMPAN");
        waitFor(() -> !overlay.isShowing());
        // The stub keeps channels by id, here "umum".
        JSONObject umum = backend.stub.channels.get("umum");
        assertEquals("Rapat", umum.getString("overlayTitle"));
        assertEquals("Rapat pengurus jam 20.00", umum.getString("overlayText"));
        assertEquals(20, umum.getInt("overlayDurationSeconds"));
        assertTrue(umum.getBoolean("overlayActive"));

        Dialog running = manageSheetForm(main, "RUNNING TEXT CH");
        fields(running).get(0).setText("Selamat datang di CH Umum");
        click(running, "SIMPAN");
        waitFor(() -> !running.isShowing());
        assertEquals("Selamat datang di CH Umum", backend.stub.channels.get("umum").getString("runningText"));
        // Saving the running text leaves the overlay text saved earlier unchanged.
        assertEquals("Rapat pengurus jam 20.00", backend.stub.channels.get("umum").getString("overlayText"));
        // The ticker shows the new running text without a channel reload.
        assertEquals("Selamat datang di CH Umum", main.binding.tickerView.message);
        assertEquals("Pengaturan channel tersimpan.", main.binding.hintText.getText().toString());
    }

    /** K1: SIMPAN OVERLAY GLOBAL refuses an empty and a 90-second duration with "Durasi 3–60 detik" and saves 20. */
    @Test
    public void theGlobalOverlayDurationIsChecked() throws Exception {
        MainActivity main = backend.signIn("rina", "admin7890").get();
        main.binding.menuButton.performClick();
        StandIn.idle();
        StandIn.clickText(main.binding.mediaDeckControls, "Pesan overlay global");
        Dialog form = ShadowDialog.getLatestDialog();
        List<EditText> fields = fields(form);
        fields.get(1).setText("Latihan evakuasi pukul 09.00");
        EditText duration = fields.get(2);
        // The empty and the 90-second duration each get the same error, and the form stays open.
        for (String refused : new String[] {"", "90"}) {
            duration.setText(refused);
            click(form, "SIMPAN OVERLAY GLOBAL");
            assertEquals("Durasi 3–60 detik", String.valueOf(duration.getError()));
            assertTrue(form.isShowing());
        }
        // No PUT may have been recorded after either refusal.
        assertNull(backend.sent("PUT /v1/admin/presentation/global/overlay"));

        duration.setText("20");
        click(form, "SIMPAN OVERLAY GLOBAL");
        waitFor(() -> !form.isShowing());
        assertEquals("Pesan Overlay Global tersimpan.", main.binding.hintText.getText().toString());
        JSONObject saved = backend.stub.admin.presentation();
        assertEquals("Latihan evakuasi pukul 09.00", saved.getString("overlayText"));
        assertEquals(20, saved.getInt("overlayDurationSeconds"));
    }

    /**
     * B13: in a running private room the manager's KELUARKAN DARI PRIVATE lists the other member
     * and removes the one tapped; KELUAR DARI PRIVATE then takes the manager out with "Anda keluar
     * dari MODE PRIVATE.".
     */
    @Test
    public void theManagerRemovesAMemberAndLeavesThePrivateRoom() throws Exception {
        backend.stub.channelRoutes.joinAs(BUDI, "umum");
        backend.stub.channelRoutes.joinAs(RINA, "umum");
        // rina starts the room with budi as its only invited member, so budi is the other member
        // the picker lists.
        ChannelJobs5Test.call(backend, RINA, "POST", "/v1/channels/umum/private-room/start", "{\"visibilityMode\":\"visible\",\"userIds\":[\"" + BUDI + "\"]}");
        MainActivity main = ModerationJobs2Test.selectChannel(backend, "rina", "admin7890", "Umum");
        // The empty state makes the app read the selected channel's private-room status.
        StageJobsTest.sendState(main, new JSONArray());
        waitFor(() -> main.findSelectedChannel().privateRoom.getActive());

        click(ChannelJobs5Test.privateSection(main), "KELUARKAN DARI PRIVATE");
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(StandIn.texts(picker.getWindow().getDecorView()).toString(), StandIn.shows(picker.getWindow().getDecorView(), "KELUARKAN DARI PRIVATE"));
        click(picker, "Budi Santoso");
        waitFor(() -> !picker.isShowing());
        assertEquals("Budi Santoso dikeluarkan dari MODE PRIVATE.", main.binding.hintText.getText().toString());
        // JSONArray.join puts quotes around strings, so they are removed; only rina's id may be
        // left.
        assertEquals(RINA, ChannelJobs5Test.privateRoomAs(backend, RINA).getJSONArray("memberIds").join(",").replace("\"", ""));
        // optBoolean gives false when the key is missing, so this passes both when budi is out and
        // when the flag is absent.
        assertFalse(ChannelJobs5Test.privateRoomAs(backend, BUDI).optBoolean("selfInPrivate"));

        Dialog section = ChannelJobs5Test.privateSection(main);
        click(section, "KELUAR DARI PRIVATE");
        waitFor(() -> !section.isShowing());
        assertEquals("Anda keluar dari MODE PRIVATE.", main.binding.hintText.getText().toString());
        assertNotNull(backend.sent("POST /v1/channels/umum/private-room/leave"));
        // After leaving, rina is no longer in the private room either.
        assertFalse(ChannelJobs5Test.privateRoomAs(backend, RINA).optBoolean("selfInPrivate"));
    }

    /** Opens the selected channel's PANEL CH, KELOLA CH and then the form of the row. */
    private static Dialog manageSheetForm(MainActivity main, String row) {
        // Each click opens the next dialog, so every step reads getLatestDialog() again; only the
        // first tap, on a view, needs the looper run.
        main.binding.channelActionButton.performClick();
        StandIn.idle();
        click(ShadowDialog.getLatestDialog(), "PANEL CH");
        click(ShadowDialog.getLatestDialog(), "KELOLA CH");
        click(ShadowDialog.getLatestDialog(), row);
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Collects every EditText under the dialog's decor view in view-tree order, which the tests
     * use as field indexes.
     */
    private static List<EditText> fields(Dialog dialog) {
        List<EditText> out = new ArrayList<>();
        StandIn.collect(dialog.getWindow().getDecorView(), EditText.class, out);
        return out;
    }
}
