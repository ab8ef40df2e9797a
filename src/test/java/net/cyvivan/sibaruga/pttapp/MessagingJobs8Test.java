package net.cyvivan.sibaruga.pttapp;

import static net.cyvivan.sibaruga.pttapp.StandIn.SARI;
import static net.cyvivan.sibaruga.pttapp.StandIn.clickText;
import static net.cyvivan.sibaruga.pttapp.StandIn.shows;
import static net.cyvivan.sibaruga.pttapp.StandIn.texts;
import static net.cyvivan.sibaruga.pttapp.StandIn.waitFor;
import static net.cyvivan.sibaruga.pttapp.StandIn.waitWithClock;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Messaging job D2 (design/jobs.md section 4) from the app's start on the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MessagingJobs8Test {
    @Rule public final StandIn backend = new StandIn();

    /** D2: a conversation opened again shows the messages of its last visit while its fetch is still out. */
    @Test
    public void aReopenedConversationShowsItsCachedMessagesBeforeTheFetch() throws Exception {
        MainActivity main = backend.signIn("budi", "rahasia123").get();
        View overlay = main.binding.overlayFrame;
        main.binding.globalMediaButton.performClick();
        waitFor(() -> shows(overlay, "Sari Wulandari"));
        clickText(overlay, "Sari Wulandari");
        waitWithClock(() -> shows(overlay, "besok ikut latihan"));
        main.binding.globalMediaButton.performClick();
        waitFor(() -> main.currentChatUserId == null && shows(overlay, "Sari Wulandari"));
        StandIn.waitForReads();

        // The stand-in holds every answer while the conversation opens again.
        synchronized (backend.stub) {
            clickText(overlay, "Sari Wulandari");
            assertEquals(SARI, main.currentChatUserId);
            assertFalse("thread shows " + texts(overlay), shows(overlay, "Memuat pesan…"));
            assertTrue("thread shows " + texts(overlay), shows(overlay, "Halo Budi, besok ikut latihan PTT?"));
        }
    }
}
