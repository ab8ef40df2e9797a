package net.cyvivan.sibaruga.pttapp;

import static net.cyvivan.sibaruga.pttapp.StandIn.click;
import static net.cyvivan.sibaruga.pttapp.StandIn.findText;
import static net.cyvivan.sibaruga.pttapp.StandIn.waitWithClock;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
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
     * J7: PANEL CH → KEBIJAKAN CH saves a ticked flag and the PTT text, which shows above the PTT
     * button; a second save sends the unticked flag as false; a save refused once Rina is no longer admin keeps the dialog.
     */
    @Test
    public void anAdminSavesThePolicyFlagsAndThePttText() throws Exception {
        JSONObject umum;
        synchronized (backend.stub) {
            umum = backend.stub.channels.get("umum").put("broadcastMode", true)
                    .put("policy", new JSONObject().put("pttButtonText", true).put("autoTxBlock", false));
        }
        MainActivity main = ModerationJobs2Test.selectChannel(backend, "rina", "admin7890", "Umum");
        for (String text : new String[] {"TEKAN & BICARA", "BICARA"}) {
            Dialog dialog = save(main, text);
            waitWithClock(() -> text.equals(main.binding.pttLabelText.getText().toString()));
            assertEquals(text, main.binding.pttLabelText.getText().toString());
            assertEquals("Kebijakan channel diperbarui.", main.binding.hintText.getText().toString());
            assertFalse(dialog.isShowing());
            synchronized (backend.stub) {
                assertEquals(text, umum.getString("pttButtonText"));
                assertEquals(text.startsWith("TEKAN"), umum.getJSONObject("policy").getBoolean("autoTxBlock"));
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
