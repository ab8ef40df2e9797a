package net.cyvivan.sibaruga.pttapp;

import static net.cyvivan.sibaruga.pttapp.StandIn.BUDI;
import static net.cyvivan.sibaruga.pttapp.StandIn.RINA;
import static net.cyvivan.sibaruga.pttapp.StandIn.SARI;
import static net.cyvivan.sibaruga.pttapp.StandIn.click;
import static net.cyvivan.sibaruga.pttapp.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import org.json.JSONArray;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Requests begun under one session and tapped after the account changed, from the app's start on the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobs4Test {
    @Rule public final StandIn backend = new StandIn();

    /**
     * B14: an event status tapped on ATUR STATUS EVENT left open across a sign-out sends nothing;
     * signed in again as the same user, the status tapped in a fresh dialog is saved.
     */
    @Test
    public void anEventStatusDialogLeftOpenAcrossASignOutSendsNothing() throws Exception {
        backend.stub.channelRoutes.joinAs(BUDI, "umum");
        ChannelJobs5Test.call(backend, RINA, "POST", "/v1/channels/umum/event/start", "{}");
        ChannelJobs5Test.call(backend, RINA, "PUT", "/v1/channels/umum/event/statuses", "{\"statuses\":[{\"key\":\"hadir\",\"label\":\"Hadir\"},{\"key\":\"izin\",\"label\":\"Izin\"}]}");
        MainActivity main = ModerationJobs2Test.selectChannel(backend, "rina", "admin7890", "Umum");
        Dialog stale = eventStatuses(main);
        signOut(main);

        String put = "PUT /v1/channels/umum/event/members/" + BUDI;
        click(stale, "Hadir");
        waitFor(() -> StandIn.findButton(stale, "Hadir").isEnabled());
        assertNull(backend.sent(put));

        StandIn.logIn("rina", "admin7890");
        waitFor(() -> main.sessionReady && main.currentUser != null && RINA.equals(main.currentUser.id));
        StandIn.waitForReads();
        main.binding.drawerButton.performClick();
        StandIn.idle();
        StandIn.findText(main.binding.sidePanel, "Umum").performClick();
        StandIn.idle();
        Dialog fresh = eventStatuses(main);
        click(fresh, "Hadir");
        waitFor(() -> !fresh.isShowing());
        assertNotNull(backend.sent(put));
        JSONArray members = ChannelJobs5Test.call(backend, RINA, "GET", "/v1/channels/umum/event", null).getJSONArray("members");
        assertEquals("hadir", members.getJSONObject(0).getString("statusId"));
    }

    /**
     * K3: the scheduler panel opened as rina refuses HENTIKAN JADWAL with "Sesi akun berubah" once
     * another admin has signed in; a panel that admin opens stops the schedule.
     */
    @Test
    public void theOldSchedulerPanelRefusesTheNextAccount() throws Exception {
        ChannelJobs5Test.call(backend, RINA, "PUT", "/v1/admin/users/" + SARI, "{\"roles\":[\"admin\"]}");
        MainActivity main = backend.signIn("rina", "admin7890").get();
        Dialog old = schedulerPanel(main);
        signOut(main);
        StandIn.logIn("sari", "melati456");
        waitFor(() -> main.sessionReady && main.currentUser != null && SARI.equals(main.currentUser.id));
        StandIn.waitForReads();

        String stop = "POST /v1/admin/presentation/background-schedule/stop";
        click(old, "HENTIKAN JADWAL");
        waitFor(() -> StandIn.shows(old.getWindow().getDecorView(), "Sesi akun berubah"));
        assertTrue(StandIn.texts(old.getWindow().getDecorView()).toString(), StandIn.shows(old.getWindow().getDecorView(), "Sesi akun berubah"));
        assertNull(backend.sent(stop));

        Dialog fresh = schedulerPanel(main);
        click(fresh, "HENTIKAN JADWAL");
        waitFor(() -> backend.sent(stop) != null && StandIn.shows(fresh.getWindow().getDecorView(), "Jadwal nonaktif"));
        assertNotNull(backend.sent(stop));
        assertTrue(StandIn.texts(fresh.getWindow().getDecorView()).toString(), StandIn.shows(fresh.getWindow().getDecorView(), "Jadwal nonaktif"));
    }

    /** Akun → KELUAR AKUN → KELUAR; waits for the welcome dialog. */
    private static void signOut(MainActivity main) throws Exception {
        main.binding.menuButton.performClick();
        StandIn.idle();
        StandIn.clickText(main.binding.mediaDeckControls, "Akun");
        click(ShadowDialog.getLatestDialog(), "KELUAR AKUN");
        click(ShadowDialog.getLatestDialog(), "KELUAR");
        waitFor(() -> main.accessToken == null && ShadowDialog.getLatestDialog().isShowing());
    }

    /** The user card's ATUR STATUS EVENT for Budi, once its statuses are loaded. */
    private static Dialog eventStatuses(MainActivity main) throws Exception {
        Dialog menu = ModerationJobs2Test.reopen(main, "Budi Santoso");
        waitFor(() -> StandIn.visible(menu, "ATUR STATUS EVENT"));
        click(menu, "ATUR STATUS EVENT");
        waitFor(() -> StandIn.visible(ShadowDialog.getLatestDialog(), "Hadir"));
        return ShadowDialog.getLatestDialog();
    }

    /** The menu's "Jadwal background" panel, once loaded. */
    private static Dialog schedulerPanel(MainActivity main) throws Exception {
        main.binding.menuButton.performClick();
        StandIn.idle();
        StandIn.clickText(main.binding.mediaDeckControls, "Jadwal background");
        Dialog panel = ShadowDialog.getLatestDialog();
        waitFor(() -> StandIn.shows(panel.getWindow().getDecorView(), "Jadwal nonaktif"));
        return panel;
    }
}
