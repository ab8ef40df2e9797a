package net.cyvivan.sibaruga.pttapp;

import static net.cyvivan.sibaruga.pttapp.StandIn.RINA;
import static net.cyvivan.sibaruga.pttapp.StandIn.SARI;
import static net.cyvivan.sibaruga.pttapp.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Channel jobs (jobs.md section 2) from the app's start, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ChannelJobsTest {
    @Rule public final StandIn backend = new StandIn();

    /** B9: the session's event stream brings another user's change to the screen without a poll. */
    @Test
    public void anotherUsersNewChannelReachesTheDirectoryThroughTheEventStream() throws Exception {
        MainActivity main = backend.signIn("sari", "melati456").get();
        waitFor(() -> openSockets(SARI) > 0);
        assertNotNull("no ticket asked; requests: " + backend.stub.requests, backend.sent("POST /v1/events/ticket"));
        assertEquals(1, openSockets(SARI));
        main.binding.drawerButton.performClick();
        StandIn.idle();
        assertTrue(directory(main).toString(), directory(main).contains("Umum"));
        assertFalse(directory(main).contains("Posko"));

        // rina (admin) makes a channel through the stand-in's API. The looper clock moves at most
        // 2 s, under the directory's 5 s poll interval: only the stream's invalidation brings it.
        adminCall("POST", "/v1/admin/rooms", "{\"name\":\"Posko\",\"slug\":\"posko\"}");
        waitWithClock(2_000, () -> directory(main).contains("Posko"));

        assertTrue("directory shows " + directory(main), directory(main).contains("Posko"));
    }

    /** B1: the directory refreshes from its button (a change the stream did not announce) and filters. */
    @Test
    public void theDirectoryRefreshesFromItsButtonAndFilters() throws Exception {
        MainActivity main = backend.signIn("budi", "rahasia123").get();
        main.binding.drawerButton.performClick();
        StandIn.idle();
        assertEquals(java.util.List.of("Umum", "Darurat", "Pengurus"), directory(main));

        // Another channel appears on the server with no event sent.
        synchronized (backend.stub) {
            backend.stub.channels.put("posko", new org.json.JSONObject(backend.stub.channels.get("darurat").toString())
                    .put("slug", "posko").put("name", "Posko").put("channelNumber", 9));
        }
        StandIn.clickText(main.binding.sidePanel, "MUAT ULANG");
        waitWithClock(1_500, () -> directory(main).size() == 4);
        assertEquals(java.util.List.of("Umum", "Darurat", "Pengurus", "Posko"), directory(main));

        StandIn.clickText(main.binding.sidePanel, "CARI");
        assertEquals(android.view.View.VISIBLE, main.filterInput.getVisibility());
        main.filterInput.setText("dar");
        StandIn.idle();
        assertEquals("Cari channel", main.binding.drawerTitleText.getText().toString());
        assertEquals(java.util.List.of("Darurat"), directory(main));
    }

    /**
     * B10: pttlab.BACKEND_REDIRECT (what the directory sends for a channelRedirect) makes the audio
     * service ask the new channel's room token. No LiveKit room connects here, so the service
     * starts from what its room-ready step leaves (RoomHandoverCoroutine: platformApi and the
     * session's token).
     */
    @Test
    public void aBackendRedirectAsksTheRoomTokenOfTheChannel() throws Exception {
        MainActivity main = backend.signIn("sari", "melati456").get();
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        PttAudioService service = org.robolectric.Robolectric.buildService(PttAudioService.class).create().get();
        service.platformApi = new app.ptt.SessionStore(app).createTokenProvider();
        service.platformAuthToken = main.accessToken;

        service.onStartCommand(new android.content.Intent(app, PttAudioService.class)
                .setAction("pttlab.BACKEND_REDIRECT").putExtra("channel_slug", "darurat"), 0, 1);
        waitFor(() -> backend.sent("POST /v1/rooms/darurat/token") != null);

        assertNotNull("requests: " + backend.stub.requests, backend.sent("POST /v1/rooms/darurat/token"));
        assertTrue(occupants("darurat").contains(SARI));
    }

    /** B3: switching from a connected channel to another shows the switch, then asks its room. */
    @Test
    public void switchingChannelsShowsTheSwitch() throws Exception {
        MainActivity main = sariTapsDarurat();
        waitFor(() -> backend.sent("POST /v1/rooms/darurat/token") != null);
        // The service's state once darurat's room is up, sent again while the service's own answer
        // to the join (CONNECTING, no room here) still comes after it.
        waitFor(() -> {
            connected(main, "darurat");
            return "TERHUBUNG".contentEquals(main.binding.statusText.getText());
        });
        assertEquals("TERHUBUNG", main.binding.statusText.getText().toString());

        // Read before the looper runs: the audio service here has no room, so its own state answer
        // to the switch is CONNECTING where a device's is SWITCHING.
        assertTrue(StandIn.findText(main.binding.sideFrame, "Umum").performClick());
        assertEquals("BERPINDAH CH…", main.binding.statusText.getText().toString());
        assertEquals(android.view.View.VISIBLE, main.binding.avatarProgress.getVisibility());
        waitFor(() -> backend.sent("POST /v1/rooms/umum/token") != null);
        assertNotNull(backend.sent("POST /v1/rooms/umum/token"));
    }

    /** B2: the channel's menu copies its link and shows its rules. */
    @Test
    public void theChannelMenuCopiesTheLinkAndShowsTheRules() throws Exception {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        MainActivity main = sariTapsDarurat();

        main.binding.channelActionButton.performClick();
        StandIn.idle();
        StandIn.click(org.robolectric.shadows.ShadowDialog.getLatestDialog(), "MENU CH");
        StandIn.click(org.robolectric.shadows.ShadowDialog.getLatestDialog(), "LINK CH");
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) app.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        assertEquals("sibaruga://ch/darurat", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        main.binding.channelActionButton.performClick();
        StandIn.idle();
        StandIn.click(org.robolectric.shadows.ShadowDialog.getLatestDialog(), "MENU CH");
        StandIn.click(org.robolectric.shadows.ShadowDialog.getLatestDialog(), "TATA TERTIB CH");
        android.app.Dialog rules = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        String policy;
        synchronized (backend.stub) {
            policy = backend.stub.channels.get("darurat").getString("policyText");
        }
        assertTrue(StandIn.shows(rules.getWindow().getDecorView(), "Tata Tertib CH"));
        assertTrue(StandIn.shows(rules.getWindow().getDecorView(), policy));
    }

    /**
     * B6: "Keluar aplikasi" disconnects and ends the task; the audio service, given the intent the
     * app sent, leaves the channel on the server. No room connects here, so the service starts
     * from what its room-ready step leaves (RoomHandoverCoroutine: platformApi, token, channel).
     */
    @Test
    public void exitingTheAppLeavesTheChannel() throws Exception {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        MainActivity main = sariTapsDarurat();
        waitFor(() -> backend.sent("POST /v1/rooms/darurat/token") != null);
        assertTrue(occupants("darurat").contains(SARI));
        while (org.robolectric.Shadows.shadowOf(app).getNextStartedService() != null) { /* the join's service calls */ }

        StandIn.clickText(main.binding.mediaDeckControls, "Keluar aplikasi");
        android.content.Intent disconnect = StandIn.nextService("pttlab.DISCONNECT");
        assertNotNull(disconnect);
        assertTrue(main.isFinishing());

        PttAudioService service = org.robolectric.Robolectric.buildService(PttAudioService.class).create().get();
        service.platformApi = new app.ptt.SessionStore(app).createTokenProvider();
        service.platformAuthToken = main.accessToken;
        service.channelSlug = "darurat";
        service.onStartCommand(disconnect, 0, 1);
        waitFor(() -> backend.sent("DELETE /v1/channels/presence") != null);

        assertEquals("DELETE /v1/channels/presence?slug=darurat&intentional=true", backend.sent("DELETE /v1/channels/presence"));
        assertFalse(occupants("darurat").contains(SARI));
    }

    private String occupants(String slug) throws Exception {
        synchronized (backend.stub) {
            return backend.stub.channels.get(slug).getJSONArray("occupants").toString();
        }
    }

    /** Signs sari in and taps Darurat in the drawer (RECORD_AUDIO granted). */
    private MainActivity sariTapsDarurat() throws Exception {
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        MainActivity main = backend.signIn("sari", "melati456").get();
        main.binding.drawerButton.performClick();
        StandIn.idle();
        StandIn.clickText(main.binding.sideFrame, "Darurat");
        return main;
    }

    /** The audio service's pttlab.STATE broadcast for a CONNECTED channel, next in the app's sequence. */
    private static void connected(MainActivity main, String slug) {
        StandIn.broadcast(StandIn.connectedState(main, slug));
    }

    /** Waits (real time) for the condition while the looper clock moves on, at most clockMs in all. */
    static void waitWithClock(long clockMs, java.util.function.BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20_000;
        for (long moved = 0; !condition.getAsBoolean() && System.currentTimeMillis() < deadline; Thread.sleep(20)) {
            long step = Math.min(50, clockMs - moved);
            moved += step;
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(step));
        }
        StandIn.idle();
    }

    /** The rows of the channel directory in the side drawer. */
    static java.util.List<String> directory(MainActivity main) {
        java.util.List<android.widget.TextView> views = new java.util.ArrayList<>();
        StandIn.collect(main.binding.sideFrame, android.widget.TextView.class, views);
        java.util.List<String> out = new java.util.ArrayList<>();
        for (android.widget.TextView view : views) out.add(view.getText().toString());
        return out;
    }

    private int openSockets(String userId) {
        synchronized (backend.stub) {
            java.util.List<?> open = backend.stub.sockets.get(userId);
            return open == null ? 0 : open.size();
        }
    }

    /** A call to the stand-in made by rina from her own session. */
    private void adminCall(String method, String path, String json) throws Exception {
        String token = backend.stub.newSession(RINA).getString("token");
        RequestBody body = json == null ? null : RequestBody.create(json, MediaType.get("application/json"));
        Request request = new Request.Builder().url(backend.stub.baseUrl().replaceAll("/$", "") + path)
                .header("Authorization", "Bearer " + token).method(method, body).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            assertTrue(method + " " + path + " → " + response.code(), response.isSuccessful());
        }
    }
}
