/*
 * Drives the main screen's private thread and the umum channel chat through Robolectric against
 * the stub backend held by the StandIn rule. Each test reaches a chat through shared sign-in or
 * open helpers and acts on real views found by their text or content description. It then checks
 * both what the overlay shows and what the stub recorded in its request log and message store. The
 * two private helpers count entries in the request log or in the shown texts, so a later check can
 * compare against a count taken earlier.
 */
package net.cyvivan.sibaruga.pttapp;

import static net.cyvivan.sibaruga.pttapp.MessagingJobsTest.mainMessages;
import static net.cyvivan.sibaruga.pttapp.StandIn.waitWithClock;
import static net.cyvivan.sibaruga.pttapp.StandIn.BUDI;
import static net.cyvivan.sibaruga.pttapp.StandIn.SARI;
import static net.cyvivan.sibaruga.pttapp.StandIn.clickText;
import static net.cyvivan.sibaruga.pttapp.StandIn.findText;
import static net.cyvivan.sibaruga.pttapp.StandIn.shows;
import static net.cyvivan.sibaruga.pttapp.StandIn.texts;
import static net.cyvivan.sibaruga.pttapp.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageButton;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Messaging jobs D2 and D4 on the main screen (design/jobs.md section 4) from the app's start on the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MessagingJobs4Test {
    /**
     * JUnit builds a new test object for every test method, so each test gets its own rule and its
     * own stub, whose requests list and message store the assertions read.
     */
    @Rule public final StandIn backend = new StandIn();

    /** The composer's send button, which shows its image. */
    private static ImageButton sendButton(MainActivity main) {
        // Collects every ImageButton under the input's parent, so the send button is only found
        // while it sits in the same container as messageInput.
        List<ImageButton> buttons = new ArrayList<>();
        StandIn.collect((View) main.messageInput.getParent(), ImageButton.class, buttons);
        // The button is picked by its content description, not by its position, and the first
        // exact KIRIM match wins.
        for (ImageButton button : buttons) if ("KIRIM".contentEquals(button.getContentDescription())) return button;
        // Fails the test instead of returning null, so callers can click the result directly.
        throw new AssertionError("no send button");
    }

    @Test
    public void aMessageTypedInTheMainScreenThreadIsSentAndShownAndABlankOneIsNot() throws Exception {
        ActivityController<MainActivity> controller = backend.signIn("budi", "rahasia123");
        MainActivity main = controller.get();
        View overlay = mainMessages(controller);
        clickText(overlay, "Sari Wulandari");
        // The thread's seeded message must be on screen before typing starts, so that the sent
        // text is checked against a thread that has finished loading.
        waitWithClock(() -> shows(overlay, "besok ikut latihan"));
        ImageButton send = sendButton(main);
        assertNotNull("send button without an image", send.getDrawable());

        // Three spaces are the blank case: the text is not empty, yet the app must still refuse to
        // send it.
        main.messageInput.setText("   ");
        send.performClick();
        StandIn.idle();
        // Contains matches the whole request string, so any POST to this peer's messages path
        // would fail the check.
        assertFalse("blank message sent", backend.stub.requests.contains("POST /v1/messages/" + SARI));

        main.messageInput.setText("Siap, besok saya ikut.");
        send.performClick();
        waitFor(() -> main.messageInput.length() == 0 && shows(overlay, "Siap, besok saya ikut."));
        // Requires the message to still show after the thread's next GET, so the check does not
        // pass on the first display alone.
        backend.waitForNextPoll("GET /v1/messages/" + SARI, () -> shows(overlay, "Siap, besok saya ikut."));
        List<JSONObject> stored = backend.stub.messages.privateMessages(BUDI, SARI);
        // The newest stored message is taken as the last list element, which relies on the store
        // keeping send order.
        JSONObject last = stored.get(stored.size() - 1);
        assertEquals(BUDI, last.getString("senderId"));
        assertEquals("Siap, besok saya ikut.", last.getString("body"));
        assertTrue("thread shows " + texts(overlay), shows(overlay, "Siap, besok saya ikut."));
        // The seeded message is still shown, which proves the send added a row instead of
        // replacing the thread.
        assertTrue("thread shows " + texts(overlay), shows(overlay, "besok ikut latihan"));
    }

    @Test
    public void theChannelChatShowsAnotherUsersNewMessageAndLoadsOlderPages() throws Exception {
        // Seeds 55 messages before the chat opens. That is more than the first page holds, as the
        // checks below show: Kabar ke-55 is shown while Kabar ke-1 is not.
        for (int i = 1; i <= 55; i++) backend.stub.messages.postChannelMessageAs(SARI, "umum", "Kabar ke-" + i);
        MainActivity main = MessagingJobs3Test.openUmumChat(backend);
        View overlay = main.binding.overlayFrame;
        waitWithClock(() -> texts(overlay).contains("Kabar ke-55"));
        assertNotNull("send button without an image", sendButton(main).getDrawable());
        // The texts are compared as whole elements, so Kabar ke-10 to Kabar ke-19 do not count as
        // a match for Kabar ke-1.
        assertFalse("older page shown early: " + texts(overlay), texts(overlay).contains("Kabar ke-1"));

        // Posted after the chat is open, so it can only appear through a later refresh of the open
        // chat.
        backend.stub.messages.postChannelMessageAs(SARI, "umum", "Sudah sampai di basecamp.");
        waitWithClock(() -> texts(overlay).contains("Sudah sampai di basecamp."));
        assertTrue("new message not shown: " + texts(overlay), texts(overlay).contains("Sudah sampai di basecamp."));

        clickText(overlay, "MUAT PESAN LAMA");
        waitWithClock(() -> texts(overlay).contains("Kabar ke-1"));
        assertNotNull("no older page request in " + backend.stub.requests, backend.sent("GET /v1/channels/umum/messages?before="));
        assertTrue("chat shows " + texts(overlay), texts(overlay).contains("Kabar ke-1"));
        // The newest message must survive the load of the older page.
        assertTrue("chat shows " + texts(overlay), texts(overlay).contains("Sudah sampai di basecamp."));
    }
    @Test
    public void aThreadMessageOnTheMainScreenIsQuotedInAReplyAndHidden() throws Exception {
        ActivityController<MainActivity> controller = backend.signIn("budi", "rahasia123");
        MainActivity main = controller.get();
        View overlay = mainMessages(controller);
        clickText(overlay, "Sari Wulandari");
        String seed = "Halo Budi, besok ikut latihan PTT?";
        waitWithClock(() -> texts(overlay).contains(seed));

        // View.performLongClick returns true only when a long-click listener handled it, so this
        // asserts that the row has a long-press menu.
        assertTrue(findText(overlay, seed).performLongClick());
        clickText(overlay, "KUTIP");
        main.messageInput.setText("Ikut, jam berapa?");
        sendButton(main).performClick();
        waitFor(() -> main.messageInput.length() == 0 && shows(overlay, "Ikut, jam berapa?"));
        backend.waitForNextPoll("GET /v1/messages/" + SARI, () -> shows(overlay, "Ikut, jam berapa?"));
        List<JSONObject> stored = backend.stub.messages.privateMessages(BUDI, SARI);
        // The expected body puts the quote first: a line of "> " plus the sender's display name, a
        // line of "> " plus the seed, then a blank line and the reply.
        assertEquals("> Sari Wulandari\n> " + seed + "\n\nIkut, jam berapa?", stored.get(stored.size() - 1).getString("body"));

        // The seed's own row comes first; the reply shows it again as its quote.
        assertEquals(2, shown(overlay, seed));
        assertTrue(findText(overlay, seed).performLongClick());
        clickText(overlay, "HAPUS");
        StandIn.click(ShadowDialog.getLatestDialog(), "HAPUS");
        // The count drops from 2 to 1. The seed's own row is hidden, and the copy inside the
        // reply's quote stays.
        assertEquals("still shown: " + texts(overlay), 1, shown(overlay, seed));
        // The thread's next poll keeps it hidden.
        long polls = threadPolls();
        waitWithClock(() -> threadPolls() > polls);
        assertEquals("hidden message back: " + texts(overlay), 1, shown(overlay, seed));
        assertTrue("thread shows " + texts(overlay), shows(overlay, "Ikut, jam berapa?"));
    }

    private long threadPolls() {
        // Counts exact matches only, so a request to the same path with a query string is not
        // counted as a poll.
        return backend.stub.requests.stream().filter(r -> r.equals("GET /v1/messages/" + SARI)).count();
    }

    private static long shown(View root, String text) {
        // Counts texts equal to the whole string, so a longer text that contains it does not add
        // to the count.
        return texts(root).stream().filter(text::equals).count();
    }
}
