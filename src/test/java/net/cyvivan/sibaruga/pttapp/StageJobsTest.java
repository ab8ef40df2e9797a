package net.cyvivan.sibaruga.pttapp;

import static net.cyvivan.sibaruga.pttapp.StandIn.clickText;
import static net.cyvivan.sibaruga.pttapp.StandIn.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The main menu and the stage, VIP, grade, poll, suggestion and location jobs (jobs.md sections 5,
 * 12, 13), from the app's start on the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class StageJobsTest {
    @Rule public final StandIn backend = new StandIn();

    /** Menu reach: the top menu button opens the menu, a page's ‹ back leaves its rows, a role-checked row answers. */
    @Test
    public void theMenuButtonOpensEveryMenuRow() throws Exception {
        MainActivity main = backend.signIn("budi", "rahasia123").get();
        main.binding.menuButton.performClick(); // opens the end drawer that holds the menu rows
        StandIn.idle();
        clickText(main.binding.mediaDeckControls, "Pengaturan");
        assertTrue(StandIn.shows(main.binding.contentFrame, "AGC mikrofon"));
        clickText(main.binding.contentFrame, "‹");
        assertFalse(StandIn.shows(main.binding.contentFrame, "AGC mikrofon"));

        main.binding.menuButton.performClick();
        StandIn.idle();
        for (String row : new String[] {"Pesan overlay global", "Background global", "Jadwal panggung", "Naikkan grade", "Fitur VIP"}) {
            findText(main.binding.mediaDeckControls, row);
        }
        clickText(main.binding.mediaDeckControls, "Pesan overlay global");
        assertEquals("Role Anda tidak memiliki akses Pesan Overlay Global.", main.binding.hintText.getText().toString());
    }
}
