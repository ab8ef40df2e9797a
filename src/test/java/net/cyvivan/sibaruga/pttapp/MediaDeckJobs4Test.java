/*
 * Checks that saving a local queue under an existing name asks first and replaces it only after
 * confirmation, and that karaoke is refused without a wired headset. Both tests use
 * MediaDeckJobsTest's deck and serve. addSong adds one picked song and waits until the app has
 * sent that song's URI. save fills and submits the name dialog and returns it, so the caller can
 * check whether it is still open. Every service command goes through serve before its effect is
 * asserted.
 */
package net.cyvivan.sibaruga.pttapp;

import static net.cyvivan.sibaruga.pttapp.StandIn.clickText;
import static net.cyvivan.sibaruga.pttapp.StandIn.idle;
import static net.cyvivan.sibaruga.pttapp.StandIn.shows;
import static net.cyvivan.sibaruga.pttapp.StandIn.texts;
import static net.cyvivan.sibaruga.pttapp.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import androidx.appcompat.app.AlertDialog;
import app.ptt.SavedQueueStore;
import java.util.ArrayList;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A saved queue overwritten and the karaoke refusal (design/jobs.md sections 6 and 8), on MediaDeckJobsTest's deck. */
@RunWith(RobolectricTestRunner.class)
public class MediaDeckJobs4Test {
    /**
     * Fixture that supplies deck(), serve(), lastSent() and the audio service.
     */
    private final MediaDeckJobsTest deck = new MediaDeckJobsTest();
    @Rule public final StandIn backend = deck.backend;

    /** F5: saving under a saved name asks "TIMPA ANTREAN?" and replaces the saved songs only after SIMPAN. */
    @Test
    public void aSavedQueueIsOverwrittenAfterConfirming() throws Exception {
        MainActivity main = deck.deck();
        View player = MediaDeckJobsTest.player(main);
        clickText(player, "MUSIK LOKAL");
        addSong(main, player, "content://media/external/audio/media/31");
        // The first save uses a new name, so no overwrite prompt appears and the name dialog
        // closes.
        AlertDialog first = save(player, "Lagu Pagi");
        waitFor(() -> main.playerController.player.savedQueueNames.contains("Lagu Pagi"));
        assertFalse(first.isShowing());
        // The same store object is read before and after the overwrite, so the change is seen in
        // place.
        SavedQueueStore store = deck.service.mediaDeck.getSavedQueueStore();
        assertEquals(1, store.getQueues().get(0).uris.size());

        addSong(main, player, "content://media/external/audio/media/32");
        // Saving again under the same name shows the overwrite prompt instead of saving.
        AlertDialog again = save(player, "Lagu Pagi");
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(texts(confirm.getWindow().getDecorView()).toString(), shows(confirm.getWindow().getDecorView(), "TIMPA ANTREAN?"));
        // While the prompt is open, the name dialog stays up and the stored queue still holds one
        // song.
        assertTrue(again.isShowing());
        assertEquals(1, store.getQueues().get(0).uris.size());

        StandIn.click(confirm, "SIMPAN");
        // Confirming sends the save command, which takes effect once served.
        deck.serve("pttlab.PLAYER_COMMAND");
        waitFor(() -> store.getQueues().get(0).uris.size() == 2);
        // Still one queue, now with two songs, so the saved queue was replaced rather than saved a
        // second time.
        assertEquals(1, store.getQueues().size());
        assertEquals(2, store.getQueues().get(0).uris.size());
        assertFalse(again.isShowing());
    }

    /** H1: without a headset the service refuses karaoke, and the panel keeps showing why. */
    @Test
    public void theKaraokeRefusalStaysOnThePanel() throws Exception {
        MainActivity main = deck.deck();
        View player = MediaDeckJobsTest.player(main);
        // No output devices are set in this test, so no wired headset is present.
        clickText(player, "KARAOKE \u00b7 HEADSET KABEL");
        CompoundButton karaoke = (CompoundButton) StandIn.findText(player, "MODE KARAOKE \u00b7 OPSIONAL");
        karaoke.performClick();
        idle();
        // The service receives the karaoke command and refuses it.
        deck.serve("pttlab.KARAOKE_COMMAND");
        System.out.println("Karaoke panel shows: " + texts(player));
        // No session is created, the switch falls back to unchecked, and the reason stays on the
        // panel.
        assertNull(deck.service.karaokeSession);
        assertFalse(karaoke.isChecked());
        assertTrue("deck shows " + texts(player), shows(player, "Karaoke memerlukan headset jack atau USB Type-C."));
    }

    /** TAMBAH LAGU with one picked song, handed to the audio service. */
    private void addSong(MainActivity main, View player, String uri) throws Exception {
        clickText(player, "TAMBAH LAGU");
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        // A single picked song comes back as the result's data URI, not as ClipData.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse(uri)));
        // Waits until the newest localAppend carries this URI, so an append from an earlier
        // addSong call is not taken for this one.
        waitFor(() -> uri.equals(lastUri()));
        deck.serve("pttlab.PLAYER_COMMAND");
    }

    private String lastUri() {
        Intent append = deck.lastSent("pttlab.PLAYER_COMMAND", "localAppend");
        // Null until any localAppend has been sent; otherwise the first URI of the newest one.
        return append == null ? null : append.getStringArrayListExtra("uris").get(0);
    }

    /** SIMPAN ANTREAN with this name; returns the name dialog. */
    private AlertDialog save(View player, String name) {
        clickText(player, "SIMPAN ANTREAN");
        AlertDialog save = (AlertDialog) ShadowDialog.getLatestDialog();
        List<EditText> fields = new ArrayList<>();
        StandIn.collect(save.getWindow().getDecorView(), EditText.class, fields);
        // The first EditText in the dialog is the name field.
        fields.get(0).setText(name);
        save.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Main-looper work from the click runs before serve, so any command the click sent is
        // already queued.
        idle();
        // With an existing name no save command may have been sent yet, so this call can deliver
        // nothing; the caller confirms and serves again.
        deck.serve("pttlab.PLAYER_COMMAND");
        return save;
    }
}
