package net.cyvivan.sibaruga.pttapp;

import static net.cyvivan.sibaruga.pttapp.StandIn.click;
import static net.cyvivan.sibaruga.pttapp.StandIn.findText;
import static net.cyvivan.sibaruga.pttapp.StandIn.waitWithClock;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.EditText;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The channel policy dialog (job J7), from the app's start on the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ChannelPolicyJobsTest {
    @Rule public final StandIn backend = new StandIn();

    /**
     * J7: on the seed's restricted Darurat, PANEL CH → KEBIJAKAN CH saves a ticked flag and the PTT
     * text, which shows above the PTT button; a second save sends the unticked flag as false; a save
     * refused once Rina is no longer admin keeps the dialog.
     */
    @Test
    public void anAdminSavesThePolicyFlagsAndThePttText() throws Exception {
        JSONObject darurat = channel("darurat");
        MainActivity main = ModerationJobs2Test.selectChannel(backend, "rina", "admin7890", "Darurat");
        for (String text : new String[] {"TEKAN & BICARA", "BICARA"}) {
            Dialog dialog = save(main, text);
            waitWithClock(() -> text.equals(main.binding.pttLabelText.getText().toString()));
            assertEquals(text, main.binding.pttLabelText.getText().toString());
            assertEquals("Kebijakan channel diperbarui.", main.binding.hintText.getText().toString());
            assertFalse(dialog.isShowing());
            synchronized (backend.stub) {
                assertEquals(text, darurat.getString("pttButtonText"));
                assertEquals(text.startsWith("TEKAN"), darurat.getJSONObject("policy").getBoolean("autoTxBlock"));
            }
        }

        synchronized (backend.stub) {
            backend.stub.users.get(StandIn.RINA).put("roles", new org.json.JSONArray());
        }
        Dialog dialog = save(main, "TX");
        StandIn.waitFor(() -> StandIn.findButton(dialog, "SIMPAN").isEnabled());
        assertEquals("forbidden", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
    }

    /**
     * From the seed as it ships: a save of Umum's flags (not restricted) offers no box for the PTT text
     * and leaves it; on the restricted Darurat, VISIBILITAS BROADCASTER hides broadcasters and, with
     * autoTxBlock ticked, a member's moderation menu offers IZIN SESI, whose tap reaches the stand-in.
     */
    @Test
    public void theSeedsRestrictedChannelOffersItsPolicyJobs() throws Exception {
        backend.stub.channelRoutes.joinAs(StandIn.BUDI, "darurat");
        MainActivity main = ModerationJobs2Test.selectChannel(backend, "rina", "admin7890", "Umum");
        StandIn.waitForReads();
        click(ModerationJobs2Test.openPanel(main), "KEBIJAKAN CH");
        Dialog umum = ShadowDialog.getLatestDialog();
        List<CheckBox> boxes = new ArrayList<>();
        StandIn.collect(umum.getWindow().getDecorView(), CheckBox.class, boxes);
        assertEquals(List.of("autoTxBlock", "autoRxBlock", "Hilangkan logo kecil kanan", "Sembunyikan broadcaster dari daftar pengguna"),
                boxes.stream().map(box -> box.getText().toString()).collect(java.util.stream.Collectors.toList()));
        boxes.get(1).performClick();
        click(umum, "SIMPAN");
        waitWithClock(() -> channel("umum").optJSONObject("policy").optBoolean("autoRxBlock"));
        assertEquals("", channel("umum").optString("pttButtonText"));

        main.binding.drawerButton.performClick();
        StandIn.idle();
        findText(main.binding.sidePanel, "Darurat").performClick();
        save(main, "SIAGA");
        waitWithClock(() -> "SIAGA".equals(main.binding.pttLabelText.getText().toString()));
        click(ModerationJobs2Test.openPanel(main), "VISIBILITAS BROADCASTER");
        Dialog visibility = ShadowDialog.getLatestDialog();
        findText(visibility.getWindow().getDecorView(), "Sembunyikan broadcaster dari daftar pengguna").performClick();
        click(visibility, "SIMPAN");
        waitWithClock(() -> channel("darurat").optBoolean("hideBroadcasters"));
        assertTrue(channel("darurat").optBoolean("hideBroadcasters"));

        Dialog menu = ModerationJobs2Test.reopen(main, "Budi Santoso");
        assertTrue(StandIn.shows(menu.getWindow().getDecorView(), "IZIN SESI"));
        click(menu, "BUKA AUTO BLOKIR TX (SESI)");
        StandIn.waitFor(() -> main.binding.hintText.getText().toString().contains("diterapkan"));
        assertTrue(ModerationJobs2Test.authority(backend, "darurat", StandIn.BUDI).optBoolean("sessionTx"));
    }

    private JSONObject channel(String slug) {
        synchronized (backend.stub) {
            return backend.stub.channels.get(slug);
        }
    }

    /** Opens the policy dialog from the channel panel, flips autoTxBlock, types the text and taps SIMPAN. */
    private static Dialog save(MainActivity main, String text) throws Exception {
        StandIn.waitForReads();
        click(ModerationJobs2Test.openPanel(main), "KEBIJAKAN CH");
        Dialog dialog = ShadowDialog.getLatestDialog();
        findText(dialog.getWindow().getDecorView(), "autoTxBlock").performClick();
        List<EditText> fields = new ArrayList<>();
        StandIn.collect(dialog.getWindow().getDecorView(), EditText.class, fields);
        fields.get(0).setText(text);
        click(dialog, "SIMPAN");
        return dialog;
    }
}
