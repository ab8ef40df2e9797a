/*
 * Opens the channel umum's chat through MessagingJobs3Test.openUmumChat and checks that the "PESAN
 * CH" panel shows the server's messages. It then types and sends a message, and checks that the
 * message is shown and stored as the sender's last message in the stub.
 */
package net.cyvivan.sibaruga.pttapp;

import static net.cyvivan.sibaruga.pttapp.StandIn.BUDI;
import static net.cyvivan.sibaruga.pttapp.StandIn.collect;
import static net.cyvivan.sibaruga.pttapp.StandIn.shows;
import static net.cyvivan.sibaruga.pttapp.StandIn.texts;
import static net.cyvivan.sibaruga.pttapp.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Channel chat (D4) on the backend stand-in: after a user-name sign-in and choosing a channel, the
 * channel's "PESAN CH" panel shows the messages the server holds, and a message typed in its input
 * is posted to the channel and shown.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelChatTest {
    /**
     * A fresh StandIn per test, whose stub holds the channel messages.
     */
    @Rule public final StandIn backend = new StandIn();

    @Test
    public void channelMessagesLoadAndATypedMessageIsPostedAndShown() throws Exception {
        MainActivity main = MessagingJobs3Test.openUmumChat(backend);
        View overlay = main.binding.overlayFrame;
        // The first message arrives asynchronously from the messages request.
        waitFor(() -> shows(overlay, "Nanti malam kita kumpul di CH1 ya."));
        System.out.println("Channel panel shows: " + texts(overlay));
        // Confirms the panel's messages came from the channel's messages endpoint.
        assertNotNull(backend.sent("GET /v1/channels/umum/messages"));
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertTrue(texts(overlay).contains("PESAN CH"));
        assertTrue("panel shows " + texts(overlay), shows(overlay, "Sari Wulandari"));
        assertTrue("panel shows " + texts(overlay), shows(overlay, "Nanti malam kita kumpul di CH1 ya."));

        EditText input = main.messageInput;
        assertNotNull("no message input", input);
        input.setText("Siap naik jam tujuh");
        List<ImageButton> send = new ArrayList<>();
        // The send button is the first ImageButton in the input's parent.
        collect((View) input.getParent(), ImageButton.class, send);
        send.get(0).performClick();
        // Once the input is cleared, the text can only be in the message list.
        waitFor(() -> input.length() == 0 && shows(overlay, "Siap naik jam tujuh"));
        // A poll after the send checks that the message is still there when the list is refreshed
        // from the server.
        backend.waitForNextPoll("GET /v1/channels/umum/messages", () -> shows(overlay, "Siap naik jam tujuh"));
        System.out.println("Channel panel shows: " + texts(overlay) + "; requests: " + backend.stub.requests);

        List<JSONObject> stored = backend.stub.messages.channelMessages("umum");
        // The newest stored message is last in the list.
        JSONObject last = stored.get(stored.size() - 1);
        assertEquals("Siap naik jam tujuh", last.getString("body"));
        assertEquals(BUDI, last.getString("senderId"));
        assertTrue("panel shows " + texts(overlay), shows(overlay, "Siap naik jam tujuh"));
        // Sending appends to the list rather than replacing the loaded messages.
        assertTrue("loaded message gone: " + texts(overlay), shows(overlay, "Nanti malam kita kumpul di CH1 ya."));
        assertEquals("", input.getText().toString());
    }
}
