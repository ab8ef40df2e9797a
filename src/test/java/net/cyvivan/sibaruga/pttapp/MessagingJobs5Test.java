/*
 * Exercises the main screen's overlay chats, the chat-only screen started from the media deck, and
 * the user card's report flow, all from a signed-in start against the stub backend. The tests open
 * menus through a MENU image button, and then confirm through the newest dialog that ShadowDialog
 * tracks. Each test then checks the stub's request log and stores as well as what the views show.
 * The static helpers openSariThread and tap are also used by MessagingJobs6Test and
 * MessagingJobs7Test, so a change to them affects those tests too. Private helpers fake the system
 * gallery result and find the newest image row and the innermost scroll area.
 */
package net.cyvivan.sibaruga.pttapp;

import static net.cyvivan.sibaruga.pttapp.StandIn.waitWithClock;
import static net.cyvivan.sibaruga.pttapp.StandIn.RINA;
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
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Messaging jobs D2, D3, D5-D8 and D11 (design/jobs.md section 4) from the app's start on the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MessagingJobs5Test {
    /**
     * A new rule and stub are made for each test method, because JUnit creates a new test object
     * for each one.
     */
    @Rule public final StandIn backend = new StandIn();

    /** Opens the main screen's conversation list and budi's thread with Sari (its seeded message shown). */
    static void openSariThread(MainActivity main) throws InterruptedException {
        View overlay = main.binding.overlayFrame;
        main.binding.globalMediaButton.performClick();
        waitFor(() -> shows(overlay, "Sari Wulandari"));
        clickText(overlay, "Sari Wulandari");
        waitWithClock(() -> shows(overlay, "besok ikut latihan"));
    }

    /** Taps the image button with this description in the view. */
    static void tap(View root, String description) {
        List<ImageButton> buttons = new ArrayList<>();
        StandIn.collect(root, ImageButton.class, buttons);
        for (ImageButton button : buttons) {
            // Matches the exact content description, and the first button in traversal order wins.
            if (description.contentEquals(button.getContentDescription())) {
                button.performClick();
                // Idles after the click so that any popup or dialog the click opened is ready for
                // the next lookup.
                StandIn.idle();
                return;
            }
        }
        // The failure message lists the shown texts, so a missing button can be diagnosed from the
        // test output.
        throw new AssertionError("no button " + description + " in " + texts(root));
    }

    @Test
    public void theOpenAnnouncementsTabShowsTheClearedState() throws Exception {
        // Seeded before sign-in, so the Pengumuman tab already has content when it is opened.
        backend.stub.messages.broadcastAs(RINA, "Latihan gabungan Minggu pagi.");
        MainActivity main = backend.signIn("rina", "admin7890").get();
        View overlay = main.binding.overlayFrame;
        clickText(main.binding.mediaDeckControls, "Pengumuman");
        waitFor(() -> shows(overlay, "Latihan gabungan Minggu pagi."));

        tap(overlay, "MENU");
        // The clear action sits in the popup window opened by MENU, and HAPUS in the following
        // dialog confirms it.
        clickText(main.popupWindow.getContentView(), "HAPUS RIWAYAT PENGUMUMAN");
        click(ShadowDialog.getLatestDialog(), "HAPUS");
        // The empty-state text must replace the cleared announcement.
        waitWithClock(() -> shows(overlay, "Belum ada pengumuman."));
        assertNotNull(backend.sent("POST /v1/broadcasts/clear"));
        assertTrue("tab shows " + texts(overlay), shows(overlay, "Belum ada pengumuman."));
        assertFalse("tab shows " + texts(overlay), shows(overlay, "Latihan gabungan Minggu pagi."));
    }

    /** Budi signs in and taps the media deck's chat pane; returns the chat-only screen it starts. */
    private ChatOnlyActivity chatOnlyFromTheDeck() throws Exception {
        MainActivity main = backend.signIn("budi", "rahasia123").get();
        // A click on the chat pane inside the media pager must start another activity rather than
        // open the overlay.
        main.binding.mediaPager.findViewById(R.id.personalChatContainer).performClick();
        // Robolectric records started intents instead of launching them, and returns null here
        // when the click started nothing.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertNotNull("nothing started", next);
        assertEquals(ChatOnlyActivity.class.getName(), next.getComponent().getClassName());
        // Builds the chat-only activity from the recorded intent. setup() drives it through
        // create, start and resume, as a real launch would.
        ChatOnlyActivity chat = Robolectric.buildActivity(ChatOnlyActivity.class, next).setup().get();
        waitFor(() -> shows(chat.root, "Sari Wulandari"));
        return chat;
    }

    @Test
    public void theDecksChatPaneOpensTheChatOnlyScreen() throws Exception {
        ChatOnlyActivity chat = chatOnlyFromTheDeck();
        assertFalse(chat.isFinishing());
        assertTrue("chat-only screen shows " + texts(chat.root), shows(chat.root, "Sari Wulandari"));
    }

    @Test
    public void anotherUsersMessageAppearsInTheOpenThreadOfTheChatOnlyScreen() throws Exception {
        ChatOnlyActivity chat = chatOnlyFromTheDeck();
        clickText(chat.root, "Sari Wulandari");
        // Also waits until loadJob is no longer active, so the message posted next cannot arrive
        // through the initial load and must come from a live update.
        waitFor(() -> shows(chat.root, "besok ikut latihan") && !chat.loadJob.isActive());
        backend.stub.messages.sendPrivateAs(SARI, StandIn.BUDI, "Aku sudah di basecamp.");
        waitFor(() -> shows(chat.root, "Aku sudah di basecamp."));
        assertTrue("thread shows " + texts(chat.root), shows(chat.root, "Aku sudah di basecamp."));
        assertTrue("thread shows " + texts(chat.root), shows(chat.root, "besok ikut latihan"));
    }

    @Test
    public void theChannelChatAndTheMainScreenThreadAreClearedFromTheirMenus() throws Exception {
        MainActivity main = MessagingJobs3Test.openUmumChat(backend);
        View overlay = main.binding.overlayFrame;
        String seed = "Nanti malam kita kumpul di CH1 ya.";
        waitFor(() -> shows(overlay, seed));
        tap(overlay, "MENU");
        clickText(main.popupWindow.getContentView(), "HAPUS RIWAYAT PERCAKAPAN");
        click(ShadowDialog.getLatestDialog(), "HAPUS");
        // Both conditions are required: the clear request was sent, and the seed is gone from the
        // overlay.
        waitWithClock(() -> backend.sent("POST /v1/channels/umum/messages/clear") != null && !shows(overlay, seed));
        assertNotNull("no clear in " + backend.stub.requests, backend.sent("POST /v1/channels/umum/messages/clear"));
        assertFalse("chat shows " + texts(overlay), shows(overlay, seed));

        // Reuses the same main screen after the channel clear to clear the private thread as well.
        openSariThread(main);
        tap(overlay, "MENU");
        clickText(main.popupWindow.getContentView(), "HAPUS PERCAKAPAN");
        click(ShadowDialog.getLatestDialog(), "HAPUS");
        waitWithClock(() -> backend.sent("POST /v1/messages/" + SARI + "/clear") != null && !shows(overlay, "besok ikut latihan"));
        assertNotNull("no clear in " + backend.stub.requests, backend.sent("POST /v1/messages/" + SARI + "/clear"));
        assertFalse("thread shows " + texts(overlay), shows(overlay, "besok ikut latihan"));
        // After the clear, the overlay must fall back to the conversation list under its PESAN
        // PRIBADI heading.
        assertTrue("conversations shown: " + texts(overlay), shows(overlay, "PESAN PRIBADI"));
    }

    /** Picks a small photo from the gallery through the composer's "＋" and sends it. */
    private static void sendPhoto(MainActivity main, View overlay) throws Exception {
        // Writes a 64 by 48 RGB JPEG into the cache directory. Its pixels start at zero, so the
        // image is black.
        File photo = new File(main.getCacheDir(), "foto.jpg");
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        clickText(overlay, "＋");
        click(ShadowDialog.getLatestDialog(), "MEDIA / GALERI");
        // The gallery pick is recorded as a started-for-result intent. receiveResult hands back
        // RESULT_OK with the file's Uri, as a gallery would.
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The send confirmation is a dialog that opens after the picked image is handled, so the
        // helper waits for it before clicking KIRIM GAMBAR.
        waitFor(() -> ShadowDialog.getLatestDialog().isShowing() && shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "KIRIM GAMBAR"));
        click(ShadowDialog.getLatestDialog(), "KIRIM GAMBAR");
    }

    /** The image of the newest message that has one, scrolled into its page's view as the user does. */
    private static ImageView scrolledToNewestImage(View root) {
        List<ImageView> images = new ArrayList<>();
        StandIn.collect(root, ImageView.class, images);
        // String.valueOf turns a null description into the text null, so unlabelled images are
        // dropped instead of throwing.
        images.removeIf(image -> !"Lihat gambar".equals(String.valueOf(image.getContentDescription())));
        // The last labelled image in traversal order is taken as the newest. The helper throws
        // when no message has an image.
        ImageView image = images.get(images.size() - 1);
        MessagingJobs3Test.scrollIntoView(image);
        return image;
    }

    private static int scrollHeight(View root) {
        List<ScrollView> scrolls = new ArrayList<>();
        StandIn.collect(root, ScrollView.class, scrolls);
        // Returns the height in pixels of the last ScrollView in traversal order.
        return scrolls.get(scrolls.size() - 1).getHeight();
    }

    @Test
    public void anImageIsSentInTheChannelChatAndShownThereAndInTheMainScreenThread() throws Exception {
        MainActivity main = MessagingJobs3Test.openUmumChat(backend);
        View overlay = main.binding.overlayFrame;
        waitFor(() -> shows(overlay, "Nanti malam kita kumpul di CH1 ya."));
        sendPhoto(main, overlay);
        // The Memuat gambar placeholder must show before the bitmap replaces it.
        waitWithClock(() -> shows(overlay, "Memuat gambar"));
        ImageView sent = scrolledToNewestImage(overlay);
        waitWithClock(() -> sent.getDrawable() instanceof BitmapDrawable);
        List<JSONObject> stored = backend.stub.messages.channelMessages("umum");
        // Reads the image id from the newest stored channel message, which builds the thumbnail
        // path checked next.
        String imageId = stored.get(stored.size() - 1).getJSONObject("image").getString("id");
        assertNotNull("no thumbnail request in " + backend.stub.requests, backend.sent("GET /v1/chat-images/" + imageId));
        assertTrue("no image shown: " + texts(overlay), sent.getDrawable() instanceof BitmapDrawable);
        // The channel's scroll height is kept so the thread's scroll area can be compared with it.
        int channelScroll = scrollHeight(overlay);

        openSariThread(main);
        // The thread's scroll area must be at least as tall as the channel's, so the private
        // thread gives its messages no less room.
        assertTrue("thread's scroll area " + scrollHeight(overlay) + " px, the channel's " + channelScroll, scrollHeight(overlay) >= channelScroll);
        sendPhoto(main, overlay);
        waitWithClock(() -> shows(overlay, "Memuat gambar"));
        ImageView inThread = scrolledToNewestImage(overlay);
        waitWithClock(() -> inThread.getDrawable() instanceof BitmapDrawable);
        assertTrue("no image shown: " + texts(overlay), inThread.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void aLongPressedChannelMessageMentionsItsSenderInTheComposer() throws Exception {
        backend.stub.messages.postChannelMessageAs(SARI, "umum", "Bawa HT cadangan.");
        MainActivity main = MessagingJobs3Test.openUmumChat(backend);
        View overlay = main.binding.overlayFrame;
        waitFor(() -> shows(overlay, "Bawa HT cadangan."));
        main.messageInput.setText("Siap");
        // Puts the cursor at index 4, the end of Siap, so the mention is inserted after it.
        main.messageInput.setSelection(4);
        assertTrue(StandIn.findText(overlay, "Bawa HT cadangan.").performLongClick());
        clickText(overlay, "SEBUT");
        // The expected text is the original text, a space, an @ with the sender's display name,
        // and a trailing space ready for typing.
        assertEquals("Siap @Sari Wulandari ", main.messageInput.getText().toString());
        assertTrue(main.messageInput.hasFocus());
    }

    @Test
    public void aVoiceReportIsSentFromTheConnectedChannel() throws Exception {
        // SARI joins umum first, so that the user is in the online list once the channel state
        // arrives.
        backend.stub.channelRoutes.joinAs(SARI, "umum");
        MainActivity main = ModerationJobs2Test.selectChannel(backend, "budi", "rahasia123", "Umum");
        // Broadcasts a connected state for umum, so the screen behaves as connected to that
        // channel.
        StandIn.broadcast(StandIn.connectedState(main, "umum"));
        clickText(main.binding.mediaDeckControls, "Pengguna online");
        waitFor(() -> shows(main.binding.contentFrame, "Sari Wulandari"));
        clickText(main.binding.contentFrame, "Sari Wulandari");
        click(ShadowDialog.getLatestDialog(), "PRIVASI DAN KEAMANAN");
        waitFor(() -> shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "LAPORKAN PERILAKU SUARA"));
        click(ShadowDialog.getLatestDialog(), "LAPORKAN PERILAKU SUARA");
        Dialog form = ShadowDialog.getLatestDialog();
        List<EditText> fields = new ArrayList<>();
        StandIn.collect(form.getWindow().getDecorView(), EditText.class, fields);
        // The first EditText of the form takes the report's reason.
        fields.get(0).setText("Menahan PTT terus-menerus");
        click(form, "KIRIM LAPORAN");
        // Waits until the stub has stored a report and the form has closed.
        waitFor(() -> !backend.stub.messages.reports().isEmpty() && !form.isShowing());
        assertEquals(1, backend.stub.messages.reports().size());
        JSONObject report = backend.stub.messages.reports().get(0);
        assertEquals("voice", report.getString("type"));
        // optString returns an empty string when the key is missing, so a missing slug fails as an
        // assertion mismatch instead of a JSONException.
        assertEquals("umum", report.optString("channelSlug"));
        assertEquals(SARI, report.getString("reportedUserId"));
        // The banner must carry the id that the stub gave the stored report.
        assertEquals("Laporan berhasil dikirim. ID: " + report.getString("id"), main.binding.hintText.getText().toString());
        assertFalse(form.isShowing());
    }
}
