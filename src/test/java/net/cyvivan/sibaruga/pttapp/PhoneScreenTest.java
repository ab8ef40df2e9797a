package net.cyvivan.sibaruga.pttapp;

import static net.cyvivan.sibaruga.pttapp.StandIn.findButton;
import static net.cyvivan.sibaruga.pttapp.StandIn.findText;
import static net.cyvivan.sibaruga.pttapp.StandIn.shows;
import static net.cyvivan.sibaruga.pttapp.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import java.time.Duration;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The main screen on the phone (411 × 891 dp), reached by a finger where a finger can reach. */
@RunWith(RobolectricTestRunner.class)
public class PhoneScreenTest {
    @Rule public final StandIn backend = new StandIn();

    /**
     * C4 / C5 / D4: in a channel with a roster tile the stage is in view, the panels keep 100 dp and the
     * PTT button and footer are whole; the volume button, scrolled into view, opens the audio controls;
     * PESAN CH scrolled to the end shows its newest row whole above the composer.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text of its real height, as on the phone
    public void aChannelLeavesThePanelsRoomAndTheNewestChatRowAboveTheComposer() throws Exception {
        MainActivity main = StageJobsTest.joinUmum(backend);
        StageJobsTest.sendState(main, new JSONArray().put(new JSONObject().put("id", StandIn.SARI).put("displayName", "Sari Wulandari")));
        waitFor(() -> main.binding.reactionRow.getChildCount() > 0);
        for (View stage : new View[] {main.binding.stageMediaView, main.binding.tickerView, main.binding.visualizerView, main.binding.presenceOverlay}) {
            assertTrue(stage + " in view", stage.getGlobalVisibleRect(new Rect()) && stage.getHeight() > 0);
        }
        assertTrue(((View) main.binding.contentFrame.getParent()).getHeight() >= main.dpToPx(100));
        assertWhole(main.binding.pttButton);
        assertWhole(main.binding.footerRow);

        View volume = main.binding.globalVideoButton;
        ((ScrollView) main.binding.panelContainer.getParent()).scrollTo(0, volume.getTop());
        StandIn.idle();
        assertWhole(volume);
        touch(main, volume);
        assertTrue("no volume popup", main.menuPopup != null && main.menuPopup.isShowing());
        touch(main, volume);

        main.binding.channelActionButton.performClick();
        StandIn.idle();
        findButton(ShadowDialog.getLatestDialog(), "PESAN CH").performClick();
        String newest = "Nanti malam kita kumpul di CH1 ya.";
        waitFor(() -> shows(main.binding.overlayFrame, newest));
        ScrollView scroll = (ScrollView) ((ViewGroup) main.binding.overlayFrame.getChildAt(0)).getChildAt(1);
        scroll.fullScroll(View.FOCUS_DOWN);
        StandIn.idle();
        View row = findText(scroll, newest);
        while (row.getParent() != scroll.getChildAt(0)) row = (View) row.getParent();
        assertWhole(row);
        Rect rowRect = new Rect();
        Rect composer = new Rect();
        row.getGlobalVisibleRect(rowRect);
        main.binding.overlayFrame.getChildAt(1).getGlobalVisibleRect(composer);
        assertTrue(rowRect + " under the composer " + composer, rowRect.bottom <= composer.top);
    }

    /** B1 / A15: a finger on the menu button opens the menu, and one on "Profil saya" opens the own card. */
    @Test
    public void aTouchOnTheMenuButtonOpensTheMenu() throws Exception {
        MainActivity main = backend.signIn("budi", "rahasia123").get();
        touch(main, main.binding.menuButton);
        // The drawer slides on draw passes, which Robolectric does not run: each frame asks for its step.
        for (int frame = 0; frame < 60 && !main.binding.drawerLayout.isDrawerOpen(Gravity.END); frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            main.binding.drawerLayout.computeScroll();
        }
        assertTrue(main.binding.drawerLayout.isDrawerOpen(Gravity.END));
        Dialog before = ShadowDialog.getLatestDialog();
        touch(main, findText(main.binding.mediaDeckControls, "Profil saya"));
        Dialog card = ShadowDialog.getLatestDialog();
        assertTrue(card != before && card.isShowing());
        assertTrue(StandIn.texts(card.getWindow().getDecorView()).toString(), shows(card.getWindow().getDecorView(), "Budi Santoso"));
    }

    /** The whole view lies in the window: a finger can reach all of it. */
    private static void assertWhole(View view) {
        Rect rect = new Rect();
        assertTrue(view + " out of view", view.getGlobalVisibleRect(rect));
        assertEquals(view + " cut", view.getHeight(), rect.height());
    }

    /** A finger's tap at the centre of the view, through the activity's window. */
    private static void touch(MainActivity main, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        View window = main.getWindow().getDecorView();
        long now = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        StandIn.idle();
    }
}
