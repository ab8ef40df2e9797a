/*
 * Runs voice-settings jobs in Robolectric after a real sign-in: moving between settings pages,
 * spoken announcements through the speech service, and the volume sliders in the popup and in the
 * Kontrol audio dialog. The slider tests feed raw touch events at computed coordinates, so their
 * results depend on the view sizes after layout. Each stored value is then checked where another
 * part reads it: the dialog showing the popup's value, the preferences read back through
 * AudioVolume, and PttAudioService applying the level carried in the app's last state request.
 */
package net.cyvivan.sibaruga.pttapp;

import static net.cyvivan.sibaruga.pttapp.StandIn.clickText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import app.ptt.AudioVolume;
import java.util.ArrayList;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

/** Voice jobs (jobs.md section 3) from the app's start on the backend stand-in, second part. */
@RunWith(RobolectricTestRunner.class)
public class VoiceJobs2Test {
    @Rule public final StandIn backend = new StandIn();

    /** C7: the back mark of the cue and text-to-speech pages returns to the settings page. */
    @Test
    public void cueAndSpeechPagesGoBackToTheSettings() throws Exception {
        MainActivity main = backend.signIn("budi", "rahasia123").get();
        // Kept so that each step can prove no new dialog opened: these pages open inside
        // contentFrame, not as dialogs.
        Dialog before = ShadowDialog.getLatestDialog();
        clickText(main.binding.mediaDeckControls, "Pengaturan");
        // Each pair holds a row title on the settings page and a line shown only by that row's
        // page. The line tells that the page opened and, later, that it is gone.
        for (String[] page : new String[][] {{"Isyarat audio", "Bunyikan isyarat ketika user lain masuk."}, {"Teks ke suara", "Sebutkan nama user yang masuk."}}) {
            clickText(main.binding.contentFrame, page[0]);
            assertTrue(StandIn.shows(main.binding.contentFrame, page[1]));
            // The single left-pointing angle quote is the page's back mark.
            clickText(main.binding.contentFrame, "\u2039");
            // A row that belongs to the settings page proves the return; the next check proves the
            // sub-page was replaced, not overlaid.
            assertTrue("not back on the settings page", StandIn.shows(main.binding.contentFrame, "Pilih tombol hardware"));
            assertFalse(StandIn.shows(main.binding.contentFrame, page[1]));
            assertEquals("a dialog opened instead", before, ShadowDialog.getLatestDialog());
        }
    }

