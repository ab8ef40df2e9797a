/*
 * Tests that pick channel and global backgrounds from server-side galleries rather than from new
 * uploads. Each test first seeds the gallery through api calls made as RINA before the app starts,
 * then signs in through the app, walks the dialogs by their labels, picks the gallery entry by its
 * name and saves. The checks cover the hint text, the apply request recorded by the server, and
 * the stored background URL. png builds the small real image that the image-seeding calls upload.
 */
package net.cyvivan.sibaruga.pttapp;

import static net.cyvivan.sibaruga.pttapp.StandIn.RINA;
import static net.cyvivan.sibaruga.pttapp.StandIn.click;
import static net.cyvivan.sibaruga.pttapp.StandIn.clickText;
import static net.cyvivan.sibaruga.pttapp.StandIn.findText;
import static net.cyvivan.sibaruga.pttapp.StandIn.shows;
import static net.cyvivan.sibaruga.pttapp.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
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
import org.robolectric.shadows.ShadowDialog;

/** Channel and global backgrounds from the galleries (job J6), from the app's start, on the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ModerationJobs4Test {
    /**
     * A new rule per test method, so each gallery starts from the server's initial state.
     */
    @Rule public final StandIn backend = new StandIn();

    /**
     * Set after sign-in in each test; hint reads it.
     */
    private MainActivity main;

    @Test
    public void aGalleryImageBecomesTheChannelBackground() throws Exception {
        // An earlier upload stays in the channel's gallery after the background was removed.
        api("PUT", "/v1/channels/umum/media/background", new JSONObject().put("image", png()));
        // Upload followed by delete leaves one item in the gallery but no current background, so a
        // matching backgroundUrl at the end can only come from the apply step.
        api("DELETE", "/v1/channels/umum/media/background", null);
        // The first listed background image; its name finds the entry in the dialog, its id the
        // apply request, and its url the expected result.
        JSONObject item = api("GET", "/v1/channels/umum/media-gallery?kind=background", null).getJSONArray("images").getJSONObject(0);

        main = ModerationJobs2Test.selectChannel(backend, "rina", "admin7890", "Umum");
        findText(main.binding.mediaDeckControls, "Kelola channel").performClick();
        StandIn.idle();
        click(ShadowDialog.getLatestDialog(), "BACKGROUND CH");
        click(ShadowDialog.getLatestDialog(), "UBAH GAMBAR");
        click(ShadowDialog.getLatestDialog(), "GALERI");
        String name = item.getString("name");
        Dialog gallery = ShadowDialog.getLatestDialog();
        // The gallery dialog fills asynchronously, so the test waits for the entry's name before
        // clicking it.
        waitFor(() -> shows(gallery.getWindow().getDecorView(), name));
        click(gallery, name);
        click(ShadowDialog.getLatestDialog(), "SIMPAN");
        waitFor(() -> hint().contains("tersimpan"));

        assertEquals("Background channel tersimpan.", hint());
        assertNotNull(backend.stub.requests.toString(), backend.sent("PUT /v1/channels/umum/media-gallery/" + item.getString("id") + "/apply"));
        synchronized (backend.stub) {
            assertEquals(item.getString("url"), backend.stub.channels.get("umum").optString("backgroundUrl"));
        }
    }

    @Test
    public void aGalleryVideoIsShownAsTheChannelBackground() throws Exception {
        // Two earlier videos, neither shown; the second is the channel's stored one.
        String mp4 = Base64.getEncoder().encodeToString(new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p'});
        // Both uploads are stored disabled, so backgroundVideoEnabled can only become true through
        // the editor's switch.
        api("PUT", "/v1/channels/umum/video/background", new JSONObject().put("enabled", false).put("video", mp4));
        api("PUT", "/v1/channels/umum/video/background", new JSONObject().put("enabled", false).put("video", mp4));
        JSONObject first = api("GET", "/v1/channels/umum/video-gallery", null).getJSONArray("videos").getJSONObject(0);
        String name = first.getString("name");

        main = ModerationJobs2Test.selectChannel(backend, "rina", "admin7890", "Umum");
        findText(main.binding.mediaDeckControls, "Kelola channel").performClick();
        StandIn.idle();
        click(ShadowDialog.getLatestDialog(), "BACKGROUND CH");
        click(ShadowDialog.getLatestDialog(), "VIDEO");
        click(ShadowDialog.getLatestDialog(), "PILIH VIDEO DARI GALERI");
        Dialog gallery = ShadowDialog.getLatestDialog();
        waitFor(() -> shows(gallery.getWindow().getDecorView(), name));
        click(gallery, name);
        Dialog editor = ShadowDialog.getLatestDialog();
        // The editor's heading must name the gallery as its source, followed by the picked video's
        // name.
        assertTrue(shows(editor.getWindow().getDecorView(), "Galeri · " + name));
        // Switches the video on before saving; the server must then store the first listed video's
        // url with backgroundVideoEnabled true.
        findText(editor.getWindow().getDecorView(), "Tampilkan video").performClick();
        click(editor, "SIMPAN");
        waitFor(() -> hint().contains("tersimpan"));

        // This success message has no closing period, unlike the others, and the comparison is
        // exact.
        assertEquals("Video CH tersimpan", hint());
        synchronized (backend.stub) {
            JSONObject umum = backend.stub.channels.get("umum");
            assertEquals(umum.toString(), first.getString("url"), umum.optString("backgroundVideoUrl"));
            assertTrue(umum.toString(), umum.optBoolean("backgroundVideoEnabled"));
        }
    }

    @Test
    public void aGlobalGalleryImageBecomesTheGlobalBackgroundAgain() throws Exception {
        // Uploads a global image, then points the settings at an outside URL, so the uploaded item
        // is in the gallery but no longer current.
        api("PUT", "/v1/admin/presentation/global/media/background", new JSONObject().put("image", png()).put("settings", new JSONObject()));
        api("PUT", "/v1/admin/presentation/global/media/background/settings",
                new JSONObject().put("settings", new JSONObject()).put("url", "https://cdn.example.org/langit.jpg"));
        JSONObject item = api("GET", "/v1/admin/presentation/global/gallery?kind=background", null).getJSONArray("images").getJSONObject(0);

        main = backend.signIn("rina", "admin7890").get();
        // The menu button reveals the Background global entry in the media deck controls, which
        // opens the source choice.
        main.binding.menuButton.performClick();
        StandIn.idle();
        clickText(main.binding.mediaDeckControls, "Background global");
        click(ShadowDialog.getLatestDialog(), "GALERI");
        String name = item.getString("name");
        Dialog gallery = ShadowDialog.getLatestDialog();
        waitFor(() -> shows(gallery.getWindow().getDecorView(), name));
        click(gallery, name);
        Dialog editor = ShadowDialog.getLatestDialog();
        click(editor, "SIMPAN");
        // Waits for the editor to close rather than for a hint word; by then the success message
        // must already be in the hint.
        waitFor(() -> !editor.isShowing());

        assertEquals("Background Global tersimpan.", hint());
        assertNotNull(backend.sent("PUT /v1/admin/presentation/global/gallery/" + item.getString("id") + "/apply"));
        assertEquals(item.getString("url"), backend.stub.admin.presentation().getString("backgroundUrl"));
    }

    // Helpers.

    private String hint() {
        return main.binding.hintText.getText().toString();
    }

    /** A small PNG, Base64 as the media API takes it. */
    private static String png() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Encodes a 32 by 24 RGB PNG in memory with the standard Base64 encoder, padding included.
        ImageIO.write(new BufferedImage(32, 24, BufferedImage.TYPE_INT_RGB), "png", out);
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }

    /** A call to the stand-in as the admin, before the app shows anything; the answer's JSON. */
    private JSONObject api(String method, String path, JSONObject body) throws Exception {
        // Each call opens its own session for RINA, so seeding does not depend on any sign-in in
        // the app.
        String token = backend.stub.newSession(RINA).getString("token");
        // A JSON body is sent as application/json; without one, GET sends no body and other
        // methods send an empty body, since OkHttp refuses a null body for methods such as PUT and
        // POST.
        RequestBody content = body == null ? (method.equals("GET") ? null : RequestBody.create(new byte[0]))
                : RequestBody.create(body.toString(), MediaType.get("application/json"));
        Request request = new Request.Builder().url(backend.stub.baseUrl().replaceAll("/$", "") + path)
                .header("Authorization", "Bearer " + token).method(method, content).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            String text = response.body().string();
            // Fails at once with the path, status and answer text, so a seeding error stops the
            // test at its cause.
            assertTrue(path + " " + response.code() + " " + text, response.isSuccessful());
            // An empty answer, such as a DELETE may give, becomes an empty JSONObject instead of a
            // parse error.
            return text.isEmpty() ? new JSONObject() : new JSONObject(text);
        }
    }
}
