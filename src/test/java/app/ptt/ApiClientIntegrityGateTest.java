package app.ptt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The integrity gate in front of every API call, and how a server error reaches the caller. */
@RunWith(RobolectricTestRunner.class)
public class ApiClientIntegrityGateTest {
    private final BlockingQueue<Headers> received = new LinkedBlockingQueue<>();
    private HttpServer server;
    private ApiClient client;

    @Before
    public void startLocalServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            received.add(exchange.getRequestHeaders());
            byte[] body = "{\"error\":\"forbidden\"}".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(403, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        client = new ApiClient("http://127.0.0.1:" + server.getAddress().getPort() + "/", null, null);
    }

    @After
    public void closeGateAndStopServer() {
        ChannelUtils.integrityVerified = false;
        ChannelUtils.appPackageName = "";
        ChannelUtils.signerSha256 = "";
        server.stop(0);
    }

    @Test
    public void callRefusesWithTheIntegrityErrorAndSendsNothingWhileTheGateIsClosed() throws Exception {
        ChannelUtils.integrityVerified = false;
        try {
            client.fetchChannels("session-token", "lobby", true);
            fail("the call went through a closed integrity gate");
        } catch (IllegalStateException e) {
            assertEquals("walkie_app_integrity_failed", e.getMessage());
        }
        assertEquals(null, received.poll(300, TimeUnit.MILLISECONDS));
    }

    @Test
    public void openGateSendsIntegrityHeadersAndTokenAndAJsonErrorReachesTheCaller() throws Exception {
        ChannelUtils.appPackageName = "net.cyvivan.sibaruga.pttapp";
        ChannelUtils.signerSha256 = "ab12cd34";
        ChannelUtils.integrityVerified = true;
        try {
            client.fetchChannels("session-token", "lobby", true);
            fail("a 403 reply was not reported");
        } catch (ServiceException e) {
            assertEquals(403, e.errorCode);
            assertEquals("forbidden", e.getMessage());
        }
        Headers headers = received.poll(5, TimeUnit.SECONDS);
        assertEquals("net.cyvivan.sibaruga.pttapp", headers.getFirst("X-Sibaruga-Package"));
        assertEquals("ab12cd34", headers.getFirst("X-Sibaruga-Signer-SHA256"));
        assertEquals("1.5.5 (1550)", headers.getFirst("X-Sibaruga-Version"));
        assertEquals("Bearer session-token", headers.getFirst("Authorization"));
    }
}
