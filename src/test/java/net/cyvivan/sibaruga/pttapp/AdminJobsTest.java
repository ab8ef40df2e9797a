/*
 * Runs the global administration flows K1 to K4 from a UI sign-in against the StandIn backend.
 * Each test opens the main menu, picks a row in the media deck controls, and fills the dialog that
 * row opens. Fields and checkboxes are found by collecting views from the dialog's decor view, so
 * the tests rely on their order. Results are checked three ways: in the stub's stored state, in
 * the recorded requests and in the app's hint text or audio state. saveOverlay is package-visible
 * so other tests can save an overlay the same way.
 */
package net.cyvivan.sibaruga.pttapp;

import static net.cyvivan.sibaruga.pttapp.StandIn.click;
import static net.cyvivan.sibaruga.pttapp.StandIn.clickText;
import static net.cyvivan.sibaruga.pttapp.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

/** Global administration K1-K4 (design/jobs.md section 11) from the app's start on the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AdminJobsTest {
    /**
     * A fresh StandIn per test, whose stub holds users, presentation state and recorded requests.
     */
    @Rule public final StandIn backend = new StandIn();

    /** K1: the admin saves two overlays with their durations; a user without the role is refused before any request. */
    @Test
    public void theAdminSavesTwoGlobalOverlays() throws Exception {
        MainActivity main = backend.signIn("rina", "admin7890").get();
        // The duration goes in as text, the way the form field takes it.
        saveOverlay(main, "Rapat", "Rapat pengurus jam 20.00", "15");
        // The hint text is how the app confirms the save to the user.
        assertEquals("Pesan Overlay Global tersimpan.", main.binding.hintText.getText().toString());
        // The stub's stored global presentation after the first save.
        JSONObject first = backend.stub.admin.presentation();
        assertEquals("Rapat pengurus jam 20.00", first.getString("overlayText"));
        assertEquals(15, first.getInt("overlayDurationSeconds"));

        // The second save overwrites the first, so only its values remain on the server.
        saveOverlay(main, "Siaga", "Cuaca buruk, tetap di CH2", "30");
        JSONObject second = backend.stub.admin.presentation();
        assertEquals("Siaga", second.getString("overlayTitle"));
        assertEquals("Cuaca buruk, tetap di CH2", second.getString("overlayText"));
        assertEquals(30, second.getInt("overlayDurationSeconds"));
        // Active is true because saveOverlay ticks the first checkbox.
        assertTrue(second.getBoolean("overlayActive"));
        // The app's audio state takes the overlay text it just saved.
        assertEquals("Cuaca buruk, tetap di CH2", main.audioState.overlayText);

        // Rina signs out and Budi, who has no global_overlay on any channel, signs in: refused with no request.
        main.binding.headerButton.performClick();
        // Idling lets the header dialog appear before its button is clicked.
        StandIn.idle();
        click(ShadowDialog.getLatestDialog(), "KELUAR DARI AKUN");
        click(ShadowDialog.getLatestDialog(), "KELUAR");
        // Signing out is done once the token is cleared and a new dialog, the sign-in form, is
        // showing.
        waitFor(() -> main.accessToken == null && ShadowDialog.getLatestDialog().isShowing());
        StandIn.logIn("budi", "rahasia123");
        // Waits for a ready session whose current user is the member, not just for any user.
        waitFor(() -> main.sessionReady && main.currentUser != null && StandIn.BUDI.equals(main.currentUser.id));
        // Clearing the log means the later null check sees only requests made after this sign-in.
        backend.stub.requests.clear();
        main.binding.menuButton.performClick();
        StandIn.idle();
        clickText(main.binding.mediaDeckControls, "Pesan overlay global");
        // The refusal happens in the app, before any network call, as the hint text and the empty
        // request log show.
        assertEquals("Role Anda tidak memiliki akses Pesan Overlay Global.", main.binding.hintText.getText().toString());
        assertNull(backend.sent("PUT /v1/admin/presentation/global/overlay"));
        // The server still holds the overlay from the second save.
        assertEquals("Siaga", backend.stub.admin.presentation().getString("overlayTitle"));
    }

    /** K2: the admin saves the global background and the global stage background from the menu rows. */
    @Test
    public void theAdminSavesTheGlobalBackgrounds() throws Exception {
        MainActivity main = backend.signIn("rina", "admin7890").get();
        // The first menu row edits the global background URL.
        saveBackground(main, "Background global", "https://cdn.example.org/langit.jpg");
        assertEquals("Background Global tersimpan.", main.binding.hintText.getText().toString());
        // The second row edits the stage background, with its own confirmation text.
        saveBackground(main, "Background panggung global", "https://cdn.example.org/panggung.jpg");
        assertEquals("Background Panggung Global tersimpan.", main.binding.hintText.getText().toString());

        JSONObject saved = backend.stub.admin.presentation();
        assertEquals("https://cdn.example.org/langit.jpg", saved.getString("backgroundUrl"));
        assertEquals("https://cdn.example.org/panggung.jpg", saved.getString("stageBackgroundUrl"));
        // Only the stage background URL is checked against the audio state here.
        assertEquals("https://cdn.example.org/panggung.jpg", main.audioState.stageBackgroundUrl);
    }

    /**
     * Saves a background URL from a menu row; the URL field is the dialog's first EditText.
     */
    private void saveBackground(MainActivity main, String row, String url) throws Exception {
        main.binding.menuButton.performClick();
        StandIn.idle();
        clickText(main.binding.mediaDeckControls, row);
        Dialog editor = ShadowDialog.getLatestDialog();
        List<EditText> fields = new ArrayList<>();
        StandIn.collect(editor.getWindow().getDecorView(), EditText.class, fields);
        fields.get(0).setText(url);
        click(editor, "SIMPAN");
        waitFor(() -> !editor.isShowing());
        // If the dialog stays open, the hint text in the message shows why.
        assertFalse("editor still open: " + main.binding.hintText.getText(), editor.isShowing());
    }

    /** K4: from the user cards the admin edits Sari's profile fields and removes Budi's photo. */
    @Test
    public void theAdminEditsTwoUsersFromTheirCards() throws Exception {
        // Stores avatar bytes for the member so there is a photo to remove.
        backend.stub.account.setAvatar(StandIn.BUDI, new byte[] {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 0});
        // Puts the member into the channel umum before the admin signs in.
        backend.stub.channelRoutes.joinAs(StandIn.BUDI, "umum");
        MainActivity main = backend.signIn("rina", "admin7890").get();

        Dialog editor = openUserEditor(main, "Sari Wulandari");
        List<EditText> fields = new ArrayList<>();
        StandIn.collect(editor.getWindow().getDecorView(), EditText.class, fields);
        // The first field starts with the user's current display name, which shows the editor
        // loaded the profile.
        assertEquals("Sari Wulandari", fields.get(0).getText().toString());
        fields.get(0).setText("Sari W. (Bandung)");
        // The second and third fields are the status text and the address, in that order.
        fields.get(1).setText("Piket malam");
        fields.get(2).setText("Jl. Braga 10, Bandung");
        click(editor, "SIMPAN");
        waitFor(() -> !editor.isShowing());
        JSONObject sari = backend.stub.user(StandIn.SARI);
        assertEquals("Sari W. (Bandung)", sari.getString("displayName"));
        assertEquals("Piket malam", sari.getString("statusText"));
        assertEquals("Jl. Braga 10, Bandung", sari.getString("address"));
        // The callsign has no field here and must come through the save unchanged.
        assertEquals("YC1SAR", sari.getString("callsign"));
        assertFalse(editor.isShowing());

        Dialog budi = openUserEditor(main, "Budi Santoso");
        click(budi, "HAPUS FOTO");
        // The confirmation hint marks the delete request as done.
        waitFor(() -> "Foto pengguna dihapus.".contentEquals(main.binding.hintText.getText()));
        assertTrue(backend.sent("DELETE /v1/admin/users/" + StandIn.BUDI + "/avatar") != null);
        assertEquals("", backend.stub.user(StandIn.BUDI).getString("avatarUrl"));
        // The stub no longer holds any avatar bytes for the member.
        assertNull(backend.stub.account.avatarBytes(StandIn.BUDI));
        assertFalse(budi.isShowing());
        // The old dialog is closed, yet the latest dialog still shows the member's editor title,
        // so a new editor for the same user is open.
        assertTrue(StandIn.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Edit pengguna \u00b7 Budi Santoso"));
    }

    /**
     * Opens the online users list, taps the named card, and chooses EDIT PENGGUNA from the card's
     * dialog.
     */
    private Dialog openUserEditor(MainActivity main, String name) throws Exception {
        main.binding.menuButton.performClick();
        StandIn.idle();
        clickText(main.binding.mediaDeckControls, "Pengguna online");
        // The user cards load asynchronously into the content frame.
        waitFor(() -> StandIn.shows(main.binding.contentFrame, name));
        clickText(main.binding.contentFrame, name);
        click(ShadowDialog.getLatestDialog(), "EDIT PENGGUNA");
        Dialog editor = ShadowDialog.getLatestDialog();
        // The dialog's title must name the user; on failure all its texts are printed.
        assertTrue("no editor: " + StandIn.texts(editor.getWindow().getDecorView()),
                StandIn.shows(editor.getWindow().getDecorView(), "Edit pengguna \u00b7 " + name));
        return editor;
    }

    /** K3: in the scheduler panel the admin uploads a background image and schedules it as an event; a date that does not exist is refused. */
    @Test
    public void theAdminSchedulesAGlobalBackground() throws Exception {
        // Covers upload, scheduling, and refusing an invalid date in a single flow.
        MainActivity main = backend.signIn("rina", "admin7890").get();
        main.binding.menuButton.performClick();
        StandIn.idle();
        clickText(main.binding.mediaDeckControls, "Jadwal background");
        Dialog panel = ShadowDialog.getLatestDialog();
        // "Jadwal nonaktif" appears once the panel has loaded its schedule state.
        waitFor(() -> StandIn.shows(panel.getWindow().getDecorView(), "Jadwal nonaktif"));
        assertTrue("panel shows " + StandIn.texts(panel.getWindow().getDecorView()), StandIn.shows(panel.getWindow().getDecorView(), "GAMBAR TERSIMPAN"));

        click(panel, "UNGGAH GAMBAR");
        // The image picker's result is simulated with a 32 × 18 JPEG written to the cache
        // directory.
        java.io.File photo = new java.io.File(main.getCacheDir(), "senja.jpg");
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(32, 18, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", photo);
        // The picker intent the app started is captured so a result can be delivered for it.
        android.content.Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        // RESULT_OK with the file URI stands in for the user choosing that photo.
        shadowOf(main).receiveResult(pick, android.app.Activity.RESULT_OK, new android.content.Intent().setData(android.net.Uri.fromFile(photo)));
        // Picking the photo opens a label dialog on top of the panel.
        waitFor(() -> ShadowDialog.getLatestDialog() != panel);
        Dialog upload = ShadowDialog.getLatestDialog();
        fields(upload).get(0).setText("Senja");
        ((androidx.appcompat.app.AlertDialog) upload).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // The panel lists the uploaded image under its label once the upload ends.
        waitFor(() -> !upload.isShowing() && StandIn.shows(panel.getWindow().getDecorView(), "Senja"));
        // The first stored item carries the label typed in the dialog.
        assertEquals("Senja", backend.stub.admin.presentationItems().get(0).getString("label"));

        click(panel, "TAMBAH JADWAL");
        Dialog editor = ShadowDialog.getLatestDialog();
        List<EditText> event = fields(editor);
        // The positive button is kept so its enabled state can be watched while it saves.
        android.widget.Button save = ((androidx.appcompat.app.AlertDialog) editor).getButton(android.content.DialogInterface.BUTTON_POSITIVE);
        // A date that does not exist is refused instead of rolling over to March.
        event.get(0).setText("2030-02-30 18:00");
        event.get(1).setText("2030-03-05 21:00");
        event.get(2).setText("Siaran malam tahun baru");
        save.performClick();
        // The button being enabled again means the save attempt has finished.
        waitFor(save::isEnabled);
        assertTrue(editor.isShowing());
        // After the refused date the dialog stays open and nothing is stored.
        assertTrue(backend.stub.admin.scheduleEvents().isEmpty());

        event.get(0).setText("2030-01-01 18:00");
        event.get(1).setText("2030-01-01 21:00");
        save.performClick();
        // Valid start and end times close the dialog, and the panel then lists the event.
        waitFor(() -> !editor.isShowing() && StandIn.shows(panel.getWindow().getDecorView(), "Siaran malam tahun baru"));

        List<JSONObject> events = backend.stub.admin.scheduleEvents();
        assertEquals(1, events.size());
        assertEquals("Siaran malam tahun baru", events.get(0).getString("name"));
        // The event points at the uploaded item by its id.
        assertEquals(backend.stub.admin.presentationItems().get(0).getString("id"), events.get(0).getString("itemId"));
        // New events are stored enabled.
        assertTrue(events.get(0).getBoolean("enabled"));
        assertTrue("panel shows " + StandIn.texts(panel.getWindow().getDecorView()), StandIn.shows(panel.getWindow().getDecorView(), "Siaran malam tahun baru"));
    }

    /**
     * Every EditText in the dialog, in the order collect visits them.
     */
    private static List<EditText> fields(Dialog dialog) {
        List<EditText> out = new ArrayList<>();
        StandIn.collect(dialog.getWindow().getDecorView(), EditText.class, out);
        return out;
    }

    /**
     * Fills title, text and duration in that field order, ticks the first checkbox to make the
     * overlay active, and saves.
     */
    static void saveOverlay(MainActivity main, String title, String text, String seconds) throws Exception {
        main.binding.menuButton.performClick();
        StandIn.idle();
        clickText(main.binding.mediaDeckControls, "Pesan overlay global");
        Dialog form = ShadowDialog.getLatestDialog();
        // "PRESENTASI GLOBAL" confirms that the dialog is the global overlay form before its
        // fields are filled.
        assertTrue(StandIn.shows(form.getWindow().getDecorView(), "PRESENTASI GLOBAL"));
        List<EditText> fields = new ArrayList<>();
        StandIn.collect(form.getWindow().getDecorView(), EditText.class, fields);
        fields.get(0).setText(title);
        fields.get(1).setText(text);
        fields.get(2).setText(seconds);
        List<CheckBox> boxes = new ArrayList<>();
        StandIn.collect(form.getWindow().getDecorView(), CheckBox.class, boxes);
        boxes.get(0).setChecked(true);
        click(form, "SIMPAN OVERLAY GLOBAL");
        // The form closes only after a successful save; the assertion after it reports the hint
        // text if it stays open.
        waitFor(() -> !form.isShowing());
        assertFalse("form still open: " + main.binding.hintText.getText(), form.isShowing());
    }
}
