package app.ptt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.concurrent.TimeUnit;
import okhttp3.mockwebserver.RecordedRequest;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import stubs.backend.BackendStub;

/** The integrity gate in front of every API call, and how a server error reaches the caller. */
@RunWith(RobolectricTestRunner.class)
public class ApiClientIntegrityGateTest {
    private BackendStub backend;
    private ApiClient client;

    @Before
    public void startTheBackendStandIn() throws Exception {
        backend = BackendStub.start();
        client = new ApiClient(backend.baseUrl() + "/", null, null);
    }

    @After
    public void closeGateAndStopTheStandIn() throws Exception {
        // The gate fields are static, so they are reset after each test; otherwise a test that
        // opened the gate would leave it open for the next test in the same JVM.
        ChannelUtils.integrityVerified = false;
        ChannelUtils.appPackageName = "";
        ChannelUtils.signerSha256 = "";
        backend.shutdown();
    }

    @Test
    public void callRefusesWithTheIntegrityErrorAndSendsNothingWhileTheGateIsClosed() throws Exception {
        ChannelUtils.integrityVerified = false;
        try {
            client.fetchChannels("session-token", "umum", true);
            fail("the call went through a closed integrity gate");
        } catch (IllegalStateException e) {
            assertEquals("walkie_app_integrity_failed", e.getMessage());
        }
        // takeRequest returns null when 300 ms pass with no request, so null shows the refusal
        // came before anything was sent.
        assertEquals(null, backend.server.takeRequest(300, TimeUnit.MILLISECONDS));
    }

    @Test
    public void openGateSendsIntegrityHeadersAndTokenAndAJsonErrorReachesTheCaller() throws Exception {
        ChannelUtils.appPackageName = "net.cyvivan.sibaruga.pttapp";
        ChannelUtils.signerSha256 = "ab12cd34";
        ChannelUtils.integrityVerified = true;
        try {
            client.fetchChannels("a-token-the-server-never-issued", "umum", true);
            fail("a 401 reply was not reported");
        } catch (ServiceException e) {
            assertEquals(401, e.errorCode);
            assertEquals("unauthorized", e.getMessage());
        }
        RecordedRequest sent = backend.server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("net.cyvivan.sibaruga.pttapp", sent.getHeader("X-Sibaruga-Package"));
        assertEquals("ab12cd34", sent.getHeader("X-Sibaruga-Signer-SHA256"));
        assertEquals("1.5.5 (1550)", sent.getHeader("X-Sibaruga-Version"));
        assertEquals("Bearer a-token-the-server-never-issued", sent.getHeader("Authorization"));
    }
}
