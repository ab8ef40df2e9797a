/*
 * Tests the media deck's local music, radio link and compressor controls through the app's
 * screens, checking both the service intents the screens start and what a real PttAudioService
 * does with them. Robolectric records started services in a queue that each read empties, so
 * started() copies them into sent, and lastSent() and serve() work from that list. serve() hands
 * only the intents added since its last call to one lazily built service. That makes the service's
 * player state visible to the assertions. Most tests first call deck(), which signs in, joins
 * Darurat, delivers a CONNECTED state and opens the deck.
 */
package net.cyvivan.sibaruga.pttapp;

import static net.cyvivan.sibaruga.pttapp.StandIn.clickText;
import static net.cyvivan.sibaruga.pttapp.StandIn.idle;
import static net.cyvivan.sibaruga.pttapp.StandIn.shows;
import static net.cyvivan.sibaruga.pttapp.StandIn.texts;
import static net.cyvivan.sibaruga.pttapp.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.net.Uri;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.SeekBar;
import java.time.Duration;
import org.robolectric.shadows.ShadowDialog;
import android.widget.EditText;
import android.content.Intent;
import android.view.View;
import java.util.ArrayList;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Media deck, recording and karaoke jobs (design/jobs.md sections 6-8) from the app's start on the
 * backend stand-in: signed in, in a channel (the service's CONNECTED state standing in for the
 * room), the deck opened with its button.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaDeckJobsTest {
    @Rule public final StandIn backend = new StandIn();

    /** Signs in, joins Darurat, takes the service's CONNECTED state and opens the deck. */
    MainActivity deck() throws Exception {
        // The application is read once here so the wait below can poll its started-service queue.
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = backend.signIn("sari", "melati456").get();
        main.binding.drawerButton.performClick();
        idle();
        // The side panel has to be open (drawer click plus idle) before Darurat can be found in
        // it.
        StandIn.findText(main.binding.sidePanel, "Darurat").performClick();
        // Joining shows up as a pttlab.CONNECT service intent; the CONNECTED broadcast is sent
        // only after that request exists, so the state answers a join the app has made.
        waitFor(() -> started(app).contains("pttlab.CONNECT"));
        StandIn.broadcast(StandIn.connectedState(main, "darurat"));
        // The deck button is pressed last, once the app holds the connected state for darurat.
        main.binding.mediaDeckButton.performClick();
        idle();
        return main;
    }

    /**
     * Every service intent seen during the test, oldest first; only started() appends to it.
     */
    private final List<Intent> sent = new ArrayList<>();

    /** The service actions started so far (kept in order, with their intents in sent). */
    private List<String> started(Application app) {
        // getNextStartedService removes each intent from Robolectric's queue, so they are kept in
        // sent to stay visible to later calls.
        for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; ) sent.add(next);
        List<String> actions = new ArrayList<>();
        for (Intent i : sent) actions.add(i.getAction());
        return actions;
    }

    /**
     * Returns the newest intent of this action whose "command" extra matches; a null command
     * matches any command, and null is returned when nothing matches.
     */
    Intent lastSent(String action, String command) {
        // Pulls any newly started intents into sent before searching.
        started(RuntimeEnvironment.getApplication());
        // Scans from the end so a repeated command yields its latest intent.
        for (int i = sent.size() - 1; i >= 0; i--) {
            Intent intent = sent.get(i);
            if (action.equals(intent.getAction()) && (command == null || command.equals(intent.getStringExtra("command")))) return intent;
        }
        return null;
    }

    static View player(MainActivity main) {
        // Looks up the personal player inside the media pager; it is null if the pager holds no
        // such view.
        return main.binding.mediaPager.findViewById(R.id.personalPlayerContainer);
    }

    /**
     * Built on the first serve() call and reused, so player state from earlier commands carries
     * into later ones.
     */
    PttAudioService service;
    /**
     * Running start id passed to onStartCommand, so each delivered intent gets 1, 2, 3 and so on.
     */
    private int commands;

    /** Hands the app's service intents of these actions, sent since the last call, to one audio service. */
    void serve(String... actions) {
        if (service == null) service = Robolectric.buildService(PttAudioService.class).create().get();
        started(RuntimeEnvironment.getApplication());
        List<String> wanted = java.util.Arrays.asList(actions);
        // Only intents at or after the served index are considered, so no intent is delivered
        // twice.
        for (Intent intent : new ArrayList<>(sent.subList(served, sent.size()))) {
            if (wanted.contains(intent.getAction())) service.onStartCommand(intent, 0, ++commands);
        }
        // The index moves past unwanted actions too, so a skipped intent is never handed over by a
        // later call.
        served = sent.size();
        idle();
    }

    /**
     * Count of entries in sent already looked at by serve().
     */
    private int served;

    @Test
    public void localMusicFromTwoPickedFilesIsQueuedAndShuffleShows() throws Exception {
        MainActivity main = deck();
        View player = player(main);
        clickText(player, "MUSIK LOKAL");
        clickText(player, "TAMBAH LAGU");
        // Tapping TAMBAH LAGU must start a document picker for a result; this takes that request
        // so a result can be returned to it.
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.getAction());
        Intent picked = new Intent();
        // The result carries two content URIs in its ClipData, which is the multi-pick form of a
        // result.
        picked.setClipData(new ClipData("audio", new String[]{"audio/wav"}, new ClipData.Item(Uri.parse("content://media/external/audio/media/11"))));
        picked.getClipData().addItem(new ClipData.Item(Uri.parse("content://media/external/audio/media/12")));
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, picked);
        waitFor(() -> lastSent("pttlab.PLAYER_COMMAND", "localAppend") != null);
        Intent load = lastSent("pttlab.PLAYER_COMMAND", "localAppend");
        assertNotNull("player commands: " + started(RuntimeEnvironment.getApplication()), load);
        // Both picked URIs travel in a single localAppend command.
        assertEquals(2, load.getStringArrayListExtra("uris").size());
        serve("pttlab.PLAYER_COMMAND");
        // The queue header only shows a count of 2 after the service has handled the append.
        waitFor(() -> shows(player, "ANTREAN MUSIK · 2"));
        System.out.println("Deck shows: " + texts(player));
        assertTrue("deck shows " + texts(player), shows(player, "ANTREAN MUSIK · 2"));

        CheckBox shuffle = (CheckBox) StandIn.findText(player, "ACAK");
        shuffle.performClick();
        idle();
        // Clicking the box starts another player command, which is handed over here.
        serve("pttlab.PLAYER_COMMAND");
        waitFor(() -> service.mediaDeck.getPlayer().getShuffleModeEnabled());
        assertTrue(service.mediaDeck.getPlayer().getShuffleModeEnabled());
        assertTrue(shuffle.isChecked());
        System.out.println("Title: " + service.mediaDeck.nowPlayingTitle + "; deck shows " + texts(player));
        // The title now playing must equal the first title the app sent with the append.
        assertEquals(load.getStringArrayListExtra("titles").get(0), service.mediaDeck.nowPlayingTitle);
    }

    @Test
    public void aRadioLinkPlaysAndAPlainHttpLinkIsRefused() throws Exception {
        MainActivity main = deck();
        View player = player(main);
        clickText(player, "RADIO / TAUTAN");
        EditText link = main.playerController.player.urlInput;
        link.setText("http://radio.example.net/live.mp3");
        clickText(player, "BUKA TAUTAN");
        assertEquals("Masukkan tautan HTTPS yang valid.", String.valueOf(link.getError()));
        assertNull(lastSent("pttlab.PLAYER_COMMAND", "radioLoad"));

        link.setText("https://radio.example.net/live.mp3");
        clickText(player, "BUKA TAUTAN");
        Intent load = lastSent("pttlab.PLAYER_COMMAND", "radioLoad");
        assertNotNull(load);
        // The https link is sent as a one-item uris list.
        assertEquals(List.of("https://radio.example.net/live.mp3"), load.getStringArrayListExtra("uris"));
        serve("pttlab.PLAYER_COMMAND");
        waitFor(() -> shows(player, "live.mp3"));
        System.out.println("Deck shows: " + texts(player));
        // Once the service handles radioLoad, its active source is "radio".
        assertEquals("radio", service.mediaDeck.getActiveSource());
        assertTrue("deck shows " + texts(player), shows(player, "live.mp3"));
    }

    @Test
    public void manualCompressorValuesReachTheServiceCommand() throws Exception {
        // Only a sign-in is needed here; the compressor settings are reached from the controls'
        // Pengaturan entry without joining a channel.
        MainActivity main = backend.signIn("sari", "melati456").get();
        clickText(main.binding.mediaDeckControls, "Pengaturan");
        clickText(main.binding.contentFrame, "Kompresor musik USB/OTG");
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        StandIn.findText(dialog, "Manual").performClick();
        List<SeekBar> bars = new ArrayList<>();
        StandIn.collect(dialog, SeekBar.class, bars);
        SeekBar threshold = bars.get(0); // Threshold: -60..0 dB in 1 dB steps
        threshold.setProgress(36);
        // The listener is called directly with fromUser true so the change counts as a user's
        // move.
        shadowOf(threshold).getOnSeekBarChangeListener().onProgressChanged(threshold, 36, true);
        // Advancing the main looper 200 ms lets work posted with a delay by the change run before
        // the command is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        Intent command = lastSent("pttlab.KARAOKE_COMMAND", "player_compressor");
        assertNotNull(command);
        System.out.println("Compressor command: " + command.getExtras());
        // Progress 36 on the -60..0 dB scale gives -60 + 36 = -24 dB.
        assertEquals(-24, command.getIntExtra("thresholdDb", 0));
        // The flag extra is true because Manual was switched on before the slider moved.
        assertTrue(command.getBooleanExtra("flag", false));
        serve("pttlab.KARAOKE_COMMAND");
        // After handling the command the service has the compressor on with the same threshold.
        assertTrue(service.musicCompressor);
        assertEquals(-24, service.musicCompressorSettings.thresholdDb);
    }

    @Test
    public void theDeckButtonOpensTheDeck() throws Exception {
        MainActivity main = deck();
        View player = player(main);
        System.out.println("Deck shows: " + texts(player));
        assertEquals(View.VISIBLE, player.getVisibility());
        assertTrue(shows(player, "MUSIK LOKAL"));
    }
}
