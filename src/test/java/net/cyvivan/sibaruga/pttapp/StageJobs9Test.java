package net.cyvivan.sibaruga.pttapp;

import static net.cyvivan.sibaruga.pttapp.StandIn.findButton;
import static net.cyvivan.sibaruga.pttapp.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import org.json.JSONArray;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The stage on the channel screen (jobs J5, J6, C4, C12) under the chat page, from the app's start on the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StageJobs9Test {
    @Rule public final StandIn backend = new StandIn();

    /**
     * After the service's state broadcast the stage of Umum is shown with its running text; PESAN CH
     * covers it with the chat page, padded above its composer bar, and closing the page shows it again.
     */
    @Test
    public void theStageIsShownAfterAStateBroadcastAndUnderTheChatPage() throws Exception {
        synchronized (backend.stub) {
            backend.stub.channels.get("umum").put("runningText", "Selamat datang di CH Umum");
        }
        MainActivity main = StageJobsTest.joinUmum(backend);
        StageJobsTest.sendState(main, new JSONArray());
        waitFor(() -> "Selamat datang di CH Umum".equals(main.binding.tickerView.message));
        View[] stage = {main.binding.stageMediaView, main.binding.stageVideoView, main.binding.tickerView,
            main.binding.visualizerView, main.binding.presenceOverlay};
        for (View view : stage) assertTrue(view + " shown", view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);

        main.binding.channelActionButton.performClick();
        StandIn.idle();
        findButton(ShadowDialog.getLatestDialog(), "PESAN CH").performClick();
        StandIn.idle();
        LinearLayout page = (LinearLayout) main.binding.overlayFrame.getChildAt(0);
        View composerBar = main.binding.overlayFrame.getChildAt(1);
        View content = ((ScrollView) page.getChildAt(1)).getChildAt(0);
        assertTrue(page.isShown() && composerBar.getHeight() > 0);
        assertEquals(composerBar.getHeight() + main.dpToPx(12), content.getPaddingBottom());

        main.onBackPressed();
        waitFor(() -> !main.binding.overlayFrame.isShown());
        assertFalse(main.binding.overlayFrame.isShown());
        assertTrue(main.binding.stageMediaView.isShown());
    }
}
