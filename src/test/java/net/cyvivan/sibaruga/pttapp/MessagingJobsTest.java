package net.cyvivan.sibaruga.pttapp;

import static net.cyvivan.sibaruga.pttapp.StandIn.BUDI;
import static net.cyvivan.sibaruga.pttapp.StandIn.SARI;
import static net.cyvivan.sibaruga.pttapp.StandIn.clickText;
import static net.cyvivan.sibaruga.pttapp.StandIn.shows;
import static net.cyvivan.sibaruga.pttapp.StandIn.texts;
import static net.cyvivan.sibaruga.pttapp.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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
    @Rule public final StandIn backend = new StandIn();

    /** Signs in on the main screen, closes it, and opens the messages as a notification does. */
    private ChatOnlyActivity chatOnly() throws Exception {
        backend.signIn("budi", "rahasia123").pause().stop().destroy();
        PrivateMessageEntryActivity entry = Robolectric.buildActivity(PrivateMessageEntryActivity.class).setup().get();
        Intent next = shadowOf(entry).getNextStartedActivity();
        assertEquals(ChatOnlyActivity.class.getName(), next.getComponent().getClassName());
        ChatOnlyActivity chat = Robolectric.buildActivity(ChatOnlyActivity.class, next).setup().get();
        waitFor(() -> texts(chat.root).contains("Sari Wulandari"));
        return chat;
    }

    /** Answers of a path that reach the app this much later than they were made (a slow network). */
    private void slowAnswers(String path, long millis) {
        Dispatcher real = backend.stub.server.getDispatcher();
        backend.stub.server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                MockResponse answer = real.dispatch(request);
                if (request.getPath().equals(path)) Thread.sleep(millis);
                return answer;
            }
        });
    }

    @Test
    public void aMessageSentWhileTheThreadLoadsIsShown() throws Exception {
        ChatOnlyActivity chat = chatOnly();
        View root = chat.root;
        slowAnswers("/v1/messages/" + SARI, 1500);
        clickText(root, "Sari Wulandari");
        chat.input.setText("Nanti sore ke basecamp?");
        chat.send.performClick();
        waitFor(() -> chat.input.length() == 0 && shows(root, "Nanti sore ke basecamp?"));
        List<JSONObject> stored = backend.stub.messages.privateMessages(BUDI, SARI);
        assertEquals("Nanti sore ke basecamp?", stored.get(stored.size() - 1).getString("body"));
        assertTrue("thread shows " + texts(root), shows(root, "Halo Budi, besok ikut latihan PTT?"));
        assertTrue("thread shows " + texts(root), shows(root, "Nanti sore ke basecamp?"));
    }
}
