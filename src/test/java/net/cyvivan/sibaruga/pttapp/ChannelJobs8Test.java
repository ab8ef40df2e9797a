/*
 * Checks what the channel screen draws from channel and global presentation media: channel and
 * stage backgrounds with their settings and the global stage fallback, bound background videos,
 * the PTT label, and the header logo after deletion. Each test stores media through admin PUTs
 * before sign-in, then signs in, selects a channel and waits with the clock until the views show
 * the expected result. Uploaded images have distinct sizes (40 x 30, 48 x 36, 24 x 16), so a
 * bitmap's width tells which image a ChannelMediaView holds.
 */
package net.cyvivan.sibaruga.pttapp;

import static net.cyvivan.sibaruga.pttapp.StandIn.click;
import static net.cyvivan.sibaruga.pttapp.StandIn.findText;
import static net.cyvivan.sibaruga.pttapp.StandIn.waitFor;
import static net.cyvivan.sibaruga.pttapp.StandIn.waitWithClock;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import java.util.Base64;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The channel screen's backgrounds, videos, PTT label and header logo (jobs J6, J7, K2), from the app's start on the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ChannelJobs8Test {
    /**
     * Each test gets its own StandIn backend, since JUnit builds a new instance per test.
     */
    @Rule public final StandIn backend = new StandIn();

    /**
     * J6 / K2: a member who selects Darurat (no stage background of its own) sees the global stage
     * background on the stage; on Umum, the channel's background and its own stage background,
     * each decoded with its saved settings. Once Umum's stage background is disabled, its stage
     * shows nothing, not the global one.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theChannelAndStageBackgroundsAreDrawnWithTheGlobalStageAsFallback() throws Exception {
        // Kept in a variable so the later settings PUT can resend the same settings with only
        // enabled changed.
        JSONObject stage = new JSONObject().put("enabled", true).put("mode", "stretch").put("opacity", 70);
        // Umum's channel background is 40 wide with mode contain and dim 20.
        AdminJobs4Test.api(backend, "PUT", "/v1/channels/umum/media/background", new JSONObject().put("image", AdminJobs4Test.png(40, 30))
                .put("settings", new JSONObject().put("enabled", true).put("mode", "contain").put("dim", 20)));
        // Umum's own stage background is 48 wide, with the stretch and 70 opacity settings above.
        AdminJobs4Test.api(backend, "PUT", "/v1/channels/umum/media/stage", new JSONObject().put("image", AdminJobs4Test.png(48, 36)).put("settings", stage));
        // The global stage background is 24 wide, so a 24-wide stage bitmap can only be the
        // fallback.
        AdminJobs4Test.api(backend, "PUT", "/v1/admin/presentation/global/media/stage", new JSONObject().put("image", AdminJobs4Test.png(24, 16))
                .put("settings", new JSONObject().put("enabled", true)));
        String stageUrl;
        // Read while holding backend.stub's lock, the same lock these tests take around every read
        // or write of the stub's maps.
        synchronized (backend.stub) {
            stageUrl = backend.stub.channels.get("umum").getString("stageBackgroundUrl");
        }

        // Darurat has no stage background, so its stage should show the global 24-wide image and
        // its channel background should stay empty.
        MainActivity main = ModerationJobs2Test.selectChannel(backend, "budi", "rahasia123", "Darurat");
        ChannelMediaView background = main.binding.channelMediaView;
        ChannelMediaView stageView = main.binding.stageMediaView;
        waitWithClock(() -> width(stageView.bitmap) == 24);
        assertEquals("requests: " + backend.stub.requests, 24, width(stageView.bitmap));
        assertNull(background.bitmap);

        main.binding.drawerButton.performClick();
        StandIn.idle();
        findText(main.binding.sidePanel, "Umum").performClick();
        StandIn.idle();
        // After switching to Umum both views must change: 40 wide for the background, 48 wide for
        // the stage.
        waitWithClock(() -> width(background.bitmap) == 40 && width(stageView.bitmap) == 48);
        assertEquals(40, width(background.bitmap));
        assertEquals("contain", background.getSettings().mode);
        assertEquals(20, background.getSettings().dim);
        assertEquals(48, width(stageView.bitmap));
        assertEquals("stretch", stageView.getSettings().mode);
        assertEquals(70, stageView.getSettings().opacity);

        // The settings are copied through toString so the stage object itself keeps enabled true;
        // only the copy sends false.
        AdminJobs4Test.api(backend, "PUT", "/v1/channels/umum/media/stage/settings",
                new JSONObject().put("url", stageUrl).put("settings", new JSONObject(stage.toString()).put("enabled", false)));
        // Waits for the next channel poll, which carries the disabled setting; the stage must then
        // be null rather than the 24-wide global image.
        backend.waitForNextPoll("GET /v1/channels", () -> stageView.bitmap == null);
        assertNull(stageView.bitmap);
        // Disabling the stage leaves the channel background untouched.
        assertEquals(40, width(background.bitmap));
    }

    /**
     * J6 / K2 / J7: Umum's enabled background video is bound to the channel's video view with its
     * settings, the global background video to the global one, and the PTT button text saved in
     * Umum's policy shows above the PTT button.
     */
    @Test
    public void theEnabledVideosAreBoundAndThePttTextShowsAboveTheButton() throws Exception {
        // A few bytes base64-encoded as the upload payload; only the URLs bound to views are
        // checked, not playback.
        String mp4 = Base64.getEncoder().encodeToString(new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        AdminJobs4Test.api(backend, "PUT", "/v1/channels/umum/video/background", new JSONObject().put("enabled", true).put("video", mp4)
                .put("settings", new JSONObject().put("mode", "contain").put("dim", 40)));
        AdminJobs4Test.api(backend, "PUT", "/v1/admin/presentation/global/video/background", new JSONObject().put("enabled", true).put("video", mp4));
        AdminJobs4Test.api(backend, "PUT", "/v1/channels/umum/policy", new JSONObject().put("pttButtonText", "TEKAN & BICARA"));
        String videoUrl;
        synchronized (backend.stub) {
            videoUrl = backend.stub.channels.get("umum").getString("backgroundVideoUrl");
        }
        // The global video's URL comes from the admin presentation, the channel's from Umum's
        // record.
        String globalUrl = backend.stub.admin.presentation().getString("backgroundVideoUrl");

        MainActivity main = ModerationJobs2Test.selectChannel(backend, "budi", "rahasia123", "Umum");
        // The wait ends once the global view is bound; the channel view's URL and settings are
        // asserted afterwards.
        waitWithClock(() -> globalUrl.equals(main.videoCache.viewUrls.get(main.binding.globalVideoView)));
        assertEquals(videoUrl, main.videoCache.viewUrls.get(main.binding.channelVideoView));
        assertEquals("contain", main.binding.channelVideoView.getSettings().mode);
        assertEquals(40, main.binding.channelVideoView.getSettings().dim);
        assertEquals(globalUrl, main.videoCache.viewUrls.get(main.binding.globalVideoView));
        // The label shows the text saved in Umum's policy.
        assertEquals("TEKAN & BICARA", main.binding.pttLabelText.getText().toString());
    }

    /** J6: after LOGO CH → HAPUS LOGO the header's logo goes back to the placeholder. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void afterTheLogoIsDeletedTheHeaderShowsThePlaceholder() throws Exception {
        AdminJobs4Test.api(backend, "PUT", "/v1/channels/umum/media/logo", new JSONObject().put("image", AdminJobs4Test.png(40, 30)));
        // Signs in as rina, whose panel offers Kelola channel.
        MainActivity main = ModerationJobs2Test.selectChannel(backend, "rina", "admin7890", "Umum");
        // Wait for the uploaded logo, which is 40 wide, to replace the placeholder.
        waitFor(() -> main.binding.logoImage.getDrawable() instanceof BitmapDrawable);
        assertEquals(40, width(((BitmapDrawable) main.binding.logoImage.getDrawable()).getBitmap()));

        findText(main.binding.mediaDeckControls, "Kelola channel").performClick();
        StandIn.idle();
        click(ShadowDialog.getLatestDialog(), "LOGO CH");
        click(ShadowDialog.getLatestDialog(), "HAPUS LOGO");
        // A null tag on the logo view marks that no logo URL is bound any more.
        waitFor(() -> main.binding.logoImage.getTag() == null);
        assertNotNull(backend.sent("DELETE /v1/channels/umum/media/logo"));
        assertNull(main.binding.logoImage.getTag());
        // The drawable must come from the placeholder resource, not from a decoded image.
        assertEquals(R.drawable.channel_logo_placeholder, shadowOf(main.binding.logoImage.getDrawable()).getCreatedFromResId());
        assertTrue(main.binding.hintText.getText().toString(), main.binding.hintText.getText().toString().contains("dihapus"));
    }

    /**
     * Returns 0 for a missing bitmap so the waits can compare widths before any image is set.
     */
    private static int width(Bitmap bitmap) {
        return bitmap == null ? 0 : bitmap.getWidth();
    }
}
