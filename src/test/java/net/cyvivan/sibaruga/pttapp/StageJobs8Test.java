package net.cyvivan.sibaruga.pttapp;

import static net.cyvivan.sibaruga.pttapp.StandIn.BUDI;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The own address row and the server's device-location check (jobs.md section 13) from the app's start on the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StageJobs8Test {
    @Rule public final StandIn backend = new StandIn();

    /**
     * M2 / M3: Budi turned the device location on on this phone, but the server holds none he shares;
     * its check (GET /v1/me/device-location-access?channel=umum) refuses, so the own ALAMAT row keeps
     * the typed address and offers no device address.
     */
    @Test
    public void theServersRefusalKeepsTheOwnDeviceAddressOff() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("optional_device_location", 0).edit()
                .putBoolean("enabled:" + BUDI, true).commit();
        backend.stub.channelRoutes.joinAs(BUDI, "umum");
        MainActivity main = backend.signIn("budi", "rahasia123").get();
        main.binding.drawerButton.performClick();
        StandIn.idle();
        StandIn.findText(main.binding.sidePanel, "Umum").performClick();
        StandIn.idle();
        StandIn.waitForReads();
        openOnlineUsers(main);
        StandIn.waitWithClock(() -> main.channelActions.pendingKey != null);
        // Drawn again with the server's answer.
        openOnlineUsers(main);

        assertNotNull("requests: " + backend.stub.requests, backend.sent("GET /v1/me/device-location-access?channel=umum"));
        assertEquals(BUDI + ":umum", main.channelActions.pendingKey);
        TextView own = ownAddress(main);
        assertNotNull("page shows " + StandIn.texts(main.binding.contentFrame), own);
        assertFalse(((View) own.getParent()).hasOnClickListeners());
        assertNull(backend.sent("GET /v1/users/" + BUDI + "/device-location"));
    }

    private static void openOnlineUsers(MainActivity main) throws InterruptedException {
        main.binding.menuButton.performClick();
        StandIn.clickText(main.binding.mediaDeckControls, "Pengguna online");
        StandIn.waitFor(() -> ownAddress(main) != null);
    }

    /** Budi's typed address on the open page, or null. */
    private static TextView ownAddress(MainActivity main) {
        List<TextView> views = new ArrayList<>();
        StandIn.collect(main.binding.contentFrame, TextView.class, views);
        for (TextView view : views) {
            if (view.getText().toString().startsWith("Jakarta Selatan") && view.isShown()) return view;
        }
        return null;
    }
}
