/*
 * Checks where PrivateMessageEntryActivity sends a signed-in user, and what the private messages
 * screens show and send against the StandIn stub. While MainActivity is alive, the entry's started
 * intent targets it. The test delivers that intent through controller.newIntent and reads the
 * conversation list in the overlay. Once MainActivity is destroyed, the intent targets
 * ChatOnlyActivity. The test builds that activity from the intent, opens Sari's thread, sends a
 * message, and checks both the screen and the stub's stored messages.
 */
package net.cyvivan.sibaruga.pttapp;

import static net.cyvivan.sibaruga.pttapp.StandIn.BUDI;
import static net.cyvivan.sibaruga.pttapp.StandIn.SARI;
import static net.cyvivan.sibaruga.pttapp.StandIn.clickText;
import static net.cyvivan.sibaruga.pttapp.StandIn.shows;
import static net.cyvivan.sibaruga.pttapp.StandIn.texts;
import static net.cyvivan.sibaruga.pttapp.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import java.util.List;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Private messages of a signed-in user on the backend stand-in: the conversation list that the
 * open-messages action shows on the main screen (D1), and sending a message in a private chat
 * thread (D2).
 */
@RunWith(RobolectricTestRunner.class)
public class PrivateMessagesTest {
    /**
     * JUnit runs this rule around each test; signIn and the stub's stored messages come from it.
     */
    @Rule public final StandIn backend = new StandIn();

    @Test
    public void openMessagesShowsTheConversationsTheServerSent() throws Exception {
        // The controller is kept so the entry's intent can later reach this same activity.
        ActivityController<MainActivity> controller = backend.signIn("budi", "rahasia123");
        MainActivity main = controller.get();

        PrivateMessageEntryActivity entry = Robolectric.buildActivity(PrivateMessageEntryActivity.class).setup().get();
        // The entry only starts another activity. Robolectric records that start instead of
        // performing it, so the test reads and follows it by hand.
        Intent open = shadowOf(entry).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        // Delivers the intent to the running MainActivity, as when it is brought back to the
        // front.
        controller.newIntent(open);

        View overlay = main.binding.overlayFrame;
        waitFor(() -> texts(overlay).contains("Sari Wulandari"));
        System.out.println("Messages screen shows: " + texts(overlay));
        // The list must come from the stub's conversations endpoint.
        assertNotNull(backend.sent("GET /v1/messages/conversations"));
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertTrue(texts(overlay).contains("PESAN PRIBADI"));
        assertTrue("list shows " + texts(overlay), texts(overlay).contains("Sari Wulandari"));
        assertTrue("list shows " + texts(overlay), texts(overlay).contains("Halo Budi, besok ikut latihan PTT?"));
        assertTrue("no unread badge in " + texts(overlay), texts(overlay).contains("1"));
    }

    @Test
    public void aMessageTypedInAPrivateThreadIsPostedAndShown() throws Exception {
        ActivityController<MainActivity> controller = backend.signIn("budi", "rahasia123");
        // The messages entry with the main screen closed opens the chat-only screen.
        controller.pause().stop().destroy();
        PrivateMessageEntryActivity entry = Robolectric.buildActivity(PrivateMessageEntryActivity.class).setup().get();
        Intent chatOnly = shadowOf(entry).getNextStartedActivity();
        assertEquals(ChatOnlyActivity.class.getName(), chatOnly.getComponent().getClassName());
        ChatOnlyActivity chat = Robolectric.buildActivity(ChatOnlyActivity.class, chatOnly).setup().get();
        View root = chat.root;
        waitFor(() -> texts(root).contains("Sari Wulandari"));
        System.out.println("Chat screen shows: " + texts(root));
        clickText(root, "Sari Wulandari");
        // Both conditions are needed: the input appears once a thread opens, and the thread's
        // first message shows it is loaded.
        waitFor(() -> chat.input.isShown() && shows(root, "besok ikut latihan"));
        System.out.println("Thread shows: " + texts(root));
        assertTrue("thread shows " + texts(root), shows(root, "Halo Budi, besok ikut latihan PTT?"));

        chat.input.setText("Nanti sore ke basecamp?");
        chat.send.performClick();
        // Once the input is cleared, the text can only be in the thread.
        waitFor(() -> chat.input.length() == 0 && shows(root, "Nanti sore ke basecamp?"));
        // Passes the thread's GET path and a condition that the sent text is shown, so the text
        // must still be there after the app polls the thread again.
        backend.waitForNextPoll("GET /v1/messages/" + SARI, () -> shows(root, "Nanti sore ke basecamp?"));
        System.out.println("Thread shows: " + texts(root) + "; requests: " + backend.stub.requests);

        // The last stored message between Budi and Sari must be the one just sent, with Budi as
        // sender.
        List<JSONObject> stored = backend.stub.messages.privateMessages(BUDI, SARI);
        JSONObject last = stored.get(stored.size() - 1);
        assertEquals("Nanti sore ke basecamp?", last.getString("body"));
        assertEquals(BUDI, last.getString("senderId"));
        assertTrue("thread shows " + texts(root), shows(root, "Nanti sore ke basecamp?"));
        // The input must stay cleared after sending.
        assertEquals("", chat.input.getText().toString());
    }
}
