/*
 * Robolectric tests that drive private messaging through the app's activities against the StandIn
 * rule, which holds a mock web server and the server-side message store. chatOnly and mainMessages
 * bring the signed-in user to the conversation list through the entry activity: on the chat-only
 * screen, or as a new intent into a running MainActivity. Each test then taps the peer's
 * conversation and checks both the visible texts and what the server stored. allRead reads the
 * stored read marks directly, and allReadQuietly wraps it for use inside wait conditions.
 * slowAnswers replaces the server's dispatcher so that one path answers late and a thread load
 * overlaps a send.
 */
package net.cyvivan.sibaruga.pttapp;

import static net.cyvivan.sibaruga.pttapp.StandIn.BUDI;
import static net.cyvivan.sibaruga.pttapp.StandIn.SARI;
import static net.cyvivan.sibaruga.pttapp.StandIn.clickText;
import static net.cyvivan.sibaruga.pttapp.StandIn.shows;
import static net.cyvivan.sibaruga.pttapp.StandIn.texts;
import static net.cyvivan.sibaruga.pttapp.StandIn.waitFor;
import static net.cyvivan.sibaruga.pttapp.StandIn.waitWithClock;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.ListView;
import androidx.appcompat.app.AlertDialog;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import javax.imageio.ImageIO;
import org.robolectric.shadows.ShadowDialog;
import android.view.View;
import java.util.List;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Messaging jobs (design/jobs.md section 4) from the app's start on the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MessagingJobsTest {
    /**
     * JUnit builds a new test instance, and with it a new rule, for each test method, so the
     * server state, the seeded messages and the recorded requests start fresh every time.
     */
    @Rule public final StandIn backend = new StandIn();

    /** Signs in on the main screen, closes it, and opens the messages as a notification does. */
    private ChatOnlyActivity chatOnly() throws Exception {
        // Signs in, then pauses, stops and destroys the main screen, so the session exists but no
        // MainActivity is running when the entry activity starts.
        backend.signIn("budi", "rahasia123").pause().stop().destroy();
        // The entry activity is started without extras; its forwarding intent is read from the
        // shadow instead of being launched, and the assertion pins its target to ChatOnlyActivity.
        PrivateMessageEntryActivity entry = Robolectric.buildActivity(PrivateMessageEntryActivity.class).setup().get();
        Intent next = shadowOf(entry).getNextStartedActivity();
        assertEquals(ChatOnlyActivity.class.getName(), next.getComponent().getClassName());
        // The captured intent is replayed to build the chat screen, so that screen receives
        // whatever extras the entry activity set.
        ChatOnlyActivity chat = Robolectric.buildActivity(ChatOnlyActivity.class, next).setup().get();
        // The conversation list loads asynchronously; waiting for the peer's name lets callers tap
        // it at once.
        waitFor(() -> texts(chat.root).contains("Sari Wulandari"));
        return chat;
    }

    /** Signs in on the main screen and opens the private messages there (the open-messages action). */
    static View mainMessages(ActivityController<MainActivity> controller) throws Exception {
        // Here the controller's MainActivity is still alive, so the entry activity's intent is
        // delivered through newIntent rather than by building a new activity, and the list appears
        // in the overlay frame.
        Intent open = shadowOf(Robolectric.buildActivity(PrivateMessageEntryActivity.class).setup().get()).getNextStartedActivity();
        controller.newIntent(open);
        View overlay = controller.get().binding.overlayFrame;
        waitFor(() -> texts(overlay).contains("Sari Wulandari"));
        return overlay;
    }

    /** Whether every message the peer sent the user carries a read mark on the server. */
    private boolean allRead(String userId, String peerId) throws Exception {
        // Reads the server store, not the app's view. A message counts as unread when the peer
        // sent it and its readAt string is empty; messages the user sent are skipped, and an empty
        // thread yields true.
        for (JSONObject m : backend.stub.messages.privateMessages(userId, peerId)) {
            if (m.getString("senderId").equals(peerId) && m.getString("readAt").isEmpty()) return false;
        }
        return true;
    }

    /** Answers of a path that reach the app this much later than they were made (a slow network). */
    private void slowAnswers(String path, long millis) {
        // Keeps the current dispatcher so the wrapper can delegate to it; the answer is built
        // first, so the server state has already changed when the delay starts.
        Dispatcher real = backend.stub.server.getDispatcher();
        backend.stub.server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                MockResponse answer = real.dispatch(request);
                // getPath includes any query string, so only an exact match is delayed; a request
                // such as the thread path with ?before= answers at normal speed.
                if (request.getPath().equals(path)) Thread.sleep(millis);
                return answer;
            }
        });
    }

    /**
     * The thread GET for the peer answers 1.5 seconds late, so the send happens while the first
     * load is still in flight; the sent message must survive both the late load and the next poll.
     */
    @Test
    public void aMessageSentWhileTheThreadLoadsIsShown() throws Exception {
        ChatOnlyActivity chat = chatOnly();
        View root = chat.root;
        slowAnswers("/v1/messages/" + SARI, 1500);
        clickText(root, "Sari Wulandari");
        chat.input.setText("Nanti sore ke basecamp?");
        chat.send.performClick();
        // An emptied input field together with the shown body means the app accepted the send.
        waitFor(() -> chat.input.length() == 0 && shows(root, "Nanti sore ke basecamp?"));
        backend.waitForNextPoll("GET /v1/messages/" + SARI, () -> shows(root, "Nanti sore ke basecamp?"));
        List<JSONObject> stored = backend.stub.messages.privateMessages(BUDI, SARI);
        // The last stored entry is the newest, so this proves the message reached the server and
        // did not only appear locally.
        assertEquals("Nanti sore ke basecamp?", stored.get(stored.size() - 1).getString("body"));
        // The seed message must also be shown, so the late load was merged with the sent message
        // rather than dropped.
        assertTrue("thread shows " + texts(root), shows(root, "Halo Budi, besok ikut latihan PTT?"));
        assertTrue("thread shows " + texts(root), shows(root, "Nanti sore ke basecamp?"));
    }

    @Test
    public void theMainScreenThreadLoadsOlderPagesAndMarksTheConversationRead() throws Exception {
        // Seeds 55 messages from the peer, numbered 1 to 55, on top of the existing seed message,
        // so the thread needs more than one page and the oldest ones stay off the first page.
        for (int i = 1; i <= 55; i++) backend.stub.messages.sendPrivateAs(SARI, BUDI, "Pesan lama " + i);
        ActivityController<MainActivity> controller = backend.signIn("budi", "rahasia123");
        View overlay = mainMessages(controller);
        clickText(overlay, "Sari Wulandari");
        // The first page must show the newest message, and the opening must have marked the peer's
        // messages read on the server.
        waitWithClock(() -> texts(overlay).contains("Pesan lama 55") && allReadQuietly());
        assertTrue("thread shows " + texts(overlay), texts(overlay).contains("Pesan lama 55"));
        assertTrue("not read on the server", allRead(BUDI, SARI));
        assertTrue("older page shown early: " + texts(overlay), !texts(overlay).contains("Pesan lama 1"));

        // The load-older button must issue a thread request carrying a before= query, and only
        // after that may the oldest message and the seed message appear.
        clickText(overlay, "MUAT PESAN LAMA");
        waitWithClock(() -> texts(overlay).contains("Pesan lama 1"));
        assertTrue("no older page request in " + backend.stub.requests, backend.sent("GET /v1/messages/" + SARI + "?before=") != null);
        assertTrue("thread shows " + texts(overlay), texts(overlay).contains("Pesan lama 1"));
        assertTrue("thread shows " + texts(overlay), texts(overlay).contains("Halo Budi, besok ikut latihan PTT?"));
    }

    /**
     * Turns allRead's checked exception into an IllegalStateException so the call can sit inside
     * wait conditions.
     */
    private boolean allReadQuietly() {
        try {
            return allRead(BUDI, SARI);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void openingAThreadOnTheChatOnlyScreenMarksItRead() throws Exception {
        ChatOnlyActivity chat = chatOnly();
        // The seed message starts unread; if it were already read, the later check would prove
        // nothing.
        assertTrue("seed message already read", !allRead(BUDI, SARI));
        clickText(chat.root, "Sari Wulandari");
        waitFor(() -> shows(chat.root, "besok ikut latihan") && allReadQuietly());
        // Opening the thread must post to the conversation's read endpoint, not just update the
        // view.
        assertTrue("no read request in " + backend.stub.requests, backend.sent("POST /v1/messages/" + SARI + "/read") != null);
        assertTrue(allRead(BUDI, SARI));
    }

    @Test
    public void aPickedImageIsSentWithoutAQuoteAndShownInTheThread() throws Exception {
        ChatOnlyActivity chat = chatOnly();
        View root = chat.root;
        clickText(root, "Sari Wulandari");
        // The thread's load job must be finished before the image is attached, so a late load
        // cannot stand in for the sent image in the later checks.
        waitFor(() -> shows(root, "besok ikut latihan") && !chat.loadJob.isActive());
        File photo = new File(chat.getCacheDir(), "foto.jpg");
        // Writes a real 64 by 48 JPEG into the activity's cache directory, so the app can read it
        // through a file Uri.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", photo);

        // The full-width plus button opens a list dialog of attachment sources; position 1 is
        // clicked with id 1, which leads to a picker started for a result.
        StandIn.findText(root, "＋").performClick();
        StandIn.idle();
        ListView sources = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        sources.performItemClick(sources.getAdapter().getView(1, null, sources), 1, 1);
        StandIn.idle();
        // The picker is never run; its intent is taken from the shadow and answered with RESULT_OK
        // and the photo's file Uri.
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The caption dialog is ready once it shows its caption label; it is sent with the caption
        // left untouched.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Keterangan"));
        Dialog send = ShadowDialog.getLatestDialog();
        StandIn.click(send, "KIRIM");
        // Done once the app has fetched a chat image from the server and a bitmap has appeared in
        // the thread.
        waitFor(() -> backend.sent("GET /v1/chat-images/") != null && shownImages(root) > 0);

        List<JSONObject> stored = backend.stub.messages.privateMessages(BUDI, SARI);
        JSONObject last = stored.get(stored.size() - 1);
        assertEquals(BUDI, last.getString("senderId"));
        assertTrue("no image in " + last, last.optJSONObject("image") != null);
        // The fetched image id must equal the id the server stored on the user's last message,
        // tying the display to the sent image.
        assertTrue("no image request in " + backend.stub.requests, backend.sent("GET /v1/chat-images/" + last.getJSONObject("image").getString("id")) != null);
        assertTrue("no image shown; thread shows " + texts(root), shownImages(root) > 0);
    }

    /** Image views in the thread that show a picture. */
    private static int shownImages(View root) {
        // Counts only ImageViews that currently hold a BitmapDrawable, so empty or other drawables
        // do not count; the count is zero when none qualify.
        List<ImageView> images = new ArrayList<>();
        StandIn.collect(root, ImageView.class, images);
        int shown = 0;
        for (ImageView image : images) if (image.getDrawable() instanceof android.graphics.drawable.BitmapDrawable) shown++;
        return shown;
    }
}
