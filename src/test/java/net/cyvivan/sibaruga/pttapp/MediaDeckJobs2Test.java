package net.cyvivan.sibaruga.pttapp;

import static net.cyvivan.sibaruga.pttapp.StandIn.clickText;
import static net.cyvivan.sibaruga.pttapp.StandIn.idle;
import static net.cyvivan.sibaruga.pttapp.StandIn.shows;
import static net.cyvivan.sibaruga.pttapp.StandIn.texts;
import static net.cyvivan.sibaruga.pttapp.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * More media deck, recording and karaoke jobs (design/jobs.md sections 6-8) from the app's start on
 * the backend stand-in: signed in, in a channel (the service's CONNECTED state standing in for the room).
 */
@RunWith(RobolectricTestRunner.class)
public class MediaDeckJobs2Test {
    @Rule public final StandIn backend = new StandIn();

    /**
     * Fixed user id for the radio bot; the same value puts the bot in the room, names it in the
     * user list and keys its queue on the stub.
     */
    static final String RADIOBOT = "0b6d3c1e-4444-4a44-8a44-000000000004";

    /** Signs in as sari, joins Umum and takes the service's CONNECTED state with these room users. */
    private MainActivity inUmum(JSONArray users) throws Exception {
        // Uses StageJobsTest's helpers, so sign-in and joining Umum follow that class's steps.
        MainActivity main = StageJobsTest.joinUmum(backend, "sari", "melati456");
        // The users passed here become the room's member list, which the online-users screen below
        // shows.
        StageJobsTest.sendState(main, users);
        return main;
    }

    /** F9: the radio bot's card offers REQUEST; a search lists songs and the picked one is queued at the bot. */
    @Test
    public void aSongPickedOnTheRadioBotsCardIsQueuedAtTheBot() throws Exception {
        // The bot joins umum on the stub before sari joins, so it is already a channel member when
        // the app loads the channel.
        backend.stub.channelRoutes.joinAs(RADIOBOT, "umum");
        // Both sari and the bot are in the room, so "Radio Bot" appears in the online list for the
        // click below.
        MainActivity main = inUmum(new JSONArray()
                .put(new JSONObject().put("id", StandIn.SARI).put("displayName", "Sari Wulandari"))
                .put(new JSONObject().put("id", RADIOBOT).put("displayName", "Radio Bot")));
        main.binding.menuButton.performClick();
        clickText(main.binding.mediaDeckControls, "Pengguna online");
        clickText(main.binding.contentFrame, "Radio Bot");
        Dialog card = ShadowDialog.getLatestDialog();
        // Waits because the card's REQUEST button becomes visible only after the card has loaded.
        waitFor(() -> StandIn.visible(card, "REQUEST"));
        StandIn.click(card, "REQUEST");
        // The request form is a new dialog, so this waits until the latest dialog is no longer the
        // card.
        waitFor(() -> ShadowDialog.getLatestDialog() != card);
        Dialog request = ShadowDialog.getLatestDialog();
        View form = request.getWindow().getDecorView();
        assertTrue("dialog shows " + texts(form), shows(form, "REQUEST LAGU"));
        List<EditText> fields = new ArrayList<>();
        StandIn.collect(form, EditText.class, fields);
        // The first EditText in the form is the search field; the search text goes in before KIRIM
        // sends it.
        fields.get(0).setText("Ismail Marzuki");
        StandIn.click(request, "KIRIM");
        // The third numbered result showing proves the whole result list was rendered.
        waitFor(() -> shows(form, "3. Rayuan Pulau Kelapa"));
        System.out.println("Request dialog shows: " + texts(form));
        // Confirms the form was loaded from the backend's request-ui route, not built locally.
        assertTrue(backend.sent("GET /v1/radio-bot/request-ui") != null);
        StandIn.click(request, "2. Halo-Halo Bandung — Ismail Marzuki");
        waitFor(() -> !backend.stub.admin.radioQueue(RADIOBOT).isEmpty());
        // KIRIM enabled again marks the end of the request round trip, so the status line is final
        // before it is checked.
        waitFor(() -> StandIn.findButton(request, "KIRIM").isEnabled());
        System.out.println("Request dialog shows: " + texts(form));
        assertTrue("dialog shows " + texts(form), shows(form, "Request diterima: Halo-Halo Bandung"));
        // Exactly one entry proves a single pick queued one song, with the full title and sari as
        // the requester.
        List<JSONObject> queue = backend.stub.admin.radioQueue(RADIOBOT);
        assertEquals(1, queue.size());
        assertEquals("Halo-Halo Bandung — Ismail Marzuki", queue.get(0).optString("title"));
        assertEquals(StandIn.SARI, queue.get(0).optString("requesterId"));
    }

    /**
     * Every service intent drained so far, in start order; the shadow queue is consumed by reading
     * it, so this list is the only record.
     */
    private final List<Intent> sent = new ArrayList<>();
    /**
     * Count of entries in sent already handled, so each serve call sees only newer intents.
     */
    private int served;
    /**
     * Built on the first serve call and reused, so recording and karaoke state carry over between
     * commands in one test.
     */
    private PttAudioService service;

    /** Hands the app's service intents of this action, sent since the last call, to one audio service. */
    private void serve(String action) {
        if (service == null) service = Robolectric.buildService(PttAudioService.class).create().get();
        Application app = RuntimeEnvironment.getApplication();
        // getNextStartedService removes each intent it returns; the loop stops at null once the
        // shadow queue is empty.
        for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; ) sent.add(next);
        // Only intents after served are considered. Non-matching ones are still marked served
        // below and are never replayed, so with sent of size 3 and served 1 this visits indices 1
        // and 2 only.
        for (Intent intent : new ArrayList<>(sent.subList(served, sent.size()))) {
            // The start id is the intent's 1-based position in sent, so ids keep rising across
            // calls within a test.
            if (action.equals(intent.getAction())) service.onStartCommand(intent, 0, sent.indexOf(intent) + 1);
        }
        served = sent.size();
        // Runs main-looper work the service posted while handling the commands, such as state
        // broadcasts that update the deck.
        idle();
    }

    /** G1: REKAM AUDIO CH records the channel; STOP / SIMPAN writes the file, which the recent recordings list. */
    @Test
    public void aChannelRecordingIsWrittenAndListed() throws Exception {
        MainActivity main = inUmum(new JSONArray().put(new JSONObject().put("id", StandIn.SARI).put("displayName", "Sari Wulandari")));
        main.binding.mediaDeckButton.performClick();
        idle();
        // The personal player lives inside the media pager; the deck texts checked below are read
        // from this container.
        View player = main.binding.mediaPager.findViewById(R.id.personalPlayerContainer);
        clickText(player, "REKAM AUDIO CH");
        System.out.println("Deck shows: " + texts(player));
        clickText(player, "\u25cf REKAM");
        // The record button only sends a RECORDING_COMMAND intent; recording starts once serve
        // hands it to the service.
        serve("pttlab.RECORDING_COMMAND");
        waitFor(() -> shows(player, "\u25cf MEREKAM \u00b7 sibaruga-rec-"));
        // The panel's selected path is read while recording and used as the file name expected in
        // the list and on disk.
        String name = main.playerController.player.getRecordingPanel().selectedPath;
        System.out.println("Deck shows: " + texts(player));
        // Lets the recording run for half a second of wall time before it is stopped.
        Thread.sleep(500);
        clickText(player, "\u25a0 STOP / SIMPAN");
        // The stop command also reaches the service only through serve.
        serve("pttlab.RECORDING_COMMAND");
        waitFor(() -> shows(player, "\u25b6 " + name));
        System.out.println("Deck shows: " + texts(player));
        assertTrue("deck shows " + texts(player), shows(player, "\u25b6 " + name));
        java.io.File file = new java.io.File(main.getExternalFilesDir(android.os.Environment.DIRECTORY_MUSIC), "ChannelRecordings/" + name);
        // Length must exceed 44 bytes, the size of a WAV header, so the file holds sample data and
        // not just a header.
        assertTrue(file + " written", file.length() > 44);
    }

    /** H1: with a wired headset, the karaoke switch turns karaoke on in the audio service and off again. */
    @Test
    public void karaokeTurnsOnAndOffWithAWiredHeadset() throws Exception {
        MainActivity main = inUmum(new JSONArray().put(new JSONObject().put("id", StandIn.SARI).put("displayName", "Sari Wulandari")));
        main.binding.mediaDeckButton.performClick();
        idle();
        View player = main.binding.mediaPager.findViewById(R.id.personalPlayerContainer);
        Application app = RuntimeEnvironment.getApplication();
        // Reports a single wired-headset output device, so the karaoke headset requirement is met.
        shadowOf(app.getSystemService(android.media.AudioManager.class)).setOutputDevices(List.of(
                org.robolectric.shadows.AudioDeviceInfoBuilder.newBuilder().setType(android.media.AudioDeviceInfo.TYPE_WIRED_HEADSET).build()));
        clickText(player, "KARAOKE \u00b7 HEADSET KABEL");
        // The switch is found by its label text and cast, so the label must stay on the
        // CompoundButton itself.
        android.widget.CompoundButton karaoke = (android.widget.CompoundButton) StandIn.findText(player, "MODE KARAOKE \u00b7 OPSIONAL");
        karaoke.performClick();
        idle();
        // The KARAOKE_COMMAND is delivered to the service here; before this the switch change
        // exists only in the UI.
        serve("pttlab.KARAOKE_COMMAND");
        System.out.println("Karaoke panel shows: " + texts(player));
        // A session on the service proves karaoke actually started there.
        assertTrue(service.karaokeSession != null);
        assertTrue(karaoke.isChecked());
        assertTrue("deck shows " + texts(player), shows(player, "Karaoke ON \u00b7 efek dan monitoring mic hanya saat PTT/TX aktif."));

        // The second click repeats the same path; the assertions below require the session to be
        // released and the switch to be unchecked.
        karaoke.performClick();
        idle();
        serve("pttlab.KARAOKE_COMMAND");
        System.out.println("Karaoke panel shows: " + texts(player));
        assertTrue(service.karaokeSession == null);
        assertTrue(!karaoke.isChecked());
        assertTrue("deck shows " + texts(player), shows(player, "Karaoke OFF \u00b7 proses dan monitoring mic dilepas."));
    }
}
