package net.cyvivan.sibaruga.pttapp;

import static net.cyvivan.sibaruga.pttapp.StandIn.BUDI;
import static net.cyvivan.sibaruga.pttapp.StandIn.SARI;
import static net.cyvivan.sibaruga.pttapp.StandIn.clickText;
import static net.cyvivan.sibaruga.pttapp.StandIn.shows;
import static net.cyvivan.sibaruga.pttapp.StandIn.texts;
import static net.cyvivan.sibaruga.pttapp.StandIn.visible;
import static net.cyvivan.sibaruga.pttapp.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Messaging jobs D2 and F9 (design/jobs.md sections 4 and 6) from the app's start on the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MessagingJobs8Test {
    @Rule public final StandIn backend = new StandIn();

    /** D2: a conversation opened again shows the messages of its last visit while its fetch is still out. */
    @Test
    public void aReopenedConversationShowsItsCachedMessagesBeforeTheFetch() throws Exception {
        MainActivity main = backend.signIn("budi", "rahasia123").get();
        View overlay = main.binding.overlayFrame;
        MessagingJobs5Test.openSariThread(main);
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

    /**
     * F9: the user card has one message button: "REQUEST" on a request bot's card, which opens the
     * song request, and "💬 PESAN PRIBADI" on a person's card, which opens the private chat.
     */
    @Test
    public void theUserCardsMessageButtonIsLabelledForTheUser() throws Exception {
        backend.stub.channelRoutes.joinAs(MediaDeckJobs2Test.RADIOBOT, "umum");
        backend.stub.channelRoutes.joinAs(BUDI, "umum");
        MainActivity main = StageJobsTest.joinUmum(backend, "sari", "melati456");
        StageJobsTest.sendState(main, new JSONArray()
                .put(new JSONObject().put("id", SARI).put("displayName", "Sari Wulandari"))
                .put(new JSONObject().put("id", BUDI).put("displayName", "Budi Santoso"))
                .put(new JSONObject().put("id", MediaDeckJobs2Test.RADIOBOT).put("displayName", "Radio Bot")));
        main.binding.menuButton.performClick();
        clickText(main.binding.mediaDeckControls, "Pengguna online");
        waitFor(() -> shows(main.binding.contentFrame, "Radio Bot") && shows(main.binding.contentFrame, "Budi Santoso"));
        StandIn.waitForReads();

        clickText(main.binding.contentFrame, "Radio Bot");
        Dialog bot = ShadowDialog.getLatestDialog();
        waitFor(() -> visible(bot, "REQUEST"));
        assertEquals(List.of("REQUEST"), messageButtons(bot));
        bot.dismiss();
        StandIn.idle();

        int checks = requestUiChecks();
        clickText(main.binding.contentFrame, "Budi Santoso");
        Dialog person = ShadowDialog.getLatestDialog();
        waitFor(() -> requestUiChecks() > checks);
        assertEquals(List.of("💬 PESAN PRIBADI"), messageButtons(person));
        StandIn.click(person, "💬 PESAN PRIBADI");
        waitFor(() -> BUDI.equals(main.currentChatUserId));
        assertEquals(BUDI, main.currentChatUserId);
    }

    /** The card's visible buttons that message the user or request from it. */
    private static List<String> messageButtons(Dialog card) {
        List<Button> buttons = new ArrayList<>();
        StandIn.collect(card.getWindow().getDecorView(), Button.class, buttons);
        List<String> labels = new ArrayList<>();
        for (Button button : buttons) {
            String label = button.getText().toString();
            if (button.getVisibility() == View.VISIBLE && (label.contains("PESAN") || label.contains("REQUEST"))) labels.add(label);
        }
        return labels;
    }

    private int requestUiChecks() {
        return (int) backend.stub.requests.stream().filter(r -> r.equals("GET /v1/radio-bot/request-ui")).count();
    }
}
