package net.cyvivan.sibaruga.pttapp;

import static net.cyvivan.sibaruga.pttapp.StandIn.BUDI;
import static net.cyvivan.sibaruga.pttapp.StandIn.findText;
import static net.cyvivan.sibaruga.pttapp.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Channel jobs B5, B7, B8, B9 (audio service), B12, B13 and B15 (jobs.md section 2) from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class ChannelJobs3Test {
    @Rule public final StandIn backend = new StandIn();

    /** B9: the audio service, given the app's connect for a channel, opens its own event stream (scope=audio). */
    @Test
    public void theAudioServiceOpensItsEventStreamWithTheSession() throws Exception {
        MainActivity main = signIn("budi", "rahasia123");
        Intent connect = tapChannel(main, "Umum");
        waitFor(() -> openSockets(BUDI) == 1);

        PttAudioService service = Robolectric.buildService(PttAudioService.class, connect).create().startCommand(0, 1).get();
        waitFor(() -> openSockets(BUDI) == 2);

        assertNotNull("requests: " + backend.stub.requests, backend.sent("POST /v1/events/ticket?scope=audio"));
        assertEquals(2, openSockets(BUDI));
    }

    /**
     * B7: "Sambung ulang" sends the audio service one pttlab.RECONNECT; the service, from what its
     * room-ready step leaves (no room connects here), asks the rejoin order and the room again.
     */
    @Test
    public void reconnectFromTheMenuAsksTheRoomAgain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = signIn("budi", "rahasia123");
        tapChannel(main, "Umum");
        StageJobsTest.sendState(main, new org.json.JSONArray());
        backend.stub.requests.clear();

        main.binding.menuButton.performClick();
        StandIn.clickText(main.binding.mediaDeckControls, "Sambung ulang");
        java.util.List<Intent> reconnects = new java.util.ArrayList<>();
        for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; ) {
            if ("pttlab.RECONNECT".equals(next.getAction())) reconnects.add(next);
        }
        assertEquals(1, reconnects.size());
        assertEquals("MENYAMBUNG ULANG…", main.binding.statusText.getText().toString());

        PttAudioService service = Robolectric.buildService(PttAudioService.class).create().get();
        service.platformApi = new app.ptt.SessionStore(app).createTokenProvider();
        service.platformAuthToken = main.accessToken;
        service.channelSlug = "umum";
        service.onStartCommand(reconnects.get(0), 0, 1);
        waitFor(() -> backend.sent("POST /v1/rooms/umum/token") != null);

        assertNotNull("requests: " + backend.stub.requests, backend.sent("POST /v1/channels/umum/rejoin-order"));
        assertNotNull(backend.sent("POST /v1/rooms/umum/token"));
    }

    /** B15: a phone call during the session is reported to the server by the audio service. */
    @Test
    public void aPhoneCallIsReportedToTheServer() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        MainActivity main = signIn("budi", "rahasia123");
        Intent connect = tapChannel(main, "Umum");
        PttAudioService service = Robolectric.buildService(PttAudioService.class, connect).create().startCommand(0, 1).get();
        waitFor(() -> service.platformAuthToken != null);

        android.telephony.TelephonyManager phone = (android.telephony.TelephonyManager) service.getSystemService(android.content.Context.TELEPHONY_SERVICE);
        shadowOf(phone).setCallState(android.telephony.TelephonyManager.CALL_STATE_OFFHOOK);
        waitFor(() -> backend.sent("PUT /v1/me/phone-call") != null);

        assertNotNull("requests: " + backend.stub.requests, backend.sent("PUT /v1/me/phone-call"));
        synchronized (backend.stub) {
            org.junit.Assert.assertTrue(backend.stub.users.get(BUDI).optBoolean("phoneCallActive"));
        }
    }

    /**
     * B12: an operator in the channel releases the own account from the channel policy from the
     * moderation menu, and follows it again.
     */
    @Test
    public void anOperatorReleasesAndFollowsTheChannelPolicy() throws Exception {
        MainActivity main = signIn("rina", "admin7890");
        tapChannel(main, "Umum");
        StageJobsTest.sendState(main, new org.json.JSONArray());

        org.junit.Assert.assertTrue(openOwnModerationMenu(main, "LEPAS DARI KEBIJAKAN CH"));
        StandIn.click(org.robolectric.shadows.ShadowDialog.getLatestDialog(), "LEPAS DARI KEBIJAKAN CH");
        waitFor(() -> backend.sent("POST /v1/channels/umum/self-release") != null);
        assertNotNull("requests: " + backend.stub.requests, backend.sent("POST /v1/channels/umum/self-release"));

        org.junit.Assert.assertTrue(openOwnModerationMenu(main, "IKUTI KEBIJAKAN CH"));
        StandIn.click(org.robolectric.shadows.ShadowDialog.getLatestDialog(), "IKUTI KEBIJAKAN CH");
        waitFor(() -> backend.sent("POST /v1/channels/umum/self-follow-policy") != null);
        assertNotNull(backend.sent("POST /v1/channels/umum/self-follow-policy"));
    }

    /** Opens the moderation menu on the own entry of the online users; whether it offers the label. */
    private static boolean openOwnModerationMenu(MainActivity main, String label) throws Exception {
        main.binding.menuButton.performClick();
        StandIn.clickText(main.binding.mediaDeckControls, "Pengguna online");
        waitFor(() -> StandIn.shows(main.binding.contentFrame, "Rina Admin"));
        StandIn.clickText(main.binding.contentFrame, "Rina Admin");
        StandIn.click(org.robolectric.shadows.ShadowDialog.getLatestDialog(), "MODERASI");
        android.app.Dialog menu = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        waitFor(() -> StandIn.shows(menu.getWindow().getDecorView(), "TUTUP"));
        return StandIn.visible(menu, label);
    }

    private MainActivity signIn(String user, String password) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        MainActivity main = backend.signIn(user, password).get();
        main.binding.drawerButton.performClick();
        StandIn.idle();
        return main;
    }

    /** Taps the channel in the drawer and returns the pttlab.CONNECT the app sends the audio service. */
    private static Intent tapChannel(MainActivity main, String name) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        while (shadowOf(app).getNextStartedService() != null) { /* earlier service calls */ }
        findText(main.binding.sidePanel, name).performClick();
        Intent[] connect = new Intent[1];
        waitFor(() -> {
            for (Intent next; connect[0] == null && (next = shadowOf(app).getNextStartedService()) != null; ) {
                if ("pttlab.CONNECT".equals(next.getAction())) connect[0] = next;
            }
            return connect[0] != null;
        });
        assertNotNull("no pttlab.CONNECT", connect[0]);
        return connect[0];
    }

    private int openSockets(String userId) {
        synchronized (backend.stub) {
            java.util.List<?> open = backend.stub.sockets.get(userId);
            return open == null ? 0 : open.size();
        }
    }
}
