/*
 * Drives MainActivity under Robolectric against the StandIn rule's backend stub, covering the
 * channel topic and rules form, the admin's own policy menu, and sanctions from the user card.
 * Each test signs in as the admin through ModerationJobs2Test.selectChannel and works dialogs by
 * their button labels. It then waits on the hint text, because the app's requests finish
 * asynchronously, before it checks the stub's channels, authorities or sanctions. Helpers open the
 * rules form and the online user card, or post to the stub over OkHttp before the app starts.
 * Direct reads and writes of the stub's channel map hold the stub's monitor.
 */
package net.cyvivan.sibaruga.pttapp;

import static net.cyvivan.sibaruga.pttapp.StandIn.BUDI;
import static net.cyvivan.sibaruga.pttapp.StandIn.RINA;
import static net.cyvivan.sibaruga.pttapp.StandIn.SARI;
import static net.cyvivan.sibaruga.pttapp.StandIn.click;
import static net.cyvivan.sibaruga.pttapp.StandIn.clickText;
import static net.cyvivan.sibaruga.pttapp.StandIn.findText;
import static net.cyvivan.sibaruga.pttapp.StandIn.shows;
import static net.cyvivan.sibaruga.pttapp.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import java.util.ArrayList;
import java.util.List;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Channel topic and rules (J5), the own channel policy (I8) and the user card's sanctions (I4), on the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ModerationJobs5Test {
    /**
     * JUnit runs this rule around each test. Tests read the stub's state through backend.stub and
     * the app's recorded requests through backend.sent.
     */
    @Rule public final StandIn backend = new StandIn();

    /**
     * Assigned by each test before any helper runs; hint(), openRules() and openCard() all
     * dereference it.
     */
    private MainActivity main;

    /** J5: the topic and rules are saved with the channel's overlay duration and visibility kept, and read back. */
    @Test
    public void theTopicAndRulesAreSavedAndReadBack() throws Exception {
        // Sets a value that the rules form does not edit. The check after saving can then show
        // that the save carried it through instead of dropping it.
        synchronized (backend.stub) {
            backend.stub.channels.get("umum").put("overlayDurationSeconds", 25);
        }
        main = ModerationJobs2Test.selectChannel(backend, "rina", "admin7890", "Umum");
        // The topic is field 0 and the rules text is field 1, in the order StandIn.collect walks
        // the dialog's view tree.
        List<EditText> fields = openRules();
        fields.get(0).setText("Latihan komunikasi darurat");
        fields.get(1).setText("Gunakan callsign. Bicara singkat.");
        click(ShadowDialog.getLatestDialog(), "SIMPAN");
        // waitFor only waits for the substring; the exact message is checked on the next line.
        waitFor(() -> hint().contains("tersimpan"));

        assertEquals("Pengaturan channel tersimpan.", hint());
        synchronized (backend.stub) {
            JSONObject umum = backend.stub.channels.get("umum");
            assertEquals("Latihan komunikasi darurat", umum.getString("topic"));
            assertEquals("Gunakan callsign. Bicara singkat.", umum.getString("policyText"));
            assertEquals(25, umum.getInt("overlayDurationSeconds"));
            // The test never touches visibility, so a true value here means the save kept the
            // channel public.
            assertTrue(umum.getBoolean("isPublic"));
        }
        // Reopening the form fills the fields from what the app reads back, not from what was
        // typed.
        List<EditText> reread = openRules();
        assertEquals("Latihan komunikasi darurat", reread.get(0).getText().toString());
        assertEquals("Gunakan callsign. Bicara singkat.", reread.get(1).getText().toString());
    }

    /** I8: in the connected channel the admin's own menu (a long press on her tile) leaves the channel policy and follows it again. */
    @Test
    public void theAdminLeavesAndFollowsTheChannelPolicy() throws Exception {
        main = ModerationJobs2Test.selectChannel(backend, "rina", "admin7890", "Umum");
        // The app must first ask the service to connect. The broadcast then reports "umum" as
        // connected, which puts the admin's own tile and its menu in place.
        waitFor(() -> StandIn.nextService("pttlab.CONNECT") != null);
        StandIn.broadcast(StandIn.connectedState(main, "umum"));
        click(ModerationJobs2Test.ownMenu(main), "LEPAS DARI KEBIJAKAN CH");
        waitFor(() -> hint().contains("diterapkan"));
        assertNotNull(backend.sent("POST /v1/channels/umum/self-release"));
        // The release shows up in the stub's authority entry for Rina as bypassNoInterrupt.
        assertTrue(ModerationJobs2Test.authority(backend, "umum", RINA).optBoolean("bypassNoInterrupt"));

        // A fresh menu no longer offers the release once it is applied, so the same menu must
        // offer the follow action.
        Dialog menu = ModerationJobs2Test.ownMenu(main);
        assertFalse(StandIn.visible(menu, "LEPAS DARI KEBIJAKAN CH"));
        // Clears the earlier "diterapkan" hint; otherwise the next wait would pass at once on the
        // stale text.
        main.binding.hintText.setText("");
        click(menu, "IKUTI KEBIJAKAN CH");
        waitFor(() -> hint().contains("diterapkan"));

        assertNotNull(backend.sent("POST /v1/channels/umum/self-follow-policy"));
        JSONObject self = ModerationJobs2Test.authority(backend, "umum", RINA);
        // The JSON goes into the failure message so that a flag left set is visible.
        assertFalse(self.toString(), self.optBoolean("bypassTx") || self.optBoolean("bypassRx") || self.optBoolean("allowClosed"));
        assertFalse(self.toString(), self.optBoolean("bypassNoInterrupt"));
    }

    /** I4 from the user card: the admin's card offers the sanctions, kicks Sari and releases Budi's kick. */
    @Test
    public void theAdminKicksAndReleasesAKickFromTheCards() throws Exception {
        // Budi is kicked over the API before sign-in and placed in "umum". His card later offers
        // the release instead of a new kick.
        post("/v1/moderation/users/" + BUDI, new JSONObject().put("action", "kick_server").put("durationSeconds", 900).put("reason", "uji"));
        backend.stub.channelRoutes.joinAs(BUDI, "umum");
        main = ModerationJobs2Test.selectChannel(backend, "rina", "admin7890", "Umum");

        Dialog card = openCard("Sari Wulandari");
        // Each label is passed as the assertion message, so a failure names the missing sanction.
        for (String label : new String[] {"IZIN TX", "IZIN RX", "KICK", "BAN"}) assertTrue(label, StandIn.visible(card, label));
        click(card, "KICK");
        // The kick asks for a duration in a second dialog, and this picks the five-minute entry.
        click(ShadowDialog.getLatestDialog(), "5 MENIT");
        waitFor(() -> hint().contains("Kick server"));
        assertEquals("Kick server diterapkan.", hint());
        assertEquals("kick", backend.stub.admin.sanctionOf(SARI).optString("action"));

        click(openCard("Budi Santoso"), "KICK");
        click(ShadowDialog.getLatestDialog(), "LEPASKAN KICK");
        waitFor(() -> hint().contains("dilepaskan"));
        assertEquals("Kick dilepaskan.", hint());
        // After the release the stub holds no sanction for Budi at all.
        assertNull(backend.stub.admin.sanctionOf(BUDI));
    }

    // Helpers.

    private String hint() {
        return main.binding.hintText.getText().toString();
    }

    /** Kelola channel, TOPIK & TATA TERTIB CH; the topic and rules fields. */
    private List<EditText> openRules() {
        findText(main.binding.mediaDeckControls, "Kelola channel").performClick();
        // Lets the click's sheet show before getLatestDialog reads it.
        StandIn.idle();
        click(ShadowDialog.getLatestDialog(), "TOPIK & TATA TERTIB CH");
        List<EditText> fields = new ArrayList<>();
        // Gathers every EditText under the form dialog's decor view, in tree order.
        StandIn.collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EditText.class, fields);
        return fields;
    }

    /** Pengguna online, then the user's card. */
    private Dialog openCard(String name) throws Exception {
        findText(main.binding.mediaDeckControls, "Pengguna online").performClick();
        StandIn.idle();
        // The online list loads asynchronously, so the name is awaited before it is tapped.
        waitFor(() -> shows(main.binding.contentFrame, name));
        clickText(main.binding.contentFrame, name);
        return ShadowDialog.getLatestDialog();
    }

    /** A POST to the stand-in as the admin, before the app starts. */
    private void post(String path, JSONObject body) throws Exception {
        String token = backend.stub.newSession(RINA).getString("token");
        Request request = new Request.Builder().url(backend.stub.baseUrl().replaceAll("/$", "") + path)
                .header("Authorization", "Bearer " + token).post(RequestBody.create(body.toString(), MediaType.get("application/json"))).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            // Any non-2xx answer fails the test with the path and status code.
            assertTrue(path + " " + response.code(), response.isSuccessful());
        }
    }
}