    /** C8: with TTS and "Koneksi server" ticked, the audio service's connected text is spoken by the speech service. */
    @Test
    public void theConnectedAnnouncementIsSpoken() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The speech service is built by hand and registered as the answer to a bind on its
        // intent. When the app binds, the shadow hands back this instance's binder, and the test
        // can reach its engine through speech.tts.
        Intent bind = new Intent(app, SibarugaSpeechService.class);
        SibarugaSpeechService speech = Robolectric.buildService(SibarugaSpeechService.class, bind).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, SibarugaSpeechService.class), speech.onBind(bind));
        MainActivity main = backend.signIn("budi", "rahasia123").get();
        clickText(main.binding.mediaDeckControls, "Pengaturan");
        clickText(main.binding.contentFrame, "Teks ke suara");
        StandIn.findText(main.binding.contentFrame, "Aktifkan TTS").performClick();
        StandIn.findText(main.binding.contentFrame, "Koneksi server").performClick();
        StandIn.idle();

        PttAudioService service = Robolectric.buildService(PttAudioService.class).create().get();
        // Sent first, so that the final spoken list proves this text was dropped, not just
        // overwritten by the later one.
        service.getSpeech().sendText("tts_server_lost", "Koneksi server terputus"); // not ticked
        service.getSpeech().sendText("tts_server_connected", "Terhubung ke Sibaruga"); // the room's first connect (RoomHandoverCoroutine)
        StandIn.idle();

        assertTrue(service.getSpeech().bound);
        ShadowTextToSpeech engine = shadowOf(speech.tts);
        engine.getOnInitListener().onInit(android.speech.tts.TextToSpeech.SUCCESS); // the platform engine is ready
        assertEquals("Terhubung ke Sibaruga", engine.getLastSpokenText());
        // The spoken list holds only the connected text, once, so the unticked text was never
        // spoken.
        assertEquals(java.util.List.of("Terhubung ke Sibaruga"), engine.getSpokenTextList());
    }

    /** C5: the volume button opens the popup; "RX TX" set there is the dialog's "RX saat TX" too. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void theVolumePopupSetsRxDuringTx() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = backend.signIn("budi", "rahasia123").get();
        main.binding.globalVideoButton.performClick();
        StandIn.idle();
        PopupWindow popup = main.menuPopup;
        assertTrue("no volume popup", popup != null && popup.isShowing());
        ArrayList<View> sliders = new ArrayList<>();
        // findViewsWithText matches any description that contains the search text, ignoring case.
        // sliders.get(0) is therefore the first match in traversal order.
        popup.getContentView().findViewsWithText(sliders, "Volume audio Gemaria saat TX", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        View slider = sliders.get(0);
        long now = SystemClock.uptimeMillis();
        float bottom = slider.getHeight() + 50f; // dragged to the bottom: 0%
        // Down and up at the same point, 100 ms apart, form a tap at the bottom of the slider.
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5f, bottom, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 5f, bottom, 0));
        assertTrue(StandIn.shows(popup.getContentView(), "0%"));
        // The popup writes the percent to the "platform" preferences under rx_volume_tx. The -1
        // default tells a missing value apart from a stored 0.
        assertEquals(0, app.getSharedPreferences("platform", 0).getInt("rx_volume_tx", -1));
        main.binding.globalVideoButton.performClick(); // a second tap closes it
        assertFalse(popup.isShowing());

        clickText(main.binding.mediaDeckControls, "Pengaturan");
        clickText(main.binding.contentFrame, "Kontrol audio");
        // The dialog's row reads the same stored value, so it shows 0% without being touched.
        assertEquals("0%", value(ShadowDialog.getLatestDialog(), "RX saat TX").getText().toString());
    }

    /**
     * C5 / C7: Kontrol audio shows the percent that the volume popup set, stores a dragged percent as
     * its level (on the boosted scale for the microphone), which the service's next request applies,
     * and shows it again; Isyarat Audio's cue volume likewise.
     */
    @Test
    public void theSettingsSlidersStoreAndShowPercent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        MainActivity main = backend.signIn("budi", "rahasia123").get();
        main.binding.globalVideoButton.performClick();
        StandIn.idle();
        ArrayList<View> popupSliders = new ArrayList<>();
        // This search text is contained in the TX slider's description as well, so get(0) depends
        // on the plain RX slider coming first in traversal order.
        main.menuPopup.getContentView().findViewsWithText(popupSliders, "Volume audio Gemaria", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        View rx = popupSliders.get(0);
        float middle = rx.getHeight() / 2f; // 8 dp above and below the track: its middle is 50%
        long now = SystemClock.uptimeMillis();
        rx.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5f, middle, 0));
        rx.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 5f, middle, 0));
        // The second tap closes the popup before the drawer is opened.
        main.binding.globalVideoButton.performClick();
        main.binding.drawerButton.performClick();
        clickText(main.binding.sidePanel, "Umum");
        StageJobsTest.sendState(main, new org.json.JSONArray());

        clickText(main.binding.mediaDeckControls, "Pengaturan");
        clickText(main.binding.contentFrame, "Kontrol audio");
        Dialog controls = ShadowDialog.getLatestDialog();
        java.util.List<SeekBar> sliders = new ArrayList<>();
        StandIn.collect(controls.getWindow().getDecorView(), SeekBar.class, sliders);
        // The dialog's first slider starts at the 50 the popup stored, so both controls share one
        // stored level.
        assertEquals(50, sliders.get(0).getProgress());
        assertEquals("50%", value(controls, "Volume RX").getText().toString());
        // RX goes to 80 and the microphone to 150, above 100 on its boosted scale. The fourth
        // slider, stored as reaction_volume, goes to 0, and the third is left as it was.
        drag(sliders.get(0), 80);
        drag(sliders.get(1), 150);
        drag(sliders.get(3), 0);
        assertEquals("80%", value(controls, "Volume RX").getText().toString());
        // Levels are compared in AudioVolume's linear form. Only the microphone passes true for
        // the boosted scale, so the same percent converts differently there.
        assertEquals(AudioVolume.percentToLinear(80, false), AudioVolume.getVolume(main.getPreferences(), "rx_volume", 100), 1e-4f);
        assertEquals(AudioVolume.percentToLinear(150, true), AudioVolume.getVolume(main.getPreferences(), "mic_volume", 100), 1e-4f);
        assertEquals(0f, AudioVolume.getVolume(main.getPreferences(), "reaction_volume", 100), 0f);
        Intent request = null;
        // Drains every service intent the app started and keeps the last REQUEST_STATE that
        // carries mic_agc, so the intent reflects the final drags. If none matches, request stays
        // null.
        for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; ) {
            if ("pttlab.REQUEST_STATE".equals(next.getAction()) && next.hasExtra("mic_agc")) request = next;
        }
        PttAudioService service = Robolectric.buildService(PttAudioService.class, request).create().startCommand(0, 1).get();
        // The expected value is the stored linear RX level scaled by 1/100, the unit in which
        // remoteRxVolume reports.
        assertEquals(AudioVolume.percentToLinear(80, false) / 100.0, service.remoteRxVolume(false), 1e-6);

        // Reopening builds a new dialog, so the progress values checked next come from storage,
        // not from the old dialog's views.
        StandIn.click(controls, "TUTUP");
        clickText(main.binding.contentFrame, "Kontrol audio");
        sliders.clear();
        StandIn.collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), SeekBar.class, sliders);
        assertEquals(java.util.List.of(80, 150, 0), java.util.List.of(sliders.get(0).getProgress(), sliders.get(1).getProgress(), sliders.get(3).getProgress()));
        ShadowDialog.getLatestDialog().dismiss();

        // Isyarat audio opens as a page in contentFrame, so its slider is collected there, not
        // from a dialog.
        clickText(main.binding.contentFrame, "Isyarat audio");
        sliders.clear();
        StandIn.collect(main.binding.contentFrame, SeekBar.class, sliders);
        drag(sliders.get(0), 30);
        assertEquals(AudioVolume.percentToLinear(30, false), AudioVolume.getVolume(main.getPreferences(), "cue_volume", 100), 1e-4f);
    }

    /** The value label beside a slider's title. */
    private static TextView value(Dialog dialog, String title) {
        // Relies on the row layout: the title's parent holds the value label as its second child.
        return (TextView) ((ViewGroup) StandIn.findText(dialog.getWindow().getDecorView(), title).getParent()).getChildAt(1);
    }

    /** A finger's tap on the slider's track where it reads this value. */
    private static void drag(SeekBar bar, int value) {
        float track = bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight();
        // Maps the value onto the track between the paddings. For a 1000 px bar with 50 px padding
        // on each side and max 200, the value 150 lands at 50 + 900 × 150 / 200 = 725 px.
        float x = bar.getPaddingLeft() + track * value / bar.getMax();
        long now = SystemClock.uptimeMillis();
        // A tap at the vertical middle, down and then up 100 ms later, at the computed x.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f, 0));
        StandIn.idle();
    }
}
