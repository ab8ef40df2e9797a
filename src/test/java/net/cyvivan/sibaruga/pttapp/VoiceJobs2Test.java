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
import android.widget.PopupWindow;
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
        Dialog before = ShadowDialog.getLatestDialog();
        clickText(main.binding.mediaDeckControls, "Pengaturan");
        for (String[] page : new String[][] {{"Isyarat audio", "Bunyikan isyarat ketika user lain masuk."}, {"Teks ke suara", "Sebutkan nama user yang masuk."}}) {
            clickText(main.binding.contentFrame, page[0]);
            assertTrue(StandIn.shows(main.binding.contentFrame, page[1]));
            clickText(main.binding.contentFrame, "\u2039");
            assertTrue("not back on the settings page", StandIn.shows(main.binding.contentFrame, "Pilih tombol hardware"));
            assertFalse(StandIn.shows(main.binding.contentFrame, page[1]));
            assertEquals("a dialog opened instead", before, ShadowDialog.getLatestDialog());
        }
    }

    /** C8: with TTS and "Koneksi server" ticked, the audio service's connected text is spoken by the speech service. */
    @Test
    public void theConnectedAnnouncementIsSpoken() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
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
        service.getSpeech().sendText("tts_server_lost", "Koneksi server terputus"); // not ticked
        service.getSpeech().sendText("tts_server_connected", "Terhubung ke Sibaruga"); // the room's first connect (RoomHandoverCoroutine)
        StandIn.idle();

        assertTrue(service.getSpeech().bound);
        ShadowTextToSpeech engine = shadowOf(speech.tts);
        engine.getOnInitListener().onInit(android.speech.tts.TextToSpeech.SUCCESS); // the platform engine is ready
        assertEquals("Terhubung ke Sibaruga", engine.getLastSpokenText());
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
        popup.getContentView().findViewsWithText(sliders, "Volume audio Gemaria saat TX", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        View slider = sliders.get(0);
        long now = SystemClock.uptimeMillis();
        float bottom = slider.getHeight() + 50f; // dragged to the bottom: 0%
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5f, bottom, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 5f, bottom, 0));
        assertTrue(StandIn.shows(popup.getContentView(), "0%"));
        assertEquals(0, app.getSharedPreferences("platform", 0).getInt("rx_volume_tx", -1));
        main.binding.globalVideoButton.performClick(); // a second tap closes it
        assertFalse(popup.isShowing());

        clickText(main.binding.mediaDeckControls, "Pengaturan");
        clickText(main.binding.contentFrame, "Kontrol audio");
        assertTrue(StandIn.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "RX saat TX: 0%"));
    }
}
