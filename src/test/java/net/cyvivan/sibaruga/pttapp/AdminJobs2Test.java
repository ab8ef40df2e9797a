package net.cyvivan.sibaruga.pttapp;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Global administration (job K1) from the app's start on the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AdminJobs2Test {
    @Rule public final StandIn backend = new StandIn();

    /** K1: an overlay saved with the duration field left empty takes the default duration. */
    @Test
    public void anOverlayWithAnEmptyDurationIsSaved() throws Exception {
        MainActivity main = backend.signIn("rina", "admin7890").get();
        AdminJobsTest.saveOverlay(main, "Info", "Latihan evakuasi pukul 09.00", "");

        assertEquals("Pesan Overlay Global tersimpan.", main.binding.hintText.getText().toString());
        JSONObject saved = backend.stub.admin.presentation();
        assertEquals("Latihan evakuasi pukul 09.00", saved.getString("overlayText"));
        assertEquals(10, saved.getInt("overlayDurationSeconds"));
    }
}
