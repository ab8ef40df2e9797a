/*
 * Tests message actions on the main screen: copy, quote and hide from a channel message's long
 * press, sending and viewing a picked image, an image too large to show, and paging older
 * announcements. openUmumChat() signs Budi in, selects Umum and opens its PESAN CH panel.
 * sentImage() finds a thread image by its content description, and scrollIntoView() scrolls the
 * enclosing ScrollView to it, because the overlay is short. Assertions check both the overlay's
 * texts and what the backend stub stored or was asked for.
 */
package net.cyvivan.sibaruga.pttapp;

import static net.cyvivan.sibaruga.pttapp.MessagingJobsTest.mainMessages;
import static net.cyvivan.sibaruga.pttapp.StandIn.waitWithClock;
import static net.cyvivan.sibaruga.pttapp.StandIn.BUDI;
import static net.cyvivan.sibaruga.pttapp.StandIn.RINA;
import static net.cyvivan.sibaruga.pttapp.StandIn.SARI;
import static net.cyvivan.sibaruga.pttapp.StandIn.click;
import static net.cyvivan.sibaruga.pttapp.StandIn.clickText;
import static net.cyvivan.sibaruga.pttapp.StandIn.findButton;
import static net.cyvivan.sibaruga.pttapp.StandIn.findText;
import static net.cyvivan.sibaruga.pttapp.StandIn.shows;
import static net.cyvivan.sibaruga.pttapp.StandIn.texts;
import static net.cyvivan.sibaruga.pttapp.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import javax.imageio.ImageIO;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Messaging jobs D3, D5 and D6 on the main screen (design/jobs.md section 4) from the app's start on the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MessagingJobs3Test {
    @Rule public final StandIn backend = new StandIn();

    private static boolean showingDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && shows(dialog.getWindow().getDecorView(), text);
    }

    @Test
    public void aChannelMessageIsCopiedQuotedAndHiddenFromItsLongPress() throws Exception {
        String other = "Bawa HT cadangan.";
        // Sari's message gives a second entry to hide, while seed is the message that is copied
        // and quoted.
        backend.stub.messages.postChannelMessageAs(SARI, "umum", other);
        MainActivity main = openUmumChat(backend);
        View overlay = main.binding.overlayFrame;
        String seed = "Nanti malam kita kumpul di CH1 ya.";
        // seed is not posted in this test; the panel is expected to show it already in Umum.
        waitFor(() -> shows(overlay, seed) && shows(overlay, other));

        // performLongClick returns true only if a long-click handler took the press, so the action
        // menu opened.
        assertTrue(findText(overlay, seed).performLongClick());
        clickText(overlay, "SALIN");
        ClipboardManager clipboard = main.getSystemService(ClipboardManager.class);
        assertEquals(seed, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Copying leaves the panel open with the message still in it.
        assertTrue("panel closed: " + texts(overlay), overlay.getVisibility() == View.VISIBLE && shows(overlay, seed));

        assertTrue(findText(overlay, seed).performLongClick());
        clickText(overlay, "KUTIP");
        main.messageInput.setText("Siap, jam tujuh");
        List<ImageButton> send = new ArrayList<>();
        // The send control is the first image button beside the input.
        StandIn.collect((View) main.messageInput.getParent(), ImageButton.class, send);
        send.get(0).performClick();
        waitFor(() -> main.messageInput.length() == 0 && shows(overlay, "Siap, jam tujuh"));
        List<JSONObject> stored = backend.stub.messages.channelMessages("umum");
        // A quote prefixes the body with "> " plus the sender's name, "> " plus the quoted text,
        // then a blank line before the reply.
        assertEquals("> Sari Wulandari\n> " + seed + "\n\nSiap, jam tujuh", stored.get(stored.size() - 1).getString("body"));

        assertTrue(findText(overlay, other).performLongClick());
        clickText(overlay, "HAPUS");
        assertTrue(showingDialog("Hapus pesan?"));
        click(ShadowDialog.getLatestDialog(), "HAPUS");
        // After the HAPUS confirmation the message is gone from the panel at once.
        assertFalse("still shown: " + texts(overlay), texts(overlay).contains(other));
        main.binding.channelActionButton.performClick();
        StandIn.idle();
        // Reopening the panel reloads its messages; the hidden one must stay out while seed is
        // still listed.
        findButton(ShadowDialog.getLatestDialog(), "PESAN CH").performClick();
        waitFor(() -> shows(overlay, "Siap, jam tujuh"));
        assertFalse("hidden message back: " + texts(overlay), texts(overlay).contains(other));
        assertTrue("panel shows " + texts(overlay), texts(overlay).contains(seed));
    }

    @Test
    public void anImagePickedInTheMainScreenThreadIsShownAndOpensInTheViewer() throws Exception {
        ActivityController<MainActivity> controller = backend.signIn("budi", "rahasia123");
        MainActivity main = controller.get();
        View overlay = mainMessages(controller);
        clickText(overlay, "Sari Wulandari");
        waitWithClock(() -> shows(overlay, "besok ikut latihan"));
        File photo = new File(main.getCacheDir(), "foto.jpg");
        // A 64x48 JPEG is written to the cache so the picker result points at a real file.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", photo);

        // The fullwidth plus opens the image source dialog.
        clickText(overlay, "＋");
        assertTrue(showingDialog("Sumber gambar"));
        click(ShadowDialog.getLatestDialog(), "MEDIA / GALERI");
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        // The picker result returns the file's URI as the intent data.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        waitFor(() -> showingDialog("KIRIM GAMBAR"));
        click(ShadowDialog.getLatestDialog(), "KIRIM GAMBAR");
        waitWithClock(() -> sentImage(overlay) != null);
        // The thread panel is short: the user scrolls to the new image.
        scrollIntoView(sentImage(overlay));
        // The image has been decoded once its drawable is a BitmapDrawable.
        waitWithClock(() -> sentImage(overlay).getDrawable() instanceof BitmapDrawable);

        List<JSONObject> stored = backend.stub.messages.privateMessages(BUDI, SARI);
        JSONObject last = stored.get(stored.size() - 1);
        assertEquals(BUDI, last.getString("senderId"));
        assertNotNull("no image in " + last, last.optJSONObject("image"));
        assertTrue("no image shown; thread shows " + texts(overlay), sentImage(overlay).getDrawable() instanceof BitmapDrawable);
        // Showing the image in the thread requests it by its image id.
        assertNotNull("no thumbnail request in " + backend.stub.requests, backend.sent("GET /v1/chat-images/" + last.getJSONObject("image").getString("id")));

        String imageId = last.getJSONObject("image").getString("id");
        sentImage(overlay).performClick();
        StandIn.idle();
        // Tapping the image opens the viewer, which asks for the full image at the /image path.
        waitFor(() -> backend.sent("GET /v1/chat-images/" + imageId + "/image") != null);
        assertTrue(main.activeDialog.isShowing());
        assertNotNull("no full image request in " + backend.stub.requests, backend.sent("GET /v1/chat-images/" + imageId + "/image"));
    }

    /** An image in the thread that cannot be shown (past the 4,000,000-pixel limit) says so under it. */
    @Test
    public void anImageThatCannotBeShownSaysSoInTheThread() throws Exception {
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        // 2001 x 2000 = 4,002,000 pixels, 2,000 past the 4,000,000 limit.
        ImageIO.write(new BufferedImage(2001, 2000, BufferedImage.TYPE_INT_RGB), "png", png);
        // Sari posts the image to Budi over the API before he signs in, so it is already in the
        // thread when he opens it.
        ChannelJobs5Test.call(backend, SARI, "POST", "/v1/messages/" + BUDI + "/images",
                new JSONObject().put("image", java.util.Base64.getEncoder().encodeToString(png.toByteArray())).toString());
        View overlay = mainMessages(backend.signIn("budi", "rahasia123"));
        clickText(overlay, "Sari Wulandari");
        waitWithClock(() -> sentImage(overlay) != null);
        scrollIntoView(sentImage(overlay));
        waitWithClock(() -> shows(overlay, "Gambar belum dapat dimuat. Ketuk keterangan ini untuk mencoba lagi."));
        assertTrue("thread shows " + texts(overlay), shows(overlay, "Gambar belum dapat dimuat. Ketuk keterangan ini untuk mencoba lagi."));
        // No drawable is set for the image that cannot be shown; the caption under it offers a
        // retry instead.
        assertTrue(sentImage(overlay).getDrawable() == null);
    }

    /** Signs budi in, selects Umum and opens its PESAN CH panel on the main screen. */
    static MainActivity openUmumChat(StandIn backend) throws Exception {
        // RECORD_AUDIO is granted before sign-in so the main screen starts with that permission
        // held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        MainActivity main = backend.signIn("budi", "rahasia123").get();
        main.binding.drawerButton.performClick();
        waitFor(() -> shows(main.binding.sidePanel, "Umum"));
        findText(main.binding.sidePanel, "Umum").performClick();
        // The channel action dialog is opened only once a channel is selected, so it concerns
        // Umum.
        waitFor(() -> main.findSelectedChannel() != null);
        main.binding.channelActionButton.performClick();
        StandIn.idle();
        // Returns once PESAN CH is clicked; callers wait for the messages themselves.
        findButton(ShadowDialog.getLatestDialog(), "PESAN CH").performClick();
        return main;
    }

    /** The image of a message in the thread (its tap opens the viewer), or null. */
    private static ImageView sentImage(View root) {
        List<ImageView> images = new ArrayList<>();
        StandIn.collect(root, ImageView.class, images);
        // String.valueOf turns a missing description into "null", so images without one are passed
        // over; the first match is returned.
        for (ImageView image : images) if ("Lihat gambar".equals(String.valueOf(image.getContentDescription()))) return image;
        return null;
    }

    /** Scrolls the image's page to it, as the user does in the short overlay. */
    static void scrollIntoView(ImageView image) {
        View scroll = image;
        while (!(scroll instanceof ScrollView)) scroll = (View) scroll.getParent();
        Rect place = new Rect();
        image.getDrawingRect(place);
        ((ScrollView) scroll).offsetDescendantRectToMyCoords(image, place);
        // Scrolls so the image's top edge is at the top of the visible area; the horizontal offset
        // stays 0.
        scroll.scrollTo(0, place.top);
    }

    @Test
    public void theAnnouncementsTabLoadsOlderPages() throws Exception {
        // 55 announcements are posted, more than the first page the tab loads shows.
        for (int i = 1; i <= 55; i++) backend.stub.messages.broadcastAs(RINA, "Info ke-" + i);
        MainActivity main = backend.signIn("budi", "rahasia123").get();
        View overlay = main.binding.overlayFrame;
        clickText(main.binding.mediaDeckControls, "Pengumuman");
        waitWithClock(() -> texts(overlay).contains("Info ke-55"));
        assertTrue("tab shows " + texts(overlay), texts(overlay).contains("Info ke-55"));
        // The first load shows the newest announcement but not the oldest.
        assertFalse("older page shown early: " + texts(overlay), texts(overlay).contains("Info ke-1"));

        clickText(overlay, "MUAT PESAN LAMA");
        waitWithClock(() -> texts(overlay).contains("Info ke-1"));
        // The older page is asked for with a before= cursor.
        assertNotNull("no older page request in " + backend.stub.requests, backend.sent("GET /v1/broadcasts?before="));
        assertTrue("tab shows " + texts(overlay), texts(overlay).contains("Info ke-1"));
        // The newest announcement is still shown, so the older page is added to the list rather
        // than replacing it.
        assertTrue("tab shows " + texts(overlay), texts(overlay).contains("Info ke-55"));
    }
}
