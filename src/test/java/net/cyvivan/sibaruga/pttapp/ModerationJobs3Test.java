package net.cyvivan.sibaruga.pttapp;

import static net.cyvivan.sibaruga.pttapp.StandIn.BUDI;
import static net.cyvivan.sibaruga.pttapp.StandIn.RINA;
import static net.cyvivan.sibaruga.pttapp.StandIn.SARI;
import static net.cyvivan.sibaruga.pttapp.StandIn.click;
import static net.cyvivan.sibaruga.pttapp.StandIn.shows;
import static net.cyvivan.sibaruga.pttapp.StandIn.texts;
import static net.cyvivan.sibaruga.pttapp.StandIn.visible;
import static net.cyvivan.sibaruga.pttapp.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import org.robolectric.shadows.ShadowDialog;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Session auto-block and lifting a media block (jobs I2, I5) from the moderation menu, in and before the connected channel, on the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ModerationJobs3Test {
    @Rule public final StandIn backend = new StandIn();

    private MainActivity main;

    /** I2: in a channel whose policy blocks TX automatically, the admin lets a user talk for the session. */
    @Test
    public void aUserIsReleasedFromTheSessionAutoBlock() throws Exception {
        synchronized (backend.stub) {
            backend.stub.channels.get("umum").put("policy", new JSONObject().put("autoTxBlock", true));
        }
        Dialog menu = openModeration("Sari Wulandari");
        assertTrue(texts(menu.getWindow().getDecorView()).toString(), shows(menu.getWindow().getDecorView(), "IZIN SESI"));
        click(menu, "BUKA AUTO BLOKIR TX (SESI)");
        waitFor(() -> hint().contains("diterapkan"));

        assertEquals("Perubahan moderasi diterapkan.", hint());
        assertTrue(authority("umum", SARI).toString(), authority("umum", SARI).optBoolean("sessionTx"));
        assertTrue(shows(reopen("Sari Wulandari").getWindow().getDecorView(), "IKUT AUTO BLOKIR TX (SESI)"));
    }

    /** I5: a user whose RX the server blocks gets it back from BUKA BLOKIR RX. */
    @Test
    public void aMediaBlockIsLifted() throws Exception {
        synchronized (backend.stub) {
            backend.occupant("umum", SARI).put("rxRestricted", true);
        }
        Dialog menu = openModeration("Sari Wulandari");
        click(menu, "BUKA BLOKIR RX");
        waitFor(() -> hint().contains("diterapkan"));

        assertEquals("Perubahan moderasi diterapkan.", hint());
        assertTrue(backend.stub.requests.contains("PUT /v1/channels/umum/moderation/" + SARI + "/media-block"));
        assertFalse(backend.occupant("umum", SARI).toString(), backend.occupant("umum", SARI).optBoolean("rxRestricted"));
    }

    /**
     * In the connected Darurat (autoTxBlock, autoRxBlock) a roster tile, card and MODERASI give the whole
     * section: Sari, whom the policy holds, still gets BLOKIR TX / RX, and the moderators' block is set and
     * lifted while her room token stays without TX; for Budi IZIN SESI lets him talk on his next room token,
     * BLOKIR TX and KICK DARI CHANNEL reach the stand-in. The private room's manager gets KELUARKAN DARI
     * PRIVATE from a long press on his tile.
     */
    @Test
    public void theConnectedChannelsUsersAreModeratedFromTheRoster() throws Exception {
        synchronized (backend.stub) {
            backend.stub.channels.get("darurat").getJSONObject("policy").put("autoTxBlock", true).put("autoRxBlock", true);
        }
        assertFalse(canPublish(BUDI));
        backend.stub.channelRoutes.joinAs(RINA, "darurat");
        backend.stub.channelRoutes.joinAs(SARI, "darurat");
        ChannelJobs5Test.call(backend, RINA, "POST", "/v1/channels/darurat/private-room/start", "{\"visibilityMode\":\"visible\",\"userIds\":[\"" + BUDI + "\"]}");
        main = ModerationJobs2Test.selectChannel(backend, "rina", "admin7890", "Darurat");
        waitFor(() -> StandIn.nextService("pttlab.CONNECT") != null);
        StandIn.broadcast(StandIn.connectedState(main, "darurat").putExtra("users", ChannelJobs9Test.users(BUDI, "Budi Santoso", false, SARI, "Sari Wulandari", false).toString()));
        waitFor(() -> main.rosterTiles.containsKey(BUDI) && main.findSelectedChannel().privateRoom.getActive());

        main.rosterTiles.get(BUDI).performLongClick();
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "KELUARKAN DARI PRIVATE"));
        // The policy holds Sari; the moderators' block is its own lane.
        Dialog held = fromTile(SARI);
        assertTrue(visible(held, "BLOKIR TX") && visible(held, "BLOKIR RX") && !visible(held, "BUKA BLOKIR TX"));
        click(held, "BLOKIR TX");
        click(ShadowDialog.getLatestDialog(), "5 MENIT");
        waitFor(() -> backend.occupant("darurat", SARI).optBoolean("txRestricted"));
        click(fromTile(SARI), "BUKA BLOKIR TX");
        waitFor(() -> !backend.occupant("darurat", SARI).optBoolean("txRestricted"));
        assertFalse(canPublish(SARI));
        Dialog menu = fromTile(BUDI);
        assertTrue(texts(menu.getWindow().getDecorView()).toString(), shows(menu.getWindow().getDecorView(), "IZIN SESI"));
        main.binding.hintText.setText("");
        click(menu, "BUKA AUTO BLOKIR TX (SESI)");
        waitFor(() -> hint().contains("diterapkan"));
        assertTrue(authority("darurat", BUDI).optBoolean("sessionTx"));
        assertTrue(canPublish(BUDI));

        click(fromTile(BUDI), "BLOKIR TX");
        click(ShadowDialog.getLatestDialog(), "5 MENIT");
        waitFor(() -> backend.occupant("darurat", BUDI).optBoolean("txRestricted"));
        click(fromTile(BUDI), "KICK DARI CHANNEL");
        waitFor(() -> !backend.occupant("darurat", BUDI).has("id"));
        assertTrue(backend.stub.requests.toString(), backend.stub.requests.contains("DELETE /v1/channels/darurat/participants/" + BUDI));
    }

    // Helpers.

    private String hint() {
        return main.binding.hintText.getText().toString();
    }

    /** Signs Rina in, selects Umum and opens the user's MODERASI. */
    private Dialog openModeration(String target) throws Exception {
        main = ModerationJobs2Test.selectChannel(backend, "rina", "admin7890", "Umum");
        return reopen(target);
    }

    private Dialog reopen(String target) throws Exception {
        return ModerationJobs2Test.reopen(main, target);
    }

    /** The user's roster tile, the card, MODERASI. */
    private Dialog fromTile(String userId) throws Exception {
        main.rosterTiles.get(userId).performClick();
        return ModerationJobs2Test.cardModeration(main);
    }

    /** Whether the user's room token for Darurat lets the user talk. */
    private boolean canPublish(String userId) throws Exception {
        return ChannelJobs5Test.call(backend, userId, "POST", "/v1/rooms/darurat/token", "{}").getJSONObject("permissions").getBoolean("canPublish");
    }

    private JSONObject authority(String slug, String userId) throws Exception {
        return ModerationJobs2Test.authority(backend, slug, userId);
    }
}
