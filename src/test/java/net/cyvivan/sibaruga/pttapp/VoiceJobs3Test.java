/*
 * Covers the hardware PTT key and an admin's remote audio TX control, each starting from a joined
 * channel through StageJobsTest.joinUmum. The key test picks a key on the settings page, then
 * replays the app's last settings request into a newly built PttAudioService to see that the
 * service took the key over. The admin test first opens the target user's event socket on the
 * stub, so that the user counts as reachable. It then walks through the user card, the consent
 * request, the stub's decision and the editor, checking each backend call the app sent.
 */
package net.cyvivan.sibaruga.pttapp;

import static net.cyvivan.sibaruga.pttapp.StandIn.SARI;
import static net.cyvivan.sibaruga.pttapp.StandIn.clickText;
import static net.cyvivan.sibaruga.pttapp.StandIn.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocketListener;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Voice jobs (jobs.md section 3) from the app's start on the backend stand-in, third part. */
@RunWith(RobolectricTestRunner.class)
public class VoiceJobs3Test {
    @Rule public final StandIn backend = new StandIn();

    /** C2: "Pilih tombol hardware" keeps the next key pressed; that key then holds the PTT, and the service takes it for the background. */
    @Test
    public void aChosenHardwareKeyHoldsThePtt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = StageJobsTest.joinUmum(backend);
        StageJobsTest.sendState(main, new JSONArray());
        clickText(main.binding.mediaDeckControls, "Pengaturan");
        // Both toggles are switched on before the key is picked, so the later settings request
        // carries them together with the key code.
        findText(main.binding.contentFrame, "Tombol hardware sebagai PTT").performClick();
        findText(main.binding.contentFrame, "Tombol hardware di latar").performClick();
        clickText(main.binding.contentFrame, "Pilih tombol hardware");
        // A full press and release while picking; the stored code is then checked as the chosen
        // key.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK));
        StandIn.idle();
        // The 0 default is KEYCODE_UNKNOWN, so a missing entry cannot pass for HEADSETHOOK.
        assertEquals(KeyEvent.KEYCODE_HEADSETHOOK, main.getPreferences().getInt("hardware_ptt_key", 0));
        Intent settings = null;
        // Keeps the last REQUEST_STATE that carries mic_agc, so the service below gets the final
        // toggles and key.
        for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; ) {
            if ("pttlab.REQUEST_STATE".equals(next.getAction()) && next.hasExtra("mic_agc")) settings = next;
        }
        PttAudioService service = Robolectric.buildService(PttAudioService.class, settings).create().startCommand(0, 1).get();
        assertTrue(service.hardwarePttEnabled && service.hardwarePttBackground);
        assertEquals(KeyEvent.KEYCODE_HEADSETHOOK, service.hardwarePttKeyCode);

        // Only a press is sent; once chosen, the key is expected to reach the service as a
        // pttlab.TOGGLE_PTT start.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK));
        StandIn.idle();
        assertNotNull("the key sent no pttlab.TOGGLE_PTT", StandIn.nextService("pttlab.TOGGLE_PTT"));
    }

    /** C10: an admin's SETTING AUDIO TX on a transmitting user's card asks the stand-in; once the user agrees, the editor opens. */
    @Test
    public void anAdminAsksForAUsersAudioTxSettings() throws Exception {
        openEventsOf(SARI); // Sari's app is open, so she can be asked
        MainActivity main = StageJobsTest.joinUmum(backend, "rina", "admin7890");
        // The state lists the target user as transmitting, which the card needs before it offers
        // SETTING AUDIO TX.
        StageJobsTest.sendState(main, new JSONArray().put(new JSONObject().put("id", SARI).put("displayName", "Sari Wulandari").put("transmitting", true)));
        findText(main.binding.mediaDeckControls, "Pengguna online").performClick();
        StandIn.waitFor(() -> StandIn.shows(main.binding.contentFrame, "Sari Wulandari"));
        clickText(main.binding.contentFrame, "Sari Wulandari");
        Dialog card = ShadowDialog.getLatestDialog();
        StandIn.waitFor(() -> StandIn.visible(card, "SETTING AUDIO TX"));
        // The tap follows the consent sync that opening the card started, as a user's tap does.
        StandIn.waitFor(() -> main.getTxAudioPermissionModel().getSyncJob() == null || !main.getTxAudioPermissionModel().getSyncJob().isActive());
        StandIn.click(card, "SETTING AUDIO TX");
        StandIn.waitFor(() -> StandIn.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Menunggu persetujuan"));
        assertNotNull(backend.sent("POST /v1/channels/umum/moderation/" + SARI + "/audio-tx-control"));
        assertTrue(StandIn.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Menunggu persetujuan Sari Wulandari"));

        // The pending session id is what the stub's decision and every later editor call are
        // addressed by.
        String sessionId = main.getTxAudioPermissionModel().pendingSessionId;
        // Records the target user's agreement on the stub, as that user's own app would send it.
        backend.stub.admin.decideTxControlAs(SARI, sessionId, true);
        clickText(main.binding.mediaDeckControls, "Pengaturan");
        clickText(main.binding.contentFrame, "Izin audio TX");
        // Opening Izin audio TX fetches the session's settings; the MUAT ULANG button then marks
        // the editor as loaded.
        StandIn.waitFor(() -> backend.sent("GET /v1/audio-tx-control/" + sessionId + "/settings") != null);
        StandIn.waitFor(() -> StandIn.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "MUAT ULANG"));
        assertTrue(StandIn.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "AUDIO TX \u00b7 Sari Wulandari"));
        // Switching back to the global settings must post to the session's inherit endpoint and
        // show the confirmation text.
        StandIn.click(ShadowDialog.getLatestDialog(), "KEMBALI KE GLOBAL");
        StandIn.waitFor(() -> StandIn.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Kembali mengikuti pengaturan global."));
        assertNotNull(backend.sent("POST /v1/audio-tx-control/" + sessionId + "/inherit"));
        assertTrue(StandIn.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Kembali mengikuti pengaturan global."));
    }

    /** Opens the user's event stream on the stand-in, as the user's own app does. */
    private void openEventsOf(String userId) throws Exception {
        // The ticket is added under the stub's lock, the same lock the wait below takes to read
        // sockets.
        synchronized (backend.stub) {
            backend.stub.tickets.put("tk-" + userId, userId);
        }
        // The listener does nothing; only the open connection on the stub's side matters.
        new OkHttpClient().newWebSocket(new Request.Builder().url(backend.stub.baseUrl() + "/v1/events?ticket=tk-" + userId).build(), new WebSocketListener() { });
        // Returns once the stub has registered a socket for this user id, so the user is online
        // before the admin acts.
        StandIn.waitFor(() -> {
            synchronized (backend.stub) {
                return backend.stub.sockets.containsKey(userId);
            }
        });
    }
}
