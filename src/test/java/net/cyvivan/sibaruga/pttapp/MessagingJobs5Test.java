package net.cyvivan.sibaruga.pttapp;

import static net.cyvivan.sibaruga.pttapp.MessagingJobsTest.waitWithClock;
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

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import java.util.ArrayList;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Messaging jobs D2, D3, D5-D8 and D11 (design/jobs.md section 4) from the app's start on the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MessagingJobs5Test {
    @Rule public final StandIn backend = new StandIn();

    /** Taps the image button with this description in the view. */
    private static void tap(View root, String description) {
        List<ImageButton> buttons = new ArrayList<>();
        StandIn.collect(root, ImageButton.class, buttons);
        for (ImageButton button : buttons) {
            if (description.contentEquals(button.getContentDescription())) {
                button.performClick();
                StandIn.idle();
                return;
            }
        }
        throw new AssertionError("no button " + description + " in " + texts(root));
    }

    @Test
    public void theOpenAnnouncementsTabShowsTheClearedState() throws Exception {
        backend.stub.messages.broadcastAs(RINA, "Latihan gabungan Minggu pagi.");
        MainActivity main = backend.signIn("rina", "admin7890").get();
        View overlay = main.binding.overlayFrame;
        clickText(main.binding.mediaDeckControls, "Pengumuman");
        waitFor(() -> shows(overlay, "Latihan gabungan Minggu pagi."));

        tap(overlay, "MENU");
        clickText(main.popupWindow.getContentView(), "HAPUS RIWAYAT PENGUMUMAN");
        click(ShadowDialog.getLatestDialog(), "HAPUS");
        waitWithClock(() -> shows(overlay, "Belum ada pengumuman."));
        assertNotNull(backend.sent("POST /v1/broadcasts/clear"));
        assertTrue("tab shows " + texts(overlay), shows(overlay, "Belum ada pengumuman."));
        assertFalse("tab shows " + texts(overlay), shows(overlay, "Latihan gabungan Minggu pagi."));
    }

    @Test
    public void theDecksChatPaneOpensTheChatOnlyScreen() throws Exception {
        MainActivity main = backend.signIn("budi", "rahasia123").get();
        main.binding.mediaPager.findViewById(R.id.personalChatContainer).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertNotNull("nothing started", next);
        assertEquals(ChatOnlyActivity.class.getName(), next.getComponent().getClassName());
        ChatOnlyActivity chat = Robolectric.buildActivity(ChatOnlyActivity.class, next).setup().get();
        waitFor(() -> shows(chat.root, "Sari Wulandari"));
        assertFalse(chat.isFinishing());
        assertTrue("chat-only screen shows " + texts(chat.root), shows(chat.root, "Sari Wulandari"));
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
        waitWithClock(() -> backend.sent("POST /v1/channels/umum/messages/clear") != null && !shows(overlay, seed));
        assertNotNull("no clear in " + backend.stub.requests, backend.sent("POST /v1/channels/umum/messages/clear"));
        assertFalse("chat shows " + texts(overlay), shows(overlay, seed));

        main.binding.globalMediaButton.performClick();
        waitFor(() -> shows(overlay, "Sari Wulandari"));
        clickText(overlay, "Sari Wulandari");
        waitWithClock(() -> shows(overlay, "besok ikut latihan"));
        tap(overlay, "MENU");
        clickText(main.popupWindow.getContentView(), "HAPUS PERCAKAPAN");
        click(ShadowDialog.getLatestDialog(), "HAPUS");
        waitWithClock(() -> backend.sent("POST /v1/messages/" + SARI + "/clear") != null && !shows(overlay, "besok ikut latihan"));
        assertNotNull("no clear in " + backend.stub.requests, backend.sent("POST /v1/messages/" + SARI + "/clear"));
        assertFalse("thread shows " + texts(overlay), shows(overlay, "besok ikut latihan"));
        assertTrue("thread closed: " + texts(overlay), shows(overlay, "PERCAKAPAN"));
    }
}
