package net.cyvivan.sibaruga.pttapp;

import static net.cyvivan.sibaruga.pttapp.StandIn.clickText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Polls, location, the like feed and stage actions (jobs.md sections 5, 12, 13) from the app's start on the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StageJobs2Test {
    @Rule public final StandIn backend = new StandIn();

    /** L2: two global polls answered from the menu's "Polling" dialog, each confirmed and kept by the server. */
    @Test
    public void twoPollsAreAnswered() throws Exception {
        // Created as RINA before sign-in, so with the seeded poll the app should load two.
        JSONObject second = backend.stub.admin.createPollAs(StandIn.RINA, null, "Lagu pembuka?", "Dangdut", "Keroncong");
        MainActivity main = backend.signIn("budi", "rahasia123").get();
        // kArray only reaches two entries once the app's poll sync has fetched both; its first
        // entry is taken as the seeded poll.
        StandIn.waitFor(() -> main.kArray.length() == 2);
        String first = main.kArray.optJSONObject(0).optString("id");

        main.binding.menuButton.performClick();
        clickText(main.binding.mediaDeckControls, "Polling");
        Dialog polls = ShadowDialog.getLatestDialog();
        assertTrue(StandIn.shows(polls.getWindow().getDecorView(), "Jam siaran bersama yang paling cocok?"));
        assertTrue(StandIn.shows(polls.getWindow().getDecorView(), "Lagu pembuka?"));

        // Choices are picked by label; the kept index is checked below as 2 for Malam in the first
        // poll and 1 for Keroncong in the second, where Dangdut is 0.
        answer(main, polls, "Malam");
        answer(main, polls, "Keroncong");
        // The feedback sync runs again (at most every 2 s) and lists both polls with the answers kept.
        StandIn.waitFor(() -> {
            // Each round moves the main looper on 3 s, past the 2 s spacing of the sync, so every
            // round gives the sync a chance to run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            return myChoice(main, first) == 2 && myChoice(main, second.optString("id")) == 1;
        });
        assertNotNull(backend.sent("POST /v1/feedback/polls/" + first + "/answer"));
        assertNotNull(backend.sent("POST /v1/feedback/polls/" + second.optString("id") + "/answer"));
        assertEquals(2, myChoice(main, first));
        assertEquals(1, myChoice(main, second.optString("id")));
    }

    /** L3: an operator publishes a global poll from "BUAT POLLING GLOBAL", then closes it from the managed list. */
    @Test
    public void aPollIsCreatedAndClosed() throws Exception {
        MainActivity main = backend.signIn("rina", "admin7890").get();
        main.binding.menuButton.performClick();
        clickText(main.binding.mediaDeckControls, "Polling");
        StandIn.click(ShadowDialog.getLatestDialog(), "BUAT POLLING GLOBAL");
        Dialog form = ShadowDialog.getLatestDialog();
        List<EditText> fields = new ArrayList<>();
        StandIn.collect(form.getWindow().getDecorView(), EditText.class, fields);
        assertEquals(5, fields.size()); // Judul, Deskripsi and the three choices the count starts at
        // Field 0 is the title and field 1 the description, left empty; two of the three choices
        // are filled and the third is left blank.
        fields.get(0).setText("Tema siaran minggu ini?");
        fields.get(2).setText("Musik");
        fields.get(3).setText("Berita");
        StandIn.click(form, "TERBITKAN POLLING");
        StandIn.waitFor(() -> !form.isShowing());
        assertEquals("Polling diterbitkan.", main.binding.hintText.getText().toString());

        main.binding.menuButton.performClick();
        clickText(main.binding.mediaDeckControls, "Polling");
        Dialog polls = ShadowDialog.getLatestDialog();
        // The dialog's list fills in from the server, so the test waits for the new title before
        // checking its counts.
        StandIn.waitFor(() -> StandIn.shows(polls.getWindow().getDecorView(), "Tema siaran minggu ini?"));
        // A freshly published poll shows zero votes for each choice.
        assertTrue(StandIn.shows(polls.getWindow().getDecorView(), "Berita: 0 suara"));
        List<Button> close = new ArrayList<>();
        StandIn.collect(polls.getWindow().getDecorView(), Button.class, close);
        // Only buttons labelled TUTUP POLLING remain, one per open poll, in the dialog's order.
        close.removeIf(b -> !"TUTUP POLLING".contentEquals(b.getText()));
        assertEquals(2, close.size()); // the seeded poll, then the new one
        close.get(1).performClick();
        // The close request is looked up without a poll id, since the test never reads the new
        // poll's id.
        StandIn.waitFor(() -> backend.sent("PUT /v1/feedback/polls/") != null);
        polls.dismiss();

        main.binding.menuButton.performClick();
        clickText(main.binding.mediaDeckControls, "Polling");
        Dialog again = ShadowDialog.getLatestDialog();
        // After reopening, the closed poll offers BUKA KEMBALI while the seeded poll, still open,
        // keeps its TUTUP POLLING.
        StandIn.waitFor(() -> StandIn.shows(again.getWindow().getDecorView(), "BUKA KEMBALI"));
        assertTrue(StandIn.shows(again.getWindow().getDecorView(), "TUTUP POLLING"));
    }

    /** M3: the "Lokasi" row opens the address-source dialog; the choices are kept for the account on this device. */
    @Test
    public void theAddressSourceIsChosen() throws Exception {
        MainActivity main = backend.signIn("rina", "admin7890").get();
        main.binding.menuButton.performClick();
        clickText(main.binding.mediaDeckControls, "Lokasi");
        Dialog source = ShadowDialog.getLatestDialog();
        assertTrue(source.isShowing());
        assertTrue(StandIn.shows(source.getWindow().getDecorView(), "Pengaturan bersama"));
        List<RadioButton> choices = new ArrayList<>();
        StandIn.collect(source.getWindow().getDecorView(), RadioButton.class, choices);
        // Indexes 2 and 4 both end up checked below, so the six buttons are not one single-choice
        // group.
        assertEquals(6, choices.size());
        assertTrue(choices.get(0).isChecked());
        choices.get(2).performClick(); // "Semua: lokasi perangkat terakhir"
        choices.get(4).performClick(); // "Saya: alamat yang diinput"
        StandIn.idle();
        // Both picks are kept in the location_address_display preferences under mode: and
        // own-mode: keys that end in the account id.
        SharedPreferences prefs = main.getSharedPreferences("location_address_display", 0);
        assertEquals("location", prefs.getString("mode:" + StandIn.RINA, null));
        assertEquals("address", prefs.getString("own-mode:" + StandIn.RINA, null));
        StandIn.click(source, "TUTUP");

        // Reopening checks the dialog reads the kept picks back instead of starting again from the
        // first option.
        main.binding.menuButton.performClick();
        clickText(main.binding.mediaDeckControls, "Lokasi");
        List<RadioButton> again = new ArrayList<>();
        StandIn.collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), RadioButton.class, again);
        assertTrue(again.get(2).isChecked());
        assertTrue(again.get(4).isChecked());
    }

    /** Taps the first JAWAB of the poll dialog, picks the choice, sends it and confirms with OK. */
    static void answer(MainActivity main, Dialog polls, String choice) throws Exception {
        // The answer form opened by this click becomes the latest dialog, which the next line
        // takes.
        StandIn.click(polls, "JAWAB");
        Dialog form = ShadowDialog.getLatestDialog();
        List<RadioButton> choices = new ArrayList<>();
        StandIn.collect(form.getWindow().getDecorView(), RadioButton.class, choices);
        // Every radio button whose label equals the choice is clicked; a label not on the form
        // leaves nothing picked.
        for (RadioButton button : choices) if (choice.contentEquals(button.getText())) button.performClick();
        StandIn.click(form, "KIRIM JAWABAN");
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The confirm text quotes the picked label, so this fails if a different choice reached
        // the form.
        assertTrue(StandIn.shows(confirm.getWindow().getDecorView(), "Pilihan Anda: " + choice + ". Kirim jawaban ini?"));
        StandIn.click(confirm, "OK");
        // Waits for the answer form to close, then checks the hint the app shows for a kept
        // answer.
        StandIn.waitFor(() -> !form.isShowing());
        assertEquals("Jawaban Anda sudah tersimpan.", main.binding.hintText.getText().toString());
    }

    /**
     * A linear search of kArray by id; it gives the poll's myChoice, or -1 when the poll is not
     * listed or has no myChoice, which never equals the expected 1 or 2, so the wait above keeps
     * going.
     */
    private static int myChoice(MainActivity main, String pollId) {
        for (int i = 0; i < main.kArray.length(); i++) {
            JSONObject poll = main.kArray.optJSONObject(i);
            if (poll != null && pollId.equals(poll.optString("id"))) return poll.optInt("myChoice", -1);
        }
        return -1;
    }
}
