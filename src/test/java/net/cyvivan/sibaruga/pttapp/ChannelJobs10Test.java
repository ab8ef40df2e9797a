package net.cyvivan.sibaruga.pttapp;

import static net.cyvivan.sibaruga.pttapp.StandIn.BUDI;
import static org.junit.Assert.assertNotNull;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Channel job B8 (the audio service's connection probe, jobs.md section 2) from the app's start on the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ChannelJobs10Test {
    @Rule public final StandIn backend = new StandIn();

    /**
     * B8: with the app closed, a moderator moves Budi from Umum to Darurat; the audio service's probe
     * (GET /v1/connection/status) gets the redirect and asks the room of Darurat.
     */
    @Test
    public void theServicesProbeFollowsARedirectWhileTheAppIsClosed() throws Exception {
        ActivityController<MainActivity> app = backend.signIn("budi", "rahasia123");
        MainActivity main = app.get();
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        main.binding.drawerButton.performClick();
        StandIn.idle();
        ChannelJobs3Test.tapChannel(main, "Umum");
        String token = main.accessToken;
        app.pause().stop().destroy();

        // The session the app's connect leaves in the service once its room is up (RoomHandoverCoroutine
        // then starts the heartbeat); no room connects here.
        PttAudioService service = Robolectric.buildService(PttAudioService.class).create().get();
        service.platformApi = new app.ptt.SessionStore(service).createTokenProvider();
        service.platformAuthToken = token;
        service.channelSlug = "umum";
        service.startPresenceHeartbeat();
        AdminJobs4Test.api(backend, "POST", "/v1/channels/umum/participants/" + BUDI + "/move", new JSONObject().put("destinationSlug", "darurat"));
        StandIn.waitWithClock(() -> backend.sent("POST /v1/rooms/darurat/token") != null);

        assertNotNull("requests: " + backend.stub.requests, backend.sent("GET /v1/connection/status?connected=false&currentChannel=umum"));
        assertNotNull("requests: " + backend.stub.requests, backend.sent("POST /v1/rooms/darurat/token"));
    }
}
