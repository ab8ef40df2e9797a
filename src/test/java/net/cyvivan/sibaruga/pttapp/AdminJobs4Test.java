/*
 * Checks the global background under Robolectric against the StandIn backend. Each test first puts
 * media on the server through api(), which opens its own admin session and sends a raw OkHttp
 * request. It then signs in through the UI and waits on the clock until the background layout or
 * audio state reflects the server. The editor tests reach their dialogs through openEditor and
 * pick controls with views and only, which walk the dialog's view tree. drag lays out and draws
 * the preview before touching it so the view knows the fitted image, and png builds the encoded
 * image that the upload bodies carry.
 */
package net.cyvivan.sibaruga.pttapp;

import static net.cyvivan.sibaruga.pttapp.StandIn.RINA;
import static net.cyvivan.sibaruga.pttapp.StandIn.click;
import static net.cyvivan.sibaruga.pttapp.StandIn.clickText;
import static net.cyvivan.sibaruga.pttapp.StandIn.findText;
import static net.cyvivan.sibaruga.pttapp.StandIn.waitFor;
import static net.cyvivan.sibaruga.pttapp.StandIn.waitWithClock;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Spinner;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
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
import org.robolectric.shadows.ShadowDialog;

/** The global background (K2) drawn by the background layout and set in its editors, from the app's start on the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AdminJobs4Test {
    /**
     * JUnit makes a new test instance per method, so each test gets a fresh StandIn whose stub
     * holds the server state that the assertions read.
     */
    @Rule public final StandIn backend = new StandIn();

    /**
     * K2: a global background set with a fit, dim and position is downloaded and drawn by the
     * background layout with those settings; once it is disabled, the layout takes it down.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theGlobalBackgroundIsDrawnWithItsSettingsUntilDisabled() throws Exception {
        // The negative y checks that an offset below zero reaches the layout unchanged; the
        // assertions expect the layout to hold -0.25 exactly, within 0.001.
        JSONObject settings = new JSONObject().put("enabled", true).put("mode", "contain").put("dim", 30).put("x", 0.5).put("y", -0.25);
        // The upload happens before sign-in, so the app's first load after signing in already
        // carries the background.
        api(backend, "PUT", "/v1/admin/presentation/global/media/background", new JSONObject().put("image", png(48, 36)).put("settings", settings));
        // The URL is assigned by the stub, and the layout's key must equal it once the image is
        // applied.
        String url = backend.stub.admin.presentation().getString("backgroundUrl");

        MainActivity main = backend.signIn("rina", "admin7890").get();
        SibarugaGlobalBackgroundLayout layout = main.binding.backgroundLayout;
        // The layout loads asynchronously, so this waits until its key is the URL before reading
        // the bitmap and settings that belong to it.
        waitWithClock(() -> url.equals(layout.key));
        // On failure the message lists every request the stub saw.
        assertEquals("requests: " + backend.stub.requests, url, layout.key);
        // Proves the app fetched the image from the URL itself.
        assertNotNull(backend.sent("GET " + url));
        // 48 is the width given to png(48, 36), so the bitmap keeps the uploaded width.
        assertEquals(48, layout.bitmap.getWidth());
        assertEquals("contain", layout.settings.mode);
        assertEquals(30, layout.settings.dim);
        assertEquals(0.5f, layout.settings.x, 0.001f);
        assertEquals(-0.25f, layout.settings.y, 0.001f);

        // Settings are copied through a toString round trip so that only enabled changes; the
        // original object is left untouched.
        api(backend, "PUT", "/v1/admin/presentation/global/media/background/settings",
                new JSONObject().put("url", url).put("settings", new JSONObject(settings.toString()).put("enabled", false)));
        // Disabling is reported as an empty key, not null, and the bitmap is dropped as well.
        waitWithClock(() -> layout.key.isEmpty());
        assertEquals("", layout.key);
        assertNull(layout.bitmap);
        // The app's audio state mirrors the disabled flag it received from the server.
        assertTrue(!main.audioState.backgroundSettings.enabled);
    }

    /**
     * K2: in the global background editor the admin picks the "contain" fit, sets the dim to 30 and
     * drags the image to the right on the preview; SIMPAN sends these settings and the background
     * layout draws with them. Unticking "Aktifkan gambar" takes the background down, and HAPUS
     * removes the image on the server.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theGlobalBackgroundEditorSetsFitDimAndPosition() throws Exception {
        // Starting from "cover" means that choosing spinner entry 1 must change the mode; the
        // assertions show that entry 1 is "contain".
        api(backend, "PUT", "/v1/admin/presentation/global/media/background", new JSONObject().put("image", png(48, 36))
                .put("settings", new JSONObject().put("enabled", true).put("mode", "cover")));
        String url = backend.stub.admin.presentation().getString("backgroundUrl");
        MainActivity main = backend.signIn("rina", "admin7890").get();
        SibarugaGlobalBackgroundLayout layout = main.binding.backgroundLayout;
        waitWithClock(() -> url.equals(layout.key));

        Dialog editor = openEditor(main);
        ChannelMediaView preview = only(editor, ChannelMediaView.class);
        // The preview decodes its image asynchronously, and drag needs the bitmap to know the
        // fitted size.
        waitWithClock(() -> preview.bitmap != null);
        // Idling after setSelection lets the spinner's selection callback run on the main looper
        // before anything else is read.
        only(editor, Spinner.class).setSelection(1);
        StandIn.idle();
        SeekBar dim = views(editor, SeekBar.class).get(0);
        // setProgress alone reports the change as not from the user, so the listener is then
        // called by hand with fromUser true.
        dim.setProgress(30);
        shadowOf(dim).getOnSeekBarChangeListener().onProgressChanged(dim, 30, true);
        // A 60 px drag to the right, which the later checks expect to turn into x above 0.1.
        drag(preview, 60f);
        click(editor, "SIMPAN");
        // The editor closes only after SIMPAN has finished, so the stub's state can be read
        // afterwards.
        waitFor(() -> !editor.isShowing());

        JSONObject saved = backend.stub.admin.presentation().getJSONObject("backgroundSettings");
        assertEquals(saved.toString(), "contain", saved.getString("mode"));
        assertEquals(30, saved.getInt("dim"));
        // The exact x depends on the 400 px preview and the fitted image size, so only a lower
        // bound is checked.
        assertTrue(saved.toString(), saved.getDouble("x") > 0.1);
        // The saved settings reach the layout through the app's next update, not at once.
        waitWithClock(() -> "contain".equals(layout.settings.mode));
        assertEquals(url, layout.key);
        assertEquals(30, layout.settings.dim);
        assertTrue(layout.settings.x > 0.1f);

        Dialog second = openEditor(main);
        // The second editor opens with the saved settings, where the image is enabled, so one
        // click on the checkbox text turns it off.
        findText(second.getWindow().getDecorView(), "Aktifkan gambar").performClick();
        click(second, "SIMPAN");
        waitFor(() -> !second.isShowing());
        assertFalse(backend.stub.admin.presentation().getJSONObject("backgroundSettings").getBoolean("enabled"));
        // Disabling takes the background down while the URL is still stored on the server.
        waitWithClock(() -> layout.key.isEmpty());
        assertEquals("", layout.key);

        // The third editor's HAPUS deletes the image; the wait polls until the stub's URL is
        // empty.
        click(openEditor(main), "HAPUS");
        waitFor(() -> backend.stub.admin.presentation().optString("backgroundUrl").isEmpty());
        assertNotNull(backend.sent("DELETE /v1/admin/presentation/global/media/background"));
        assertEquals("", backend.stub.admin.presentation().getString("backgroundUrl"));
    }

    /**
     * K2: the global video editor (VIDEO in the global background editor) saves a new dim and the
     * "contain" fit of the stored video, and its HAPUS removes the global video.
     */
    @Test
    public void theGlobalVideoEditorSavesItsSettingsAndDeletes() throws Exception {
        // The video is a short byte array sent as Base64, with "cover" as the starting mode.
        api(backend, "PUT", "/v1/admin/presentation/global/video/background", new JSONObject().put("enabled", true)
                .put("video", Base64.getEncoder().encodeToString(new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'}))
                .put("settings", new JSONObject().put("mode", "cover")));
        MainActivity main = backend.signIn("rina", "admin7890").get();
        // Waits until the app has received a non-empty video URL, because the VIDEO editor edits
        // the stored video.
        waitWithClock(() -> main.audioState.backgroundVideoUrl != null && !main.audioState.backgroundVideoUrl.isEmpty());

        click(openEditor(main), "VIDEO");
        // VIDEO opens a separate dialog, which is the latest one shown.
        Dialog video = ShadowDialog.getLatestDialog();
        // As in the image editor, entry 1 is the "contain" fit.
        only(video, Spinner.class).setSelection(1);
        StandIn.idle();
        SeekBar dim = views(video, SeekBar.class).get(0);
        dim.setProgress(40);
        shadowOf(dim).getOnSeekBarChangeListener().onProgressChanged(dim, 40, true);
        click(video, "SIMPAN");
        waitFor(() -> !video.isShowing());
        JSONObject saved = backend.stub.admin.presentation().getJSONObject("backgroundVideoSettings");
        // optInt returns 0 when dim is missing; the message adds the settings and all requests.
        assertEquals(saved + " " + backend.stub.requests, 40, saved.optInt("dim"));
        assertEquals("contain", saved.getString("mode"));

        click(openEditor(main), "VIDEO");
        Dialog again = ShadowDialog.getLatestDialog();
        // HAPUS in a freshly opened video editor removes the video and closes that dialog.
        click(again, "HAPUS");
        waitFor(() -> !again.isShowing());
        assertNotNull(backend.sent("DELETE /v1/admin/presentation/global/video/background"));
        assertEquals("", backend.stub.admin.presentation().getString("backgroundVideoUrl"));
    }

    /** The menu row "Background global" and its editor. */
    private static Dialog openEditor(MainActivity main) {
        // The menu has to be opened and idled before the "Background global" row can be found in
        // the media deck controls.
        main.binding.menuButton.performClick();
        StandIn.idle();
        clickText(main.binding.mediaDeckControls, "Background global");
        // The row opens the editor as a new dialog, which is taken as the latest one.
        return ShadowDialog.getLatestDialog();
    }

    /** Drags on the preview (drawn once at its size, so it knows the image's fitted size) by dx to the right. */
    private static void drag(ChannelMediaView preview, float dx) {
        // An unlaid-out view has zero size, and Bitmap.createBitmap rejects a zero width or
        // height, so it is laid out at 400 × 160 first.
        if (preview.getWidth() == 0) preview.layout(0, 0, 400, 160);
        // One draw pass lets the preview compute the fitted image rectangle that the touch
        // handling depends on.
        preview.draw(new Canvas(Bitmap.createBitmap(preview.getWidth(), preview.getHeight(), Bitmap.Config.ARGB_8888)));
        // All three events share this down time, so they read as one gesture.
        long down = SystemClock.uptimeMillis();
        // Touching at the vertical centre keeps the gesture purely horizontal.
        float y = preview.getHeight() / 2f;
        preview.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 20f, y, 0));
        // With dx 60 the finger moves from x 20 to x 80 in the move event.
        preview.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_MOVE, 20f + dx, y, 0));
        // The up event ends at the same point, so the move alone carries the offset.
        preview.dispatchTouchEvent(MotionEvent.obtain(down, down + 200, MotionEvent.ACTION_UP, 20f + dx, y, 0));
        StandIn.idle();
    }

    /**
     * Gathers every view of the type below the dialog's decor view, in the order StandIn.collect
     * visits them.
     */
    private static <T extends View> List<T> views(Dialog dialog, Class<T> type) {
        List<T> out = new ArrayList<>();
        StandIn.collect(dialog.getWindow().getDecorView(), type, out);
        return out;
    }

    /**
     * Fails unless exactly one view of the type exists, so a changed layout is caught instead of
     * picking the wrong control.
     */
    private static <T extends View> T only(Dialog dialog, Class<T> type) {
        List<T> out = views(dialog, type);
        assertEquals(1, out.size());
        return out.get(0);
    }

    /**
     * Writes a blank RGB image of the given size as PNG and returns it Base64-encoded for a JSON
     * upload body.
     */
    static String png(int width, int height) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", out);
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }

    /** A call to the stand-in as the admin on another device. */
    static void api(StandIn backend, String method, String path, JSONObject body) throws Exception {
        // Calls as RINA, the admin account.
        api(backend, RINA, method, path, body);
    }

    /** A call to the stand-in as this user on another device. */
    static void api(StandIn backend, String userId, String method, String path, JSONObject body) throws Exception {
        // A fresh session token per call keeps the request separate from the app's own signed-in
        // session.
        String token = backend.stub.newSession(userId).getString("token");
        // A JSON body is always attached; OkHttp rejects a body on GET or HEAD, so this helper is
        // only for methods that carry one.
        Request request = new Request.Builder().url(backend.stub.baseUrl() + path).header("Authorization", "Bearer " + token)
                .method(method, RequestBody.create(body.toString(), MediaType.get("application/json"))).build();
        // try-with-resources closes the response and its body.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            // Any non-2xx status fails the test with the path and the code.
            assertTrue(path + " " + response.code(), response.isSuccessful());
        }
    }
}
