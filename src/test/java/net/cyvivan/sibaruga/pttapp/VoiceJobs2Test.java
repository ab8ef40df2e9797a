package net.cyvivan.sibaruga.pttapp;

import static net.cyvivan.sibaruga.pttapp.StandIn.clickText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Voice jobs (jobs.md section 3) from the app's start on the backend stand-in, second part. */
@RunWith(RobolectricTestRunner.class)
public class VoiceJobs2Test {
    @Rule public final StandIn backend = new StandIn();

    /** C7, C8: the back mark of the cue and text-to-speech pages returns to the settings page. */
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
}
