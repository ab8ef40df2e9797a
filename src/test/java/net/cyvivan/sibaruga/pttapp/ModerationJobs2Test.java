/*
 * Robolectric tests of moderation and channel management. The admin or a user signs in, selects a
 * channel from the drawer, and walks dialogs by their button labels; each test then checks the
 * main screen's hint text and the StandIn server state. The static helpers take the MainActivity
 * or the backend as arguments and are also called from other test classes, while the private
 * wrappers use the main field that selectChannel sets. authority asks the server's authorities
 * endpoint as RINA over its own OkHttp client, and channel reads the stored channel under the
 * stub's lock. A test must select a channel, directly or through openModeration, before calling
 * any helper that reads main.
 */
package net.cyvivan.sibaruga.pttapp;

import static net.cyvivan.sibaruga.pttapp.StandIn.BUDI;
import static net.cyvivan.sibaruga.pttapp.StandIn.RINA;
import static net.cyvivan.sibaruga.pttapp.StandIn.SARI;
import static net.cyvivan.sibaruga.pttapp.StandIn.click;
import static net.cyvivan.sibaruga.pttapp.StandIn.clickText;
import static net.cyvivan.sibaruga.pttapp.StandIn.findText;
import static net.cyvivan.sibaruga.pttapp.StandIn.shows;
import static net.cyvivan.sibaruga.pttapp.StandIn.texts;
import static net.cyvivan.sibaruga.pttapp.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.app.Dialog;
import android.widget.EditText;
import androidx.appcompat.app.AlertDialog;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import javax.imageio.ImageIO;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Moderation and channel management (jobs I2, I5, I8, J4, J6, J7) from the app's start, on the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ModerationJobs2Test {
    /**
     * A new rule per test method, so channel, occupant and request state never leak between tests.
     */
    @Rule public final StandIn backend = new StandIn();

    /**
     * Set only by selectChannel; hint, openPanel and reopen read it and fail while it is still
     * null.
     */
    private MainActivity main;

    @Test
    public void txIsBlockedForADurationAndEnded() throws Exception {
        // BUDI joins umum as the block target, and the peer is marked transmitting so that AKHIRI
        // TX has something to end.
        backend.stub.channelRoutes.joinAs(BUDI, "umum");
        backend.stub.channelRoutes.setTransmitting(SARI, true);
        // BLOKIR TX opens a duration list; choosing the five-minute entry must give BUDI's
        // occupant record both txRestricted and a txRestrictedUntil field.
        click(openModeration("rina", "admin7890", "Umum", "Budi Santoso"), "BLOKIR TX");
        click(ShadowDialog.getLatestDialog(), "5 MENIT");
        waitFor(() -> hint().contains("diterapkan"));
        assertEquals("Perubahan moderasi diterapkan.", hint());
        assertTrue(backend.occupant("umum", BUDI).toString(), backend.occupant("umum", BUDI).optBoolean("txRestricted"));
        assertTrue(backend.occupant("umum", BUDI).toString(), backend.occupant("umum", BUDI).has("txRestrictedUntil"));

        Dialog menu = reopen("Sari Wulandari");
        // AKHIRI TX appears only after the reopened menu has loaded, so the test waits for it to
        // be visible before clicking.
        waitFor(() -> StandIn.visible(menu, "AKHIRI TX"));
        click(menu, "AKHIRI TX");
        waitFor(() -> hint().contains("diakhiri"));
        assertEquals("TX pengguna telah diakhiri.", hint());
        assertFalse(backend.occupant("umum", SARI).optBoolean("transmitting"));
    }

    @Test
    public void endTxIsRefusedToAUserWithoutThePermission() throws Exception {
        backend.stub.channelRoutes.setTransmitting(SARI, true);
        Dialog menu = openModeration("budi", "rahasia123", "Umum", "Sari Wulandari");
        waitFor(() -> backend.sent("GET /v1/channels/umum/moderation/" + SARI + "/end-tx") != null);
        // Idling after the probe request lets the menu apply the answer before its visibility is
        // checked.
        StandIn.idle();
        assertNotNull(backend.sent("GET /v1/channels/umum/moderation/" + SARI + "/end-tx"));
        assertFalse(texts(menu.getWindow().getDecorView()).toString(), StandIn.visible(menu, "AKHIRI TX"));
        assertFalse(shows(menu.getWindow().getDecorView(), "BLOKIR TX"));
        assertNull(backend.sent("POST /v1/channels/umum/moderation/"));
        assertTrue(backend.occupant("umum", SARI).optBoolean("transmitting"));
    }

    @Test
    public void channelPanelSetsClassLimitsAndBroadcasterVisibility() throws Exception {
        // The test holds the stub's lock while editing the shared channel JSON, and channel()
        // takes the same lock when reading it.
        synchronized (backend.stub) {
            JSONObject umum = backend.stub.channels.get("umum");
            umum.put("broadcastMode", true).put("policy", new JSONObject().put("hideBroadcasters", true));
        }
        selectChannel("rina", "admin7890", "Umum");
        click(openPanel(), "KELAS CH");
        AlertDialog tier = (AlertDialog) ShadowDialog.getLatestDialog();
        // Picks list position 1 and confirms; the server must then store the tier as pro.
        shadowOf(tier.getListView()).performItemClick(1);
        tier.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> hint().contains("diperbarui"));
        assertEquals("Pengaturan CH diperbarui.", hint());
        assertEquals("pro", channel("umum").optString("channelTier"));

        click(openPanel(), "BATAS CH");
        AlertDialog limits = (AlertDialog) ShadowDialog.getLatestDialog();
        List<EditText> fields = new ArrayList<>();
        StandIn.collect(limits.getWindow().getDecorView(), EditText.class, fields);
        // The first two EditText fields in view order are filled, 40 and 25, and the server must
        // store them as maxUsers and maxCitizens.
        fields.get(0).setText("40");
        fields.get(1).setText("25");
        // The hint still holds the word from the tier step; clearing it keeps the next wait from
        // passing before the limits answer arrives.
        main.binding.hintText.setText("");
        limits.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> hint().contains("diperbarui"));
        assertEquals(40, channel("umum").optInt("maxUsers"));
        assertEquals(25, channel("umum").optInt("maxCitizens"));

        click(openPanel(), "VISIBILITAS BROADCASTER");
        Dialog visibility = ShadowDialog.getLatestDialog();
        // Taps the option by its label and saves; the stored channel must then carry
        // hideBroadcasters true at its top level.
        findText(visibility.getWindow().getDecorView(), "Sembunyikan broadcaster dari daftar pengguna").performClick();
        click(visibility, "SIMPAN");
        waitFor(() -> hint().contains("Visibilitas"));
        assertEquals("Visibilitas broadcaster diperbarui.", hint());
        assertTrue(channel("umum").toString(), channel("umum").optBoolean("hideBroadcasters"));
    }

    @Test
    public void aPickedBackgroundImageIsUploaded() throws Exception {
        selectChannel("rina", "admin7890", "Umum");
        findText(main.binding.mediaDeckControls, "Kelola channel").performClick();
        StandIn.idle();
        click(ShadowDialog.getLatestDialog(), "BACKGROUND CH");
        click(ShadowDialog.getLatestDialog(), "UBAH GAMBAR");
        click(ShadowDialog.getLatestDialog(), "PILIH GAMBAR");
        File photo = new File(main.getCacheDir(), "latar.png");
        // A real 64 by 48 PNG in the cache directory, returned through the intercepted picker
        // result as a file Uri.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", photo);
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // SIMPAN appears once the editor has taken the picked image, so saving earlier would find
        // no dialog to click.
        waitFor(() -> shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "SIMPAN"));
        click(ShadowDialog.getLatestDialog(), "SIMPAN");
        waitFor(() -> hint().contains("tersimpan"));

        assertEquals("Background channel tersimpan.", hint());
        // The upload must be a PUT to the channel's background endpoint, and the stored
        // backgroundUrl must lie under the channel's media path.
        assertTrue(backend.stub.requests.toString(), backend.stub.requests.contains("PUT /v1/channels/umum/media/background"));
        String url = channel("umum").optString("backgroundUrl");
        assertTrue(channel("umum").toString(), url.startsWith("/v1/channel-media/umum/background/"));
    }

    @Test
    public void theAdminTakesAPolicyExceptionInTheChannel() throws Exception {
        selectChannel("rina", "admin7890", "Umum");
        // The channel button's menu offers the exception entry; the confirm dialog must name it,
        // close after LEPASKAN, and leave RINA with bypassTx, bypassRx and allowClosed.
        main.binding.channelActionButton.performClick();
        StandIn.idle();
        click(ShadowDialog.getLatestDialog(), "PENGECUALIAN KEBIJAKAN CH");
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(texts(confirm.getWindow().getDecorView()).toString(), shows(confirm.getWindow().getDecorView(), "pengecualian kebijakan"));
        click(confirm, "LEPASKAN");
        waitFor(() -> hint().contains("Pengecualian"));

        assertEquals("Pengecualian kebijakan diberikan untuk akun Anda.", hint());
        JSONObject self = authority("umum", RINA);
        assertTrue(self.toString(), self.optBoolean("bypassTx") && self.optBoolean("bypassRx") && self.optBoolean("allowClosed"));
        assertFalse(confirm.isShowing());
    }

    // Helpers.

    /** The user's authority entry in the channel, as the stand-in lists it to an admin. */
    private JSONObject authority(String slug, String userId) throws Exception {
        return authority(backend, slug, userId);
    }

    static JSONObject authority(StandIn backend, String slug, String userId) throws Exception {
        // Opens a fresh server session for RINA on each call, independent of the app's own
        // sign-in, and trims a trailing slash from the base URL so the path is not doubled.
        String token = backend.stub.newSession(RINA).getString("token");
        Request request = new Request.Builder().url(backend.stub.baseUrl().replaceAll("/$", "") + "/v1/channels/" + slug + "/authorities")
                .header("Authorization", "Bearer " + token).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            // Returns the member whose userId matches, or an empty JSONObject when none does, so
            // callers' optBoolean checks give false instead of throwing; the response closes when
            // the try block ends.
            JSONArray members = new JSONObject(response.body().string()).getJSONArray("members");
            for (int i = 0; i < members.length(); i++) {
                if (members.getJSONObject(i).optString("userId").equals(userId)) return members.getJSONObject(i);
            }
            return new JSONObject();
        }
    }

    /** The channel as the stand-in keeps it. */
    private JSONObject channel(String slug) {
        // The lock covers only the lookup; callers read the returned object after the lock is
        // released.
        synchronized (backend.stub) {
            return backend.stub.channels.get(slug);
        }
    }

    /** The channel button of the main screen, then PANEL CH. */
    private Dialog openPanel() {
        return openPanel(main);
    }

    static Dialog openPanel(MainActivity main) {
        // Opens the channel button's menu, idles so it is shown, clicks PANEL CH, and returns the
        // newest dialog, which is the panel.
        main.binding.channelActionButton.performClick();
        StandIn.idle();
        click(ShadowDialog.getLatestDialog(), "PANEL CH");
        return ShadowDialog.getLatestDialog();
    }

    private String hint() {
        // The app reports each moderation outcome here; tests first wait for a key word, then
        // compare the whole sentence.
        return main.binding.hintText.getText().toString();
    }


    /** Signs in and selects the channel in the drawer. */
    private void selectChannel(String user, String password, String channel) throws Exception {
        main = selectChannel(backend, user, password, channel);
    }

    static MainActivity selectChannel(StandIn backend, String user, String password, String channel) throws Exception {
        // RECORD_AUDIO is granted before sign-in, so the main screen starts with the permission
        // already held; the channel is then tapped by its display name in the side panel.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        MainActivity main = backend.signIn(user, password).get();
        main.binding.drawerButton.performClick();
        StandIn.idle();
        findText(main.binding.sidePanel, channel).performClick();
        StandIn.idle();
        return main;
    }

    private Dialog openModeration(String user, String password, String channel, String target) throws Exception {
        selectChannel(user, password, channel);
        return reopen(target);
    }

    /** Opens "Pengguna online", taps the user and the card's MODERASI; waits for the loaded menu. */
    private Dialog reopen(String target) throws Exception {
        return reopen(main, target);
    }

    /** A long press on the own roster tile: the own account's menu. */
    static Dialog ownMenu(MainActivity main) throws Exception {
        // Waits for the user's own roster tile and for pending reads before the long press; TUTUP
        // marks the menu as fully built.
        waitFor(() -> main.rosterTiles.containsKey(main.currentUser.id));
        StandIn.waitForReads();
        main.rosterTiles.get(main.currentUser.id).performLongClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        waitFor(() -> shows(menu.getWindow().getDecorView(), "TUTUP"));
        return menu;
    }

    static Dialog reopen(MainActivity main, String target) throws Exception {
        // Opens the online-users list from the media deck, waits until the target's name is
        // listed, and taps it to open the user card.
        findText(main.binding.mediaDeckControls, "Pengguna online").performClick();
        StandIn.idle();
        waitFor(() -> shows(main.binding.contentFrame, target));
        clickText(main.binding.contentFrame, target);
        return cardModeration(main);
    }

    /** MODERASI on the user card just opened: the loaded moderation menu. */
    static Dialog cardModeration(MainActivity main) throws Exception {
        // Lets pending reads settle before MODERASI is tapped; the menu counts as loaded once it
        // shows TUTUP.
        StandIn.waitForReads();
        click(ShadowDialog.getLatestDialog(), "MODERASI");
        Dialog menu = ShadowDialog.getLatestDialog();
        waitFor(() -> shows(menu.getWindow().getDecorView(), "TUTUP"));
        return menu;
    }
}
