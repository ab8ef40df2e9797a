package net.cyvivan.sibaruga.pttapp;

import static net.cyvivan.sibaruga.pttapp.StandIn.BUDI;
import static net.cyvivan.sibaruga.pttapp.StandIn.click;
import static net.cyvivan.sibaruga.pttapp.StandIn.clickText;
import static net.cyvivan.sibaruga.pttapp.StandIn.findText;
import static net.cyvivan.sibaruga.pttapp.StandIn.shows;
import static net.cyvivan.sibaruga.pttapp.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Channel jobs B4, B5, B11, B12, B14 and B16 (jobs.md section 2) from the app's start, on the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ChannelJobs2Test {
    @Rule public final StandIn backend = new StandIn();

    private MainActivity main;

    /** B11: a user's moderation menu reads the user's TX right from the channel's members. */
    @Test
    public void theModerationMenuReadsTheMembersList() throws Exception {
        backend.stub.channelRoutes.joinAs(BUDI, "umum");
        synchronized (backend.stub) {
            backend.occupant("umum", BUDI).put("txRestricted", true);
        }
        selectChannel("rina", "admin7890", "Umum");
        findText(main.binding.mediaDeckControls, "Pengguna online").performClick();
        StandIn.idle();
        waitFor(() -> shows(main.binding.contentFrame, "Budi Santoso"));
        clickText(main.binding.contentFrame, "Budi Santoso");
        StandIn.waitForReads();
        click(ShadowDialog.getLatestDialog(), "MODERASI");
        Dialog menu = ShadowDialog.getLatestDialog();
        waitFor(() -> shows(menu.getWindow().getDecorView(), "TUTUP"));

        assertNotNull("requests: " + backend.stub.requests, backend.sent("GET /v1/channels/umum/members"));
        assertTrue(StandIn.visible(menu, "BUKA BLOKIR TX"));
        assertFalse(StandIn.visible(menu, "BLOKIR TX"));
    }

    /**
     * B4: "Mode monitor" is refused for a channel that is not open to monitoring; on an allowed one
     * the voice session is closed for the handover (the service's answer, given the intent the app
     * sent) and the monitor token is asked at once, not after the wait's timeout.
     */
    @Test
    public void monitorModeIsRefusedOrHandsTheSessionOver() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        selectChannel("sari", "melati456", "Pengurus");
        // The refused join of the private channel ends first (no switch in progress).
        waitFor(() -> backend.sent("POST /v1/rooms/pengurus/token") != null && (main.dataStore == null || !main.dataStore.isActive())
                && main.switchTarget == null && "DISCONNECTED".equals(main.connectionState.connection));
        clickText(main.binding.mediaDeckControls, "Mode monitor");
        assertEquals("Pilih CH publik yang diizinkan untuk dipantau", hint());

        findText(main.binding.sidePanel, "Darurat").performClick();
        // The join ends with its CONNECT, once the app has the token.
        android.content.Intent[] connect = {null};
        waitFor(() -> connect[0] != null || (connect[0] = StandIn.nextService("pttlab.CONNECT")) != null);
        connected(main, "darurat");
        while (shadowOf(app).getNextStartedService() != null) { /* the join's service calls */ }
        clickText(main.binding.mediaDeckControls, "Mode monitor");
        android.content.Intent close = StandIn.nextService("pttlab.CLOSE_FOR_HANDOVER");
        assertNotNull("no handover close sent", close);
        assertTrue(backend.occupant("darurat", StandIn.SARI).has("id"));

        PttAudioService service = org.robolectric.Robolectric.buildService(PttAudioService.class).create().get();
        service.platformApi = new app.ptt.SessionStore(app).createTokenProvider();
        service.platformAuthToken = main.accessToken;
        service.channelSlug = "darurat";
        service.onStartCommand(close, 0, 1);
        waitFor(() -> backend.sent("POST /v1/channels/darurat/monitor") != null);

        assertNotNull("requests: " + backend.stub.requests, backend.sent("POST /v1/channels/darurat/monitor"));
        assertFalse(backend.occupant("darurat", StandIn.SARI).has("id"));
    }

    /** B16: a broadcaster of a broadcast-mode channel stops from the channel panel and confirms. */
    @Test
    public void aBroadcasterStopsBroadcastingFromTheChannelPanel() throws Exception {
        synchronized (backend.stub) {
            backend.stub.channels.get("umum").put("broadcastMode", true);
        }
        adminCall("PUT", "/v1/channels/umum/authorities/" + BUDI, "{\"broadcaster\":true}");
        assertTrue(isBroadcaster("umum", BUDI));
        selectChannel("budi", "rahasia123", "Umum");
        main.binding.channelActionButton.performClick();
        StandIn.idle();
        click(ShadowDialog.getLatestDialog(), "PANEL CH");
        click(ShadowDialog.getLatestDialog(), "BERHENTI SEBAGAI BROADCASTER");
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(shows(confirm.getWindow().getDecorView(), "BERHENTI SEBAGAI BROADCASTER?"));
        click(confirm, "YA, BERHENTI");
        waitFor(() -> hint().contains("broadcaster"));

        assertNotNull("requests: " + backend.stub.requests, backend.sent("POST /v1/channels/umum/broadcaster/leave"));
        assertEquals("Anda berhenti sebagai broadcaster.", hint());
        assertFalse(isBroadcaster("umum", BUDI));
    }

    /**
     * B14: a channel manager opens the event mode from the manage sheet, saves its status list
     * (each status keeps its id) and starts the event.
     */
    @Test
    public void aManagerStartsTheEventMode() throws Exception {
        adminCall("PUT", "/v1/channels/umum/event/statuses", "{\"statuses\":[{\"key\":\"hadir\",\"label\":\"Hadir\"}]}");
        selectChannel("rina", "admin7890", "Umum");
        main.binding.channelActionButton.performClick();
        StandIn.idle();
        click(ShadowDialog.getLatestDialog(), "PANEL CH");
        click(ShadowDialog.getLatestDialog(), "KELOLA CH");
        click(ShadowDialog.getLatestDialog(), "MODE EVENT");
        waitFor(() -> shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Mode Event"));
        Dialog board = ShadowDialog.getLatestDialog();
        assertTrue(StandIn.texts(board.getWindow().getDecorView()).toString(), shows(board.getWindow().getDecorView(), "Mode Event · Umum"));
        click(board, "SIMPAN DAFTAR STATUS");
        waitFor(() -> ShadowDialog.getLatestDialog() != board && shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Mode Event"));
        assertEquals("Daftar status event tersimpan.", hint());
        JSONObject event = ChannelJobs5Test.call(backend, StandIn.SARI, "GET", "/v1/channels/umum/event", null).getJSONObject("event");
        assertEquals(event.toString(), "hadir", event.getJSONArray("statuses").getJSONObject(0).getString("id"));
        click(ShadowDialog.getLatestDialog(), "AKTIFKAN MODE EVENT");
        waitFor(() -> backend.sent("POST /v1/channels/umum/event/start") != null && eventActive("umum"));

        assertNotNull("requests: " + backend.stub.requests, backend.sent("POST /v1/channels/umum/event/start"));
        assertTrue(eventActive("umum"));
    }

    /** Signs in and selects the channel in the drawer. */
    private void selectChannel(String user, String password, String channel) throws Exception {
        main = ModerationJobs2Test.selectChannel(backend, user, password, channel);
    }

    private String hint() {
        return main.binding.hintText.getText().toString();
    }

    /** The audio service's pttlab.STATE broadcast for a CONNECTED channel, next in the app's sequence. */
    private static void connected(MainActivity main, String slug) {
        StandIn.broadcast(StandIn.connectedState(main, slug));
    }
    /** Whether the stand-in's channel view for the user says broadcaster (as the directory reads it). */
    private boolean isBroadcaster(String slug, String userId) throws Exception {
        String token = backend.stub.newSession(userId).getString("token");
        okhttp3.Request request = new okhttp3.Request.Builder().url(backend.stub.baseUrl().replaceAll("/$", "") + "/v1/channels")
                .header("Authorization", "Bearer " + token).build();
        try (okhttp3.Response response = new okhttp3.OkHttpClient().newCall(request).execute()) {
            JSONArray channels = new JSONObject(response.body().string()).getJSONArray("channels");
            for (int i = 0; i < channels.length(); i++) {
                if (slug.equals(channels.getJSONObject(i).optString("slug"))) return channels.getJSONObject(i).optBoolean("broadcaster");
            }
            return false;
        }
    }

    /** A call to the stand-in made by rina from her own session. */
    private void adminCall(String method, String path, String json) throws Exception {
        String token = backend.stub.newSession(StandIn.RINA).getString("token");
        okhttp3.RequestBody body = json == null ? null : okhttp3.RequestBody.create(json, okhttp3.MediaType.get("application/json"));
        okhttp3.Request request = new okhttp3.Request.Builder().url(backend.stub.baseUrl().replaceAll("/$", "") + path)
                .header("Authorization", "Bearer " + token).method(method, body).build();
        try (okhttp3.Response response = new okhttp3.OkHttpClient().newCall(request).execute()) {
            assertTrue(method + " " + path + " \u2192 " + response.code(), response.isSuccessful());
        }
    }
    /** Whether the channel's event is active, as the stand-in answers anyone who asks. */
    private boolean eventActive(String slug) {
        try {
            return eventActiveOnServer(slug);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private boolean eventActiveOnServer(String slug) throws Exception {
        String token = backend.stub.newSession(StandIn.SARI).getString("token");
        okhttp3.Request request = new okhttp3.Request.Builder().url(backend.stub.baseUrl().replaceAll("/$", "") + "/v1/channels/" + slug + "/event")
                .header("Authorization", "Bearer " + token).build();
        try (okhttp3.Response response = new okhttp3.OkHttpClient().newCall(request).execute()) {
            return new JSONObject(response.body().string()).getJSONObject("event").optBoolean("active");
        }
    }
}
