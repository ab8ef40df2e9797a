/*
 * Checks several media deck behaviours: separate radio and SoundCloud links, the mini player's
 * stop button, applying a compressor change when its panel closes, and the YouTube monitor volume.
 * Most tests open MediaDeckJobsTest's deck and read sent commands with lastSent; the compressor
 * test only signs in. Slider changes are made with setProgress and then passed to the listener
 * directly as a user change, because the listener is what sends commands. The local description
 * helper finds controls by content description and lists the view's texts when it fails.
 */
package net.cyvivan.sibaruga.pttapp;

import static net.cyvivan.sibaruga.pttapp.StandIn.clickText;
import static net.cyvivan.sibaruga.pttapp.StandIn.idle;
import static net.cyvivan.sibaruga.pttapp.StandIn.shows;
import static net.cyvivan.sibaruga.pttapp.StandIn.texts;
import static net.cyvivan.sibaruga.pttapp.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.SeekBar;
import app.ptt.PlayerPanel;
import app.ptt.VolumeCurve;
import java.util.ArrayList;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Media deck jobs F2/F3, F6, F7 and H2 (design/jobs.md section 6) from the app's start on the
 * backend stand-in, with MediaDeckJobsTest's deck (signed in, in Darurat with the service's
 * CONNECTED state, the deck opened) and its audio service.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaDeckJobs5Test {
    /**
     * Fixture that supplies deck(), serve(), lastSent() and the audio service.
     */
    private final MediaDeckJobsTest deck = new MediaDeckJobsTest();
    @Rule public final StandIn backend = deck.backend;

    /** F2 / F3: a SoundCloud link typed in the deck is kept apart from the radio link; each source shows its own. */
    @Test
    public void aSoundCloudLinkIsKeptApartFromTheRadioLink() throws Exception {
        MainActivity main = deck.deck();
        View player = MediaDeckJobsTest.player(main);
        PlayerPanel panel = main.playerController.player;
        clickText(player, "RADIO / TAUTAN");
        panel.urlInput.setText("https://radio.example.net/live.mp3");
        // Closing the radio player leaves the typed link in that source's field without opening
        // it.
        description(player, "Tutup dan lepaskan pemutar audio").performClick();
        idle();

        clickText(player, "SOUNDCLOUD");
        // SoundCloud starts with an empty field, so the radio link is not carried into it.
        assertEquals("", panel.urlInput.getText().toString());
        panel.urlInput.setText("https://soundcloud.com/band/lagu");
        description(player, "Tutup SoundCloud").performClick();
        idle();

        clickText(player, "RADIO / TAUTAN");
        System.out.println("Radio link field: " + panel.urlInput.getText());
        // Reopening the radio source shows the radio link again, so switching sources keeps each
        // link separately.
        assertEquals("https://radio.example.net/live.mp3", panel.urlInput.getText().toString());
        description(player, "Tutup dan lepaskan pemutar audio").performClick();
        idle();
        clickText(player, "SOUNDCLOUD");
        assertEquals("https://soundcloud.com/band/lagu", panel.urlInput.getText().toString());
        // The SoundCloud link is saved in the media_deck_ui preferences under cloudUrl.
        assertEquals("https://soundcloud.com/band/lagu", main.getSharedPreferences("media_deck_ui", Context.MODE_PRIVATE).getString("cloudUrl", null));
    }

    /** F6: the mini player's stop button stops the radio and empties the floating player. */
    @Test
    public void theMiniPlayerStopEmptiesTheFloatingPlayer() throws Exception {
        MainActivity main = deck.deck();
        View player = MediaDeckJobsTest.player(main);
        clickText(player, "RADIO / TAUTAN");
        main.playerController.player.urlInput.setText("https://radio.example.net/live.mp3");
        // Opening the link sends a player command; serve delivers it to the service.
        clickText(player, "BUKA TAUTAN");
        deck.serve("pttlab.PLAYER_COMMAND");
        // The audio service's report of the playing stream (no stream plays on this JVM).
        StandIn.broadcast(new Intent("pttlab.PLAYER_STATE").setPackage(main.getPackageName())
                .putExtra("activeSource", "radio").putExtra("playing", true).putExtra("title", "live.mp3"));
        // Waits until the panel has processed the broadcast and marked itself playing, so the mini
        // player has a title to show.
        waitFor(() -> main.playerController.player.playing);

        // A second press of the deck button leaves the deck, so playback moves to the floating
        // mini player.
        main.binding.mediaDeckButton.performClick();
        idle();
        FloatingMediaHost mini = main.binding.floatingHost;
        System.out.println("Mini player shows: " + texts(mini));
        assertTrue("mini player shows " + texts(mini), shows(mini, "live.mp3"));
        description(mini, "Hentikan pemutar").performClick();
        idle();
        // A null filter takes the newest PLAYER_COMMAND whatever it carries, which must be the
        // stop just sent.
        Intent stop = deck.lastSent("pttlab.PLAYER_COMMAND", null);
        System.out.println("Stop command: " + stop.getExtras() + "; mini player shows: " + texts(mini));
        assertEquals("radio:stop", stop.getStringExtra("command"));
        // After stop the floating container has no child views, so the title is gone too.
        assertEquals(0, mini.contentContainer.getChildCount());
        assertFalse("mini player shows " + texts(mini), shows(mini, "live.mp3"));
    }

    /** F7: closing the compressor panel right after a change applies that change at once. */
    @Test
    public void closingTheCompressorPanelAppliesTheLastChange() throws Exception {
        // No deck is needed; settings are opened straight from the main screen after sign-in.
        MainActivity main = backend.signIn("sari", "melati456").get();
        clickText(main.binding.mediaDeckControls, "Pengaturan");
        clickText(main.binding.contentFrame, "Kompresor musik USB/OTG");
        Dialog panel = ShadowDialog.getLatestDialog();
        // Manual mode is chosen first, before the threshold slider is set.
        StandIn.findText(panel.getWindow().getDecorView(), "Manual").performClick();
        idle();
        List<SeekBar> bars = new ArrayList<>();
        StandIn.collect(panel.getWindow().getDecorView(), SeekBar.class, bars);
        SeekBar threshold = bars.get(0); // Threshold: -60..0 dB in 1 dB steps
        // setProgress changes the slider without marking a user change, so the listener is called
        // with fromUser true to act as a drag.
        threshold.setProgress(40);
        shadowOf(threshold).getOnSeekBarChangeListener().onProgressChanged(threshold, 40, true);
        // TUTUP is pressed with no idle in between, so the change must be sent when the panel
        // closes, not by a delayed task.
        StandIn.click(panel, "TUTUP");

        Intent command = deck.lastSent("pttlab.KARAOKE_COMMAND", "player_compressor");
        assertNotNull(command);
        System.out.println("Compressor command: " + command.getExtras());
        assertFalse(panel.isShowing());
        // Progress 40 on the −60..0 dB slider gives −60 + 40 = −20 dB.
        assertEquals(-20, command.getIntExtra("thresholdDb", 0));
    }

    /** H2: the monitor volume in the YouTube player's settings sets the volume of the open page. */
    @Test
    public void theMonitorVolumeSetsTheOpenYoutubePage() throws Exception {
        MainActivity main = deck.deck();
        View player = MediaDeckJobsTest.player(main);
        clickText(player, "YOUTUBE");
        PlayerPanel panel = main.playerController.player;
        assertNotNull(panel.webView);
        // The mic and karaoke settings open in a dialog found by content description.
        description(player, "Pengaturan mic dan efek karaoke").performClick();
        idle();
        View settings = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        SeekBar monitor = (SeekBar) description(settings, "Volume Suara Monitor");
        monitor.setProgress(30);
        // The listener is called directly as a user change, because setProgress alone does not
        // mark one.
        shadowOf(monitor).getOnSeekBarChangeListener().onProgressChanged(monitor, 30, true);
        idle();

        // The volume reaches the page as JavaScript run in the WebView; the shadow keeps the last
        // script.
        String script = shadowOf(panel.webView).getLastEvaluatedJavascript();
        System.out.println("Page script: " + script);
        assertNotNull(script);
        // The expected volume is VolumeCurve.scale(30, false) divided by 100 as a float, written
        // in the script as Java prints that float.
        assertTrue(script, script.startsWith("(function(){window.__mediadeckVolume=" + VolumeCurve.scale(30, false) / 100.0f + ";"));
    }

    /**
     * Returns the first view with a matching content description; on failure the message also
     * lists the root's visible texts.
     */
    private static View description(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        assertTrue("no view described " + text + " in " + texts(root), !found.isEmpty());
        return found.get(0);
    }
}
