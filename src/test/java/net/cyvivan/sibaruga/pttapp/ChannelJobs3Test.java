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
     * B12: an operator connected to the channel releases the own account from the channel policy
     * (the "KEBIJAKAN CH" action of her own menu, a long press on her tile); the stand-in lifts the policy for her.
     */
    @Test
    public void anOperatorReleasesTheOwnAccountFromTheChannelPolicy() throws Exception {
        backend.stub.channelRoutes.joinAs(BUDI, "umum");
        MainActivity main = signIn("rina", "admin7890");
        tapChannel(main, "Umum");
        StageJobsTest.sendState(main, new org.json.JSONArray());
        android.app.Dialog menu = ModerationJobs2Test.ownMenu(main);
        waitFor(() -> StandIn.visible(menu, "LEPAS DARI KEBIJAKAN CH"));
        StandIn.click(menu, "LEPAS DARI KEBIJAKAN CH");
        waitFor(() -> backend.sent("POST /v1/channels/umum/self-release") != null);

        assertNotNull("requests: " + backend.stub.requests, backend.sent("POST /v1/channels/umum/self-release"));
        org.json.JSONObject rina = authorityOf("umum", StandIn.RINA);
        org.junit.Assert.assertTrue(rina.toString(), rina.optBoolean("bypassTx") && rina.optBoolean("bypassRx"));
    }

    /** The user's entry in the channel's authorities, as the stand-in answers the user. */
    private org.json.JSONObject authorityOf(String slug, String userId) throws Exception {
        org.json.JSONArray members = getAs(userId, "/v1/channels/" + slug + "/authorities").getJSONArray("members");
        for (int i = 0; i < members.length(); i++) {
            if (userId.equals(members.getJSONObject(i).optString("userId"))) return members.getJSONObject(i);
        }
        return new org.json.JSONObject();
    }

    /**
     * B13: a channel manager starts a hidden private mode from the menu's private room with a
     * chosen member; the stand-in puts that member in the private room.
     */
    @Test
    public void aManagerStartsAHiddenPrivateModeWithAChosenMember() throws Exception {
        backend.stub.channelRoutes.joinAs(BUDI, "umum");
        MainActivity main = signIn("rina", "admin7890");
        tapChannel(main, "Umum");
        StageJobsTest.sendState(main, new org.json.JSONArray());
        main.binding.menuButton.performClick();
        StandIn.clickText(main.binding.mediaDeckControls, "Private room");
        StandIn.click(org.robolectric.shadows.ShadowDialog.getLatestDialog(), "PRIVATE TERSEMBUNYI");
        android.app.Dialog picker = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        StandIn.findText(picker.getWindow().getDecorView(), "Budi Santoso").performClick();
        StandIn.click(picker, "MULAI PRIVATE TERSEMBUNYI");
        waitFor(() -> backend.sent("POST /v1/channels/umum/private-room/start") != null);

        assertNotNull("requests: " + backend.stub.requests, backend.sent("POST /v1/channels/umum/private-room/start"));
        org.json.JSONObject privateRoom = channelAs(BUDI, "umum").getJSONObject("privateRoom");
        org.junit.Assert.assertTrue(privateRoom.toString(), privateRoom.optBoolean("active") && privateRoom.optBoolean("selfInPrivate"));
        assertEquals("hidden", privateRoom.optString("visibilityMode"));
    }

    /** The channel as the stand-in's directory shows it to the user. */
    private org.json.JSONObject channelAs(String userId, String slug) throws Exception {
        org.json.JSONArray channels = getAs(userId, "/v1/channels").getJSONArray("channels");
        for (int i = 0; i < channels.length(); i++) {
            if (slug.equals(channels.getJSONObject(i).optString("slug"))) return channels.getJSONObject(i);
        }
        throw new AssertionError("no channel " + slug);
    }

    /** A GET to the stand-in from the user's own session. */
    private org.json.JSONObject getAs(String userId, String path) throws Exception {
        String token = backend.stub.newSession(userId).getString("token");
        okhttp3.Request request = new okhttp3.Request.Builder().url(backend.stub.baseUrl().replaceAll("/$", "") + path)
                .header("Authorization", "Bearer " + token).build();
        try (okhttp3.Response response = new okhttp3.OkHttpClient().newCall(request).execute()) {
            return new org.json.JSONObject(response.body().string());
        }
    }

    private MainActivity signIn(String user, String password) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        MainActivity main = backend.signIn(user, password).get();
        main.binding.drawerButton.performClick();
        StandIn.idle();
        return main;
    }

    /** Taps the channel in the drawer and returns the pttlab.CONNECT the app sends the audio service. */
    static Intent tapChannel(MainActivity main, String name) throws Exception {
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
