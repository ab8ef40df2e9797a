package net.cyvivan.sibaruga.pttapp;

import static net.cyvivan.sibaruga.pttapp.StandIn.RINA;
import static net.cyvivan.sibaruga.pttapp.StandIn.waitWithClock;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Base64;
import javax.imageio.ImageIO;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The global background (K2) drawn by the background layout and set in its editors, from the app's start on the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AdminJobs4Test {
    @Rule public final StandIn backend = new StandIn();

    /**
     * K2: a global background set with a fit, dim and position is downloaded and drawn by the
     * background layout with those settings; once it is disabled, the layout takes it down.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theGlobalBackgroundIsDrawnWithItsSettingsUntilDisabled() throws Exception {
        JSONObject settings = new JSONObject().put("enabled", true).put("mode", "contain").put("dim", 30).put("x", 0.5).put("y", -0.25);
        api("PUT", "/v1/admin/presentation/global/media/background", new JSONObject().put("image", png(48, 36)).put("settings", settings));
        String url = backend.stub.admin.presentation().getString("backgroundUrl");

        MainActivity main = backend.signIn("rina", "admin7890").get();
        SibarugaGlobalBackgroundLayout layout = main.binding.backgroundLayout;
        waitWithClock(() -> url.equals(layout.key));
        assertEquals("requests: " + backend.stub.requests, url, layout.key);
        assertNotNull(backend.sent("GET " + url));
        assertEquals(48, layout.bitmap.getWidth());
        assertEquals("contain", layout.settings.mode);
        assertEquals(30, layout.settings.dim);
        assertEquals(0.5f, layout.settings.x, 0.001f);
        assertEquals(-0.25f, layout.settings.y, 0.001f);

        api("PUT", "/v1/admin/presentation/global/media/background/settings",
                new JSONObject().put("url", url).put("settings", new JSONObject(settings.toString()).put("enabled", false)));
        waitWithClock(() -> layout.key.isEmpty());
        assertEquals("", layout.key);
        assertNull(layout.bitmap);
        assertTrue(!main.audioState.backgroundSettings.enabled);
    }

    static String png(int width, int height) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", out);
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }

    /** A call to the stand-in as the admin on another device. */
    private void api(String method, String path, JSONObject body) throws Exception {
        String token = backend.stub.newSession(RINA).getString("token");
        Request request = new Request.Builder().url(backend.stub.baseUrl() + path).header("Authorization", "Bearer " + token)
                .method(method, RequestBody.create(body.toString(), MediaType.get("application/json"))).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            assertTrue(path + " " + response.code(), response.isSuccessful());
        }
    }
}
