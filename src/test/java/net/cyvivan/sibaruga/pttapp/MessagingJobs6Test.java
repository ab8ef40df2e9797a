/*
 * Covers three separate flows on the main screen: clearing a private conversation, a refused
 * channel creation, and a failed update download. Each test starts from sign-in and drives real
 * views and dialogs. It waits on a condition that combines the expected request, screen text or
 * dialog, and prints the state to standard output before the assertions. The private-thread test
 * reuses the thread and menu helpers of MessagingJobs5Test.
 */
package net.cyvivan.sibaruga.pttapp;

import static net.cyvivan.sibaruga.pttapp.StandIn.SARI;
import static net.cyvivan.sibaruga.pttapp.StandIn.click;
import static net.cyvivan.sibaruga.pttapp.StandIn.clickText;
import static net.cyvivan.sibaruga.pttapp.StandIn.shows;
import static net.cyvivan.sibaruga.pttapp.StandIn.texts;
import static net.cyvivan.sibaruga.pttapp.StandIn.waitFor;
import static net.cyvivan.sibaruga.pttapp.StandIn.waitWithClock;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import java.util.ArrayList;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The private conversation cleared from its menu (D7), a channel refused by the server (J1) and a
 * failed update download (N1), from the app's start on the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagingJobs6Test {
    /**
     * JUnit makes a new test object for each test method, so each test gets its own rule and stub.
     */
    @Rule public final StandIn backend = new StandIn();

    /** D7: HAPUS on "Hapus percakapan?" clears the thread from the account, reloads the list and says so in the banner. */
    @Test
    public void clearingAPrivateConversationShowsTheBannerAndTheList() throws Exception {
        MainActivity main = backend.signIn("budi", "rahasia123").get();
        View overlay = main.binding.overlayFrame;
        MessagingJobs5Test.openSariThread(main);
        MessagingJobs5Test.tap(overlay, "MENU");
        clickText(main.popupWindow.getContentView(), "HAPUS PERCAKAPAN");
        // Records the log size before confirming, so the reload search skips the conversation-list
        // GET made when the list was first opened.
        int mark = backend.stub.requests.size();
        click(ShadowDialog.getLatestDialog(), "HAPUS");
        // All three conditions are required together: the clear request, a later list reload, and
        // the banner text.
        waitWithClock(() -> backend.sent("POST /v1/messages/" + SARI + "/clear") != null
                && backend.stub.requests.stream().skip(mark).anyMatch(r -> r.startsWith("GET /v1/messages/conversations"))
                && "Percakapan dibersihkan dari akun Anda.".contentEquals(main.binding.hintText.getText()));
        // Prints the banner, the texts and the request log, so that a failed assertion can be read
        // from the test output.
        System.out.println("Banner: " + main.binding.hintText.getText() + "; screen shows " + texts(overlay) + "; requests: " + backend.stub.requests);
        assertNotNull(backend.sent("POST /v1/messages/" + SARI + "/clear"));
        assertEquals("Percakapan dibersihkan dari akun Anda.", main.binding.hintText.getText().toString());
        assertTrue("no list reload in " + backend.stub.requests,
                backend.stub.requests.stream().skip(mark).anyMatch(r -> r.startsWith("GET /v1/messages/conversations")));
        assertFalse("screen shows " + texts(overlay), shows(overlay, "besok ikut latihan"));
    }

    /** J1: a channel code already in use is refused, and the server's reason shows on the name field of "Buat CH". */
    @Test
    public void aRefusedChannelShowsTheReasonOnTheNameField() throws Exception {
        MainActivity main = backend.signIn("rina", "admin7890").get();
        main.binding.drawerActionButton.performClick();
        StandIn.idle();
        Dialog create = ShadowDialog.getLatestDialog();
        List<EditText> fields = new ArrayList<>();
        StandIn.collect(create.getWindow().getDecorView(), EditText.class, fields);
        // The fields are taken by position: index 1 is the name and index 2 the channel code. A
        // change to the dialog's field order breaks this.
        EditText name = fields.get(1);
        name.setText("Posko Baru");
        // umum is a code that is already in use, which makes the server refuse the creation.
        fields.get(2).setText("umum");
        click(create, "BUAT CH");
        waitFor(() -> name.getError() != null);
        System.out.println("Name field error: " + name.getError() + "; toast: " + ShadowToast.getTextOfLatestToast());
        assertNotNull(backend.sent("POST /v1/admin/rooms"));
        // The field error must equal describeError's text for slug_taken, so the field uses the
        // same error mapping as the app's other messages.
        assertEquals(MainActivity.describeError("slug_taken"), String.valueOf(name.getError()));
        // No toast may appear; the reason shows only on the name field.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertTrue(create.isShowing());
        // The dialog stays open with its button enabled, so the user can correct the code and try
        // again.
        assertTrue(StandIn.findButton(create, "BUAT CH").isEnabled());
    }

    /** N1: KEMBALI on "UNDUHAN GAGAL" closes the failed download and brings back the update prompt. */
    @Test
    public void backOnAFailedDownloadReturnsToTheUpdatePrompt() throws Exception {
        // The release carries an http download address, and the app offers it as an update, as the
        // prompt wait below shows.
        backend.stub.account.release.put("versionCode", 1560).put("versionName", "1.5.6")
                .put("downloadUrl", "http://updates.example.net/sibaruga-1.5.6.apk");
        backend.signIn("budi", "rahasia123");
        waitFor(() -> shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "PEMBARUAN APLIKASI"));
        Dialog prompt = ShadowDialog.getLatestDialog();
        click(prompt, "UNDUH PEMBARUAN");
        waitWithClock(() -> shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "UNDUHAN GAGAL"));
        Dialog failed = ShadowDialog.getLatestDialog();
        System.out.println("Download dialog shows: " + texts(failed.getWindow().getDecorView()));
        // The failure text names the HTTPS requirement, so the download is refused because of the
        // address scheme.
        assertTrue(shows(failed.getWindow().getDecorView(), "URL pembaruan harus HTTPS."));

        click(failed, "KEMBALI");
        // After KEMBALI, the newest dialog must be the update prompt shown again.
        Dialog again = ShadowDialog.getLatestDialog();
        System.out.println("Then shows: " + texts(again.getWindow().getDecorView()));
        assertFalse(failed.isShowing());
        assertTrue(again.isShowing());
        assertTrue(shows(again.getWindow().getDecorView(), "PEMBARUAN APLIKASI"));
        assertTrue(shows(again.getWindow().getDecorView(), "Sibaruga 1.5.6 tersedia."));
    }
}
