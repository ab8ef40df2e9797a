/*
 * Tests the user card, privacy dialog and announcement tab against the backend stub, checking both
 * the app's screens and the stub's stored state. sariCard() places Sari in a channel on the server
 * before Budi signs in, so she is listed as online, then opens her card dialog. Later steps find
 * controls in whichever dialog is latest, so each click depends on the dialog the one before it
 * opened. Where results arrive asynchronously, the tests wait for both the server's record and the
 * app's hint or list before asserting.
 */
package net.cyvivan.sibaruga.pttapp;

import static net.cyvivan.sibaruga.pttapp.StandIn.BUDI;
import static net.cyvivan.sibaruga.pttapp.StandIn.SARI;
import static net.cyvivan.sibaruga.pttapp.StandIn.click;
import static net.cyvivan.sibaruga.pttapp.StandIn.clickText;
import static net.cyvivan.sibaruga.pttapp.StandIn.shows;
import static net.cyvivan.sibaruga.pttapp.StandIn.texts;
import static net.cyvivan.sibaruga.pttapp.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Messaging jobs D9-D11, D5 and D6 (design/jobs.md section 4) from the app's start on the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MessagingJobs2Test {
    @Rule public final StandIn backend = new StandIn();

    /** Budi signs in while Sari is in a channel, and opens her card from the online users page. */
    private MainActivity sariCard() throws Exception {
        // Sari joins umum on the server before Budi signs in, so the online users page lists her
        // on its first load.
        backend.stub.channelRoutes.joinAs(SARI, "umum");
        MainActivity main = backend.signIn("budi", "rahasia123").get();
        clickText(main.binding.mediaDeckControls, "Pengguna online");
        waitFor(() -> shows(main.binding.contentFrame, "Sari Wulandari"));
        clickText(main.binding.contentFrame, "Sari Wulandari");
        // COLEK appears only on the user card, so its presence proves the card dialog is the
        // latest one.
        assertTrue("no card: " + texts(dialogView()), shows(dialogView(), "COLEK"));
        return main;
    }

    private static View dialogView() {
        // Always the most recent dialog, so callers must open the dialog they want first.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    private static boolean showingDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Checks isShowing because the latest dialog may already be dismissed, and checks null
        // when none has been opened.
        return dialog != null && dialog.isShowing() && shows(dialog.getWindow().getDecorView(), text);
    }

    @Test
    public void aPokeFromTheUserCardReachesTheServer() throws Exception {
        MainActivity main = sariCard();
        click(ShadowDialog.getLatestDialog(), "COLEK");
        // Waits for both the request and the hint, since either may arrive first.
        waitFor(() -> backend.sent("POST /v1/pokes/" + SARI) != null && "Colekan dikirim.".contentEquals(main.binding.hintText.getText()));
        assertNotNull("no poke in " + backend.stub.requests, backend.sent("POST /v1/pokes/" + SARI));
        assertEquals("Colekan dikirim.", main.binding.hintText.getText().toString());
        // The server keeps the poke: a second one from Budi waits out the cooldown.
        try {
            backend.stub.messages.pokeAs(BUDI, SARI);
            // Reaching this line means the stub accepted a second poke, so it had not recorded the
            // first.
            throw new AssertionError("the server holds no poke from Budi");
        } catch (stubs.backend.StubError cooldown) {
            assertEquals("feature_cooldown", cooldown.code);
        }
    }

    @Test
    public void aUserBlockedFromTheCardIsUnblockedInThePrivacyDialog() throws Exception {
        MainActivity main = sariCard();
        click(ShadowDialog.getLatestDialog(), "BLOKIR PENGGUNA");
        // Blocking is confirmed on the server first; the local blockedUserIds set is checked right
        // after.
        waitFor(() -> backend.stub.messages.blockedBy(BUDI).contains(SARI));
        assertTrue("not blocked on the server", backend.stub.messages.blockedBy(BUDI).contains(SARI));
        assertTrue(main.blockedUserIds.contains(SARI));

        clickText(main.binding.contentFrame, "Sari Wulandari");
        // The card reopened by the tap above leads to the privacy dialog, which lists the unblock
        // action.
        click(ShadowDialog.getLatestDialog(), "PRIVASI DAN KEAMANAN");
        waitFor(() -> showingDialog("BUKA BLOKIR PENGGUNA"));
        click(ShadowDialog.getLatestDialog(), "BUKA BLOKIR PENGGUNA");
        // Unblocking asks for confirmation in a further dialog before anything is sent.
        assertTrue(showingDialog("Buka blokir pengguna?"));
        click(ShadowDialog.getLatestDialog(), "BUKA BLOKIR");
        // Both the server list and the local set must drop Sari before the hint is checked.
        waitFor(() -> !backend.stub.messages.blockedBy(BUDI).contains(SARI) && !main.blockedUserIds.contains(SARI));
        assertFalse("still blocked on the server", backend.stub.messages.blockedBy(BUDI).contains(SARI));
        assertFalse(main.blockedUserIds.contains(SARI));
        assertEquals("Blokir pengguna dibuka.", main.binding.hintText.getText().toString());
    }

    @Test
    public void aReportFromThePrivacyDialogIsStoredOnTheServer() throws Exception {
        MainActivity main = sariCard();
        click(ShadowDialog.getLatestDialog(), "PRIVASI DAN KEAMANAN");
        waitFor(() -> showingDialog("LAPORKAN PENGGUNA"));
        click(ShadowDialog.getLatestDialog(), "LAPORKAN PENGGUNA");
        Dialog form = ShadowDialog.getLatestDialog();
        assertTrue("no report form: " + texts(dialogView()), showingDialog("KIRIM LAPORAN"));
        List<Spinner> spinners = new ArrayList<>();
        StandIn.collect(form.getWindow().getDecorView(), Spinner.class, spinners);
        // Spinner index 1 is the reason the server stores as "spam".
        spinners.get(0).setSelection(1);
        List<EditText> fields = new ArrayList<>();
        StandIn.collect(form.getWindow().getDecorView(), EditText.class, fields);
        // The first text field in the form holds the details text.
        fields.get(0).setText("Kirim iklan berulang kali");
        click(form, "KIRIM LAPORAN");
        waitFor(() -> !backend.stub.messages.reports().isEmpty() && main.binding.hintText.getText().toString().startsWith("Laporan berhasil dikirim."));

        // Exactly one report exists, so the form was sent once.
        assertEquals(1, backend.stub.messages.reports().size());
        JSONObject report = backend.stub.messages.reports().get(0);
        assertEquals(BUDI, report.getString("reporterId"));
        assertEquals(SARI, report.getString("reportedUserId"));
        assertEquals("user", report.getString("type"));
        assertEquals("spam", report.getString("reason"));
        assertEquals("Kirim iklan berulang kali", report.getString("details"));
        // The hint ends with the id the server gave the report.
        assertEquals("Laporan berhasil dikirim. ID: " + report.getString("id"), main.binding.hintText.getText().toString());
        assertFalse(form.isShowing());
    }

    @Test
    public void anAdminReadsPostsAndClearsAnnouncements() throws Exception {
        // One announcement exists before Rina signs in, so the tab has earlier content to keep.
        backend.stub.messages.broadcastAs(StandIn.RINA, "Latihan gabungan Minggu pagi.");
        MainActivity main = backend.signIn("rina", "admin7890").get();
        View overlay = main.binding.overlayFrame;
        clickText(main.binding.mediaDeckControls, "Pengumuman");
        waitFor(() -> shows(overlay, "Latihan gabungan Minggu pagi."));
        assertTrue("tab shows " + texts(overlay), texts(overlay).contains("PENGUMUMAN"));
        assertTrue("tab shows " + texts(overlay), shows(overlay, "Latihan gabungan Minggu pagi."));

        main.messageInput.setText("Repeater utama off jam 22.00");
        List<ImageButton> buttons = new ArrayList<>();
        StandIn.collect(overlay, ImageButton.class, buttons);
        // The send button is found by its KIRIM content description among the overlay's image
        // buttons.
        for (ImageButton button : buttons) if ("KIRIM".contentEquals(button.getContentDescription())) button.performClick();
        waitFor(() -> main.messageInput.length() == 0 && shows(overlay, "Repeater utama off jam 22.00"));
        assertNotNull("no post in " + backend.stub.requests, backend.sent("POST /v1/broadcasts"));
        // Waiting out the next poll of GET /v1/broadcasts checks that a refresh keeps both the
        // posted message and the one loaded before.
        backend.waitForNextPoll("GET /v1/broadcasts", () -> shows(overlay, "Repeater utama off jam 22.00"));
        assertTrue("tab shows " + texts(overlay), shows(overlay, "Repeater utama off jam 22.00"));
        assertTrue("loaded one gone: " + texts(overlay), shows(overlay, "Latihan gabungan Minggu pagi."));

        // The MENU button opens a popup window rather than a dialog, so its item is found in the
        // popup's content view.
        for (ImageButton button : buttons) if ("MENU".contentEquals(button.getContentDescription())) button.performClick();
        StandIn.idle();
        clickText(main.popupWindow.getContentView(), "HAPUS RIWAYAT PENGUMUMAN");
        assertTrue(showingDialog("Hapus riwayat pengumuman?"));
        click(ShadowDialog.getLatestDialog(), "HAPUS");
        // The hint text is the signal that the clear request has completed.
        waitFor(() -> "Riwayat dibersihkan dari akun Anda.".contentEquals(main.binding.hintText.getText()));
        assertNotNull(backend.sent("POST /v1/broadcasts/clear"));
        assertEquals("Riwayat dibersihkan dari akun Anda.", main.binding.hintText.getText().toString());

        clickText(main.binding.mediaDeckControls, "Pengumuman");
        // Reopening the tab after the clear shows the empty-list text and none of the old posts.
        waitFor(() -> shows(overlay, "Belum ada pengumuman."));
        assertTrue("tab shows " + texts(overlay), shows(overlay, "Belum ada pengumuman."));
        assertFalse(shows(overlay, "Repeater utama off jam 22.00"));
    }
}
