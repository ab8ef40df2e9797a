/*
 * Drives the app from sign-in against the StandIn backend to check four session and service jobs:
 * a leave whose call fails still stops PttAudioService, an unfinished restart resets the session
 * after 90 seconds, sign-in works when the global presentation answers 503, and an image shared
 * with ACTION_SEND reaches the chosen PM. Each test acts through MainActivity's views, then waits
 * on the requests the backend recorded (backend.sent) or on state the stub keeps. Robolectric
 * shadows supply the started services, dialogs and the main looper's simulated clock.
 */
package net.cyvivan.sibaruga.pttapp;

import static net.cyvivan.sibaruga.pttapp.StandIn.BUDI;
import static net.cyvivan.sibaruga.pttapp.StandIn.SARI;
import static net.cyvivan.sibaruga.pttapp.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import javax.imageio.ImageIO;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Channel, session and service jobs (jobs.md sections 1, 2 and 11) from the app's start, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ChannelJobs6Test {
    /**
     * JUnit builds a new test instance per test, so each test gets its own StandIn backend;
     * backend.stub holds its data and request log.
     */
    @Rule public final StandIn backend = new StandIn();

    /**
     * B3/N8: leaving a channel when the leave call fails (the session was revoked meanwhile) still
     * stops the audio service, and nothing reaches the main thread's uncaught handler.
     */
    @Test
    public void aFailedLeaveStillStopsTheServiceWithoutACrash() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granted before sign-in so the channel join in this test runs with microphone permission.
        shadowOf(app).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        MainActivity main = backend.signIn("sari", "melati456").get();
        main.binding.drawerButton.performClick();
        StandIn.idle();
        StandIn.clickText(main.binding.sideFrame, "Darurat");
        // The token request for darurat is the sign that the join reached the backend.
        waitFor(() -> backend.sent("POST /v1/rooms/darurat/token") != null);
        // Drains every service start queued by the join, so the next service intent read is the
        // one the leave click sends.
        while (shadowOf(app).getNextStartedService() != null) { /* the join's service calls */ }

        // The click only queues the DISCONNECT intent; revoking the sessions afterwards makes the
        // service's leave call run against a dead session and fail.
        StandIn.clickText(main.binding.mediaDeckControls, "Keluar aplikasi");
        Intent disconnect = StandIn.nextService("pttlab.DISCONNECT");
        assertNotNull(disconnect);
        backend.stub.auth.revokeSessions(SARI);

        // Robolectric runs the main looper on the test thread, so swapping this thread's handler
        // collects anything the failed leave throws there.
        List<Throwable> uncaught = new ArrayList<>();
        Thread thread = Thread.currentThread();
        Thread.UncaughtExceptionHandler before = thread.getUncaughtExceptionHandler();
        thread.setUncaughtExceptionHandler((t, e) -> uncaught.add(e));
        try {
            // The captured intent was never delivered, so the service is built directly and given
            // by hand the API, token and channel it would otherwise hold from the join.
            PttAudioService service = Robolectric.buildService(PttAudioService.class).create().get();
            service.platformApi = new app.ptt.SessionStore(app).createTokenProvider();
            service.platformAuthToken = main.accessToken;
            service.channelSlug = "darurat";
            // Delivers the captured DISCONNECT intent as start id 1.
            service.onStartCommand(disconnect, 0, 1);
            waitFor(() -> shadowOf(service).isStoppedBySelf());

            // The presence DELETE must still be sent even though the session behind it is revoked.
            assertNotNull("requests: " + backend.stub.requests, backend.sent("DELETE /v1/channels/presence"));
            assertTrue("the service did not stop", shadowOf(service).isStoppedBySelf());
            assertEquals("uncaught: " + uncaught, 0, uncaught.size());
        } finally {
            // Restored in finally so later tests keep the thread's original handler even when an
            // assertion fails.
            thread.setUncaughtExceptionHandler(before);
        }
    }

    /**
     * B7: "Sambung ulang" restarts the session; when the channel is not CONNECTED again within
     * 90 s, the session is reset and the user reads "Mulai ulang belum berhasil dalam 90 detik.".
     */
    @Test
    public void aRestartNotConnectedWithin90SecondsResetsTheSession() throws Exception {
        MainActivity main = StageJobsTest.joinUmum(backend);
        // An empty user list leaves the channel with no other occupants before the restart.
        StageJobsTest.sendState(main, new JSONArray());
        main.binding.menuButton.performClick();
        StandIn.idle();
        StandIn.clickText(main.binding.mediaDeckControls, "Sambung ulang");
        assertNotNull(StandIn.nextService("pttlab.RECONNECT"));
        assertEquals("RECONNECTING", main.connectionState.connection);

        // 89 s of simulated time is still inside the 90 s window, so the restart check in
        // backgroundJob2 must still be pending.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(89));
        assertNotNull("the restart check ended early", main.backgroundJob2);
        // Two more seconds bring the total to 91 s, past the limit, so the check fires.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertEquals("Mulai ulang belum berhasil dalam 90 detik.", main.binding.hintText.getText().toString());
        assertNotNull(StandIn.nextService("pttlab.DISCONNECT"));
        // The reset clears the check job along with sending DISCONNECT.
        assertEquals(null, main.backgroundJob2);
    }

    /**
     * A6: the session starts even when the global presentation cannot be fetched: the channels come
     * and the presentation keeps the app's own until the next poll.
     */
    @Test
    public void theSessionStartsWhenThePresentationFetchFails() throws Exception {
        // The original dispatcher is kept so every path except the presentation one is answered as
        // usual.
        Dispatcher real = backend.stub.server.getDispatcher();
        backend.stub.server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                if (request.getPath().equals("/v1/presentation/global")) {
                    // Recorded by hand so backend.sent can find it, because this branch never
                    // passes the request to the original dispatcher.
                    backend.stub.requests.add(request.getMethod() + " " + request.getPath());
                    return new MockResponse().setResponseCode(503).setBody("{\"error\":\"unavailable\"}");
                }
                return real.dispatch(request);
            }
        });
        MainActivity main = backend.signIn("budi", "rahasia123").get();

        assertNotNull("requests: " + backend.stub.requests, backend.sent("GET /v1/presentation/global"));
        main.binding.drawerButton.performClick();
        StandIn.idle();
        // All three channels arrive in order despite the failed presentation fetch.
        assertEquals(List.of("Umum", "Darurat", "Pengurus"), ChannelJobsTest.directory(main));
    }

    /** D: an image shared into the app with ACTION_SEND goes, after the "share to PM" picker, to the chosen PM. */
    @Test
    public void anImageSharedIntoTheAppReachesTheChosenPm() throws Exception {
        ActivityController<MainActivity> controller = backend.signIn("budi", "rahasia123");
        MainActivity main = controller.get();
        // A 64 x 48 JPEG written to the cache dir is the shared file; Uri.fromFile gives a file
        // URI for it.
        File photo = new File(main.getCacheDir(), "bagikan.jpg");
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", photo);

        // newIntent hands the share to the already running activity rather than starting a new
        // one.
        controller.newIntent(new Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(photo)));
        StandIn.idle();
        Dialog picker = ShadowDialog.getLatestDialog();
        waitFor(() -> StandIn.shows(picker.getWindow().getDecorView(), "Sari Wulandari"));
        List<String> rows = StandIn.texts(picker.getWindow().getDecorView());
        // The header row must come before the PM entry in the picker.
        assertTrue(rows.toString(), rows.contains("Bagikan ke PM") && rows.indexOf("Bagikan ke PM") < rows.indexOf("Sari Wulandari"));
        StandIn.click(picker, "Sari Wulandari");
        waitFor(() -> ShadowDialog.getLatestDialog() != picker && StandIn.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "KIRIM GAMBAR"));
        // The count is taken before sending so the wait below can detect the new message.
        int before = backend.stub.messages.privateMessages(BUDI, SARI).size();
        StandIn.click(ShadowDialog.getLatestDialog(), "KIRIM GAMBAR");
        StandIn.waitWithClock(() -> backend.stub.messages.privateMessages(BUDI, SARI).size() > before);

        List<JSONObject> stored = backend.stub.messages.privateMessages(BUDI, SARI);
        JSONObject last = stored.get(stored.size() - 1);
        assertEquals(BUDI, last.getString("senderId"));
        assertNotNull("no image in " + last, last.optJSONObject("image"));
        // The pending share is cleared once the image has been sent.
        assertEquals(null, main.pendingShareUri);
    }
}
