package net.cyvivan.sibaruga.pttapp;

import static net.cyvivan.sibaruga.pttapp.StandIn.clickText;
import static net.cyvivan.sibaruga.pttapp.StandIn.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The address source on the occupants' address rows (jobs.md section 13) from the app's start on the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StageJobs6Test {
    @Rule public final StandIn backend = new StandIn();

    /**
     * M3: with "Saya: lokasi perangkat terakhir" the own ALAMAT row in "Pengguna online" shows the
     * place of the reported fix in cyan; the per-user choice for Sari shows her approximate fix in
     * yellow; "Saya: alamat yang diinput" brings the own typed address back.
     */
    @Test
    public void theAddressSourceSwitchesTheAddressRows() throws Exception {
        backend.stub.account.setDeviceLocation(StandIn.RINA, fix("Tembalang", "Kota Semarang", "Jawa Tengah", 12.0));
        backend.stub.account.setDeviceLocation(StandIn.SARI, fix("Coblong", "Kota Bandung", "Jawa Barat", 2500.0));
        backend.stub.channelRoutes.joinAs(StandIn.RINA, "umum");
        MainActivity main = backend.signIn("rina", "admin7890").get();
        main.binding.drawerButton.performClick();
        StandIn.idle();
        findText(main.binding.sidePanel, "Umum").performClick();
        StandIn.idle();
        chooseOwnSource(main, 5); // "Saya: lokasi perangkat terakhir"
        findText(main.binding.mediaDeckControls, "Pengguna online").performClick();
        StandIn.waitWithClock(() -> showing(main, "Tembalang") != null);

        assertNotNull(backend.sent("GET /v1/users/" + StandIn.RINA + "/device-location?channel=umum"));
        assertEquals(Color.rgb(198, 225, 227), showing(main, "Tembalang").getCurrentTextColor());
        clickText(main.binding.contentFrame, "Bandung, Kota Bandung, Jawa Barat");
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(StandIn.shows(choice.getWindow().getDecorView(), "Alamat \u00b7 Sari Wulandari"));
        shadowOf(choice.getListView()).performItemClick(1); // "Alamat dari lokasi perangkat terakhir"
        StandIn.waitWithClock(() -> showing(main, "Coblong") != null);
        assertNotNull(backend.sent("GET /v1/users/" + StandIn.SARI + "/device-location?channel=umum"));
        assertEquals(Color.rgb(255, 209, 102), showing(main, "Coblong").getCurrentTextColor());

        chooseOwnSource(main, 4); // "Saya: alamat yang diinput"
        StandIn.waitWithClock(() -> showing(main, "Tembalang") == null);
        assertNotNull(showing(main, "Semarang, Kota Semarang, Jawa Tengah"));
        assertNotNull(showing(main, "Coblong"));
    }

    /** A fix reported just now, with its place names. */
    private static JSONObject fix(String locality, String regency, String province, double accuracy) throws Exception {
        String now = Instant.ofEpochMilli(System.currentTimeMillis()).truncatedTo(ChronoUnit.SECONDS).toString();
        return new JSONObject().put("latitude", -6.9).put("longitude", 110.4).put("accuracyMeters", accuracy)
                .put("capturedAt", now).put("approximate", false).put("mock", false).put("countryCode", "ID")
                .put("locality", locality).put("regencyName", regency).put("provinceName", province);
    }

    /** "Lokasi" → "Sumber alamat": taps the radio button at index and closes the dialog. */
    private static void chooseOwnSource(MainActivity main, int index) {
        main.binding.menuButton.performClick();
        clickText(main.binding.mediaDeckControls, "Lokasi");
        android.app.Dialog source = ShadowDialog.getLatestDialog();
        List<RadioButton> choices = new ArrayList<>();
        StandIn.collect(source.getWindow().getDecorView(), RadioButton.class, choices);
        choices.get(index).performClick();
        StandIn.click(source, "TUTUP");
        StandIn.idle();
    }

    /** The text view of the open page whose text contains text, or null. */
    private static TextView showing(MainActivity main, String text) {
        List<TextView> views = new ArrayList<>();
        StandIn.collect(main.binding.contentFrame, TextView.class, views);
        for (TextView view : views) {
            if (view.getText().toString().contains(text) && view.getVisibility() == View.VISIBLE) return view;
        }
        return null;
    }
}
