/*
 * Covers YouTube capture, saving and deleting a local queue, docking the web player in the mini
 * player, uploading a channel jingle and stepping through recordings. Every test except the jingle
 * test starts from MediaDeckJobsTest's deck() and uses that object's serve, lastSent and service.
 * Those helpers work only because this class's rule is that object's backend. UI steps send
 * service intents; serve delivers them, and the checks then read both the panel and the service's
 * mediaDeck. Two local helpers support the checks: description finds views by content description,
 * and wav writes silent WAV files as picked or existing audio.
 */
package net.cyvivan.sibaruga.pttapp;

import static net.cyvivan.sibaruga.pttapp.StandIn.click;
import static net.cyvivan.sibaruga.pttapp.StandIn.clickText;
import static net.cyvivan.sibaruga.pttapp.StandIn.idle;
import static net.cyvivan.sibaruga.pttapp.StandIn.shows;
import static net.cyvivan.sibaruga.pttapp.StandIn.texts;
import static net.cyvivan.sibaruga.pttapp.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import androidx.appcompat.app.AlertDialog;
import app.ptt.PlayerPanel;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The rest of the media deck, recording and karaoke jobs (design/jobs.md sections 6-8) from the
 * app's start on the backend stand-in, with MediaDeckJobsTest's deck (signed in, in Darurat with
 * the service's CONNECTED state, the deck opened) and its audio service.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaDeckJobs3Test {
    /**
     * A MediaDeckJobsTest instance used only as a fixture; its helpers keep their own service and
     * sent-intent state for this test.
     */
    private final MediaDeckJobsTest deck = new MediaDeckJobsTest();
    @Rule public final StandIn backend = deck.backend;

    /**
     * F4 / H2: on an open YouTube page the karaoke switch asks for screen capture; the granted
     * prompt starts the player capture in the audio service (KARAOKE_COMMAND youtube_start).
     */
    @Test
    public void aYoutubePageIsCapturedAfterTheProjectionPrompt() throws Exception {
        MainActivity main = deck.deck();
        View player = MediaDeckJobsTest.player(main);
        clickText(player, "YOUTUBE");
        PlayerPanel panel = main.playerController.player;
        // The YouTube source must have created a WebView before karaoke can capture it.
        assertNotNull(panel.webView);
        panel.getKaraokeSwitch().performClick();
        idle();
        // The karaoke switch starts the screen-capture consent prompt for a result instead of
        // sending a command directly.
        Intent prompt = shadowOf(main).getNextStartedActivityForResult().intent;
        assertTrue(prompt.toString(), prompt.getComponent().getClassName().endsWith("MediaProjectionPermissionActivity"));
        // Answers the prompt with RESULT_OK and an empty data intent, as if the user granted
        // capture.
        shadowOf(main).receiveResult(prompt, Activity.RESULT_OK, new Intent());

        Intent start = deck.lastSent("pttlab.KARAOKE_COMMAND", "youtube_start");
        assertNotNull(start);
        assertEquals("youtube", start.getStringExtra("captureSource"));
        assertEquals("darurat", start.getStringExtra("channel_slug"));
        // The prompt's result code must be forwarded; the default 0 is returned only when the
        // extra is missing, so that case fails.
        assertEquals(Activity.RESULT_OK, start.getIntExtra("projectionResult", 0));
        assertNotNull(start.getParcelableExtra("projectionData"));
        // The audio service takes the projection from MediaProjectionManager with the prompt's
        // answer; on this JVM there is no system token behind it, so it reports the refusal.
        deck.serve("pttlab.KARAOKE_COMMAND");
        System.out.println("Deck shows: " + texts(player));
        assertTrue("deck shows " + texts(player), shows(player, "Izin capture audio ditolak."));
        // It asked for the projection as a foreground service of the media-projection type.
        assertEquals(ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION,
                deck.service.getForegroundServiceType() & ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION);
    }

    /** F5: the local queue is saved under a name, listed under ANTREAN TERSIMPAN and its saved copy deleted. */
    @Test
    public void aQueueIsSavedAndTheSavedCopyDeleted() throws Exception {
        MainActivity main = deck.deck();
        View player = MediaDeckJobsTest.player(main);
        clickText(player, "MUSIK LOKAL");
        clickText(player, "TAMBAH LAGU");
        // TAMBAH LAGU starts a picker for a result; that request is answered below.
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        Intent picked = new Intent();
        // Two content URIs are given as ClipData, as for a multiple selection, so the saved queue
        // should hold two songs.
        picked.setClipData(new ClipData("audio", new String[]{"audio/wav"}, new ClipData.Item(Uri.parse("content://media/external/audio/media/21"))));
        picked.getClipData().addItem(new ClipData.Item(Uri.parse("content://media/external/audio/media/22")));
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, picked);
        // Waits until the app has sent the localAppend command; serve then delivers it so the
        // queue holds both songs before saving.
        waitFor(() -> deck.lastSent("pttlab.PLAYER_COMMAND", "localAppend") != null);
        deck.serve("pttlab.PLAYER_COMMAND");

        clickText(player, "SIMPAN ANTREAN");
        AlertDialog save = (AlertDialog) ShadowDialog.getLatestDialog();
        List<EditText> fields = new ArrayList<>();
        StandIn.collect(save.getWindow().getDecorView(), EditText.class, fields);
        // The first EditText in the save dialog is the queue name.
        fields.get(0).setText("Pagi");
        save.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        deck.serve("pttlab.PLAYER_COMMAND");
        // The saved name shows up in the panel's list once the service has stored the queue and
        // reported back.
        waitFor(() -> main.playerController.player.savedQueueNames.contains("Pagi"));
        assertEquals(1, deck.service.mediaDeck.getSavedQueueStore().getQueues().size());
        assertEquals(2, deck.service.mediaDeck.getSavedQueueStore().getQueues().get(0).uris.size());

        clickText(player, "ANTREAN TERSIMPAN");
        AlertDialog saved = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Pagi", saved.getListView().getAdapter().getItem(0));
        // Tapping the saved entry opens a second list of actions for it.
        shadowOf(saved.getListView()).performItemClick(0);
        idle();
        AlertDialog actions = (AlertDialog) ShadowDialog.getLatestDialog();
        // Position 1 must be HAPUS SIMPANAN; the test clicks that position, not the text.
        assertEquals("HAPUS SIMPANAN", actions.getListView().getAdapter().getItem(1));
        shadowOf(actions.getListView()).performItemClick(1);
        idle();
        deck.service.mediaDeck.errorMessage = "Tautan tidak dapat diputar."; // an earlier load failed
        // HAPUS confirms the deletion in a further dialog and sends the delete command served
        // below.
        click(ShadowDialog.getLatestDialog(), "HAPUS");
        deck.serve("pttlab.PLAYER_COMMAND");
        waitFor(() -> main.playerController.player.savedQueueNames.isEmpty());
        assertTrue(deck.service.mediaDeck.getSavedQueueStore().getQueues().isEmpty());
        // The earlier error is cleared by the deletion, so a stale error does not remain after a
        // successful action.
        assertEquals("", deck.service.mediaDeck.errorMessage);
        // Keeps the newest dialog so the next click can be shown to open nothing new.
        Dialog confirm = ShadowDialog.getLatestDialog();
        clickText(player, "ANTREAN TERSIMPAN");
        // With no saved queues, ANTREAN TERSIMPAN opens no dialog and only sets the status text
        // checked next.
        assertSame(confirm, ShadowDialog.getLatestDialog());
        assertTrue(main.playerController.player.statusText.getText().toString().startsWith("Belum ada antrean tersimpan."));
    }

    /** F6: leaving the deck for the chat docks the open page in the floating mini player; ↗ brings it back. */
    @Test
    public void theWebPlayerDocksAsAMiniPlayerAndComesBack() throws Exception {
        MainActivity main = deck.deck();
        View player = MediaDeckJobsTest.player(main);
        clickText(player, "YOUTUBE");
        PlayerPanel panel = main.playerController.player;
        // The same WebView object is tracked, so the checks below prove the page was moved, not
        // reloaded into a new view.
        View page = panel.webView;

        // A second press of the deck button leaves the deck for the chat, which docks the open
        // page.
        main.binding.mediaDeckButton.performClick();
        idle();
        FloatingMediaHost mini = main.binding.floatingHost;
        System.out.println("Mini player shows: " + texts(mini));
        assertEquals(View.VISIBLE, mini.getVisibility());
        // The page's parent is now the mini player's container, and the panel mode becomes mini.
        assertSame(mini.contentContainer, page.getParent());
        assertEquals("mini", panel.displayMode);
        assertTrue(shows(mini, "PEMUTAR · GESER"));

        // The restore control is found by content description, not text.
        description(mini, "Kembalikan ukuran normal").performClick();
        idle();
        assertTrue(main.binding.mediaPager.getPlayerShown());
        // Restoring reparents the same page back into the panel's web container in full mode.
        assertSame(panel.getWebContainer(), page.getParent());
        assertEquals("full", panel.displayMode);
    }

    /** F8: UNGGAH SATU AUDIO in the channel's jingle settings uploads the picked audio to the channel's library. */
    @Test
    public void aPickedAudioIsUploadedAsTheChannelJingle() throws Exception {
        // RECORD_AUDIO is granted before sign-in so no permission prompt blocks the flow.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // This user can open channel management, which the jingle settings sit under.
        MainActivity main = backend.signIn("rina", "admin7890").get();
        main.binding.drawerButton.performClick();
        idle();
        StandIn.findText(main.binding.sidePanel, "Umum").performClick();
        idle();
        StandIn.findText(main.binding.mediaDeckControls, "Kelola channel").performClick();
        idle();
        click(ShadowDialog.getLatestDialog(), "JINGLE CH");
        // Waits for the upload button because the jingle dialog shows it only after its content
        // has loaded.
        waitFor(() -> shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "UNGGAH SATU AUDIO"));
        Dialog jingle = ShadowDialog.getLatestDialog();
        click(jingle, "UNGGAH SATU AUDIO");
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        // The picker must ask for any audio type.
        assertEquals("audio/*", pick.getType());
        // The picked file is a silent WAV with 32,000 sample bytes, 32,044 bytes on disk with its
        // header.
        File audio = wav(new File(main.getCacheDir(), "jingle.wav"), 32_000);
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(audio)));
        // Waits for both the stub to hold one file and the dialog to show the updated library
        // count, so the upload and the refresh have both finished.
        waitFor(() -> backend.stub.channelRoutes.jingleFiles("umum").length() == 1
                && shows(jingle.getWindow().getDecorView(), "PUSTAKA JINGLE · 1/5"));

        JSONArray files = backend.stub.channelRoutes.jingleFiles("umum");
        assertEquals(1, files.length());
        // The stub records the uploaded size, which must equal the whole file including its
        // 44-byte header.
        assertEquals(audio.length(), files.getJSONObject(0).optLong("bytes"));
        System.out.println("Jingle dialog shows: " + texts(jingle.getWindow().getDecorView()));
        // The dialog lists the file under the name the stub stored, followed by a duration label.
        assertTrue(shows(jingle.getWindow().getDecorView(), files.getJSONObject(0).optString("name") + " · 2 dtk"));
    }

    /** G2: the recording controls step to the older recording and back to the newer one. */
    @Test
    public void theRecordingControlsStepThroughRecentRecordings() throws Exception {
        MainActivity main = deck.deck();
        // Recordings are read from ChannelRecordings under the app's external Music directory; the
        // files are placed there before the panel opens.
        File dir = new File(main.getExternalFilesDir(Environment.DIRECTORY_MUSIC), "ChannelRecordings");
        dir.mkdirs();
        // The two files differ in modification time by 86,400,000 ms, so the second is the newer
        // one.
        wav(new File(dir, "sibaruga-rec-20260101-080000.wav"), 96_000).setLastModified(1_767_254_400_000L);
        wav(new File(dir, "sibaruga-rec-20260102-080000.wav"), 96_000).setLastModified(1_767_340_800_000L);
        View player = MediaDeckJobsTest.player(main);
        clickText(player, "REKAM AUDIO CH");

        // Stepping back from the newest recording picks the older file.
        description(player, "Rekaman sebelumnya").performClick();
        idle();
        deck.serve("pttlab.PLAYER_COMMAND");
        waitFor(() -> shows(player, "sibaruga-rec-20260101-080000.wav"));
        System.out.println("Deck shows: " + texts(player));
        // The recordingLoad command must carry only the older file's title.
        assertEquals(List.of("sibaruga-rec-20260101-080000.wav"), deck.lastSent("pttlab.PLAYER_COMMAND", "recordingLoad").getStringArrayListExtra("titles"));
        assertTrue(shows(player, "sibaruga-rec-20260101-080000.wav"));

        // Stepping forward returns to the newer file, which the service reports as now playing in
        // recording mode.
        description(player, "Rekaman berikutnya").performClick();
        idle();
        deck.serve("pttlab.PLAYER_COMMAND");
        waitFor(() -> shows(player, "sibaruga-rec-20260102-080000.wav"));
        assertEquals("sibaruga-rec-20260102-080000.wav", deck.service.mediaDeck.nowPlayingTitle);
        assertTrue(deck.service.mediaDeck.getRecordingMode());
    }

    /**
     * Returns the first view whose content description findViewsWithText matches, and fails the
     * test if none does.
     */
    private static View description(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        assertTrue("no view described " + text, !found.isEmpty());
        return found.get(0);
    }

    /** A silent 16-bit mono 16 kHz WAV file with this many bytes of samples. */
    private static File wav(File file, int dataBytes) throws Exception {
        ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        // The RIFF size is 36 + dataBytes. The format chunk is PCM, one channel, 16,000 Hz, byte
        // rate 32,000 (16,000 samples × 2 bytes), block align 2 and 16 bits, followed by the data
        // chunk size.
        header.put("RIFF".getBytes()).putInt(36 + dataBytes).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(16_000).putInt(32_000).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes()).putInt(dataBytes);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(header.array());
            out.write(new byte[dataBytes]);
        }
        return file;
    }
}
