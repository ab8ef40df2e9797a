package net.cyvivan.sibaruga.pttapp;

import static net.cyvivan.sibaruga.pttapp.StandIn.BUDI;
import static net.cyvivan.sibaruga.pttapp.StandIn.clickText;
import static net.cyvivan.sibaruga.pttapp.StandIn.findText;
import static net.cyvivan.sibaruga.pttapp.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Channel logos and user avatars fetched by the app's image loader (jobs J6, B1, A10, B11), from the app's start on the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ChannelJobs7Test {
    @Rule public final StandIn backend = new StandIn();

    /**
     * J6 / B1: a logo the channel's manager uploaded is fetched from /v1/channel-media/umum/logo/…
     * and drawn as the decoded image in the drawer's channel row and, once Umum is selected, in the
     * header; not the placeholder.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aChannelLogoIsDrawnInTheListAndTheHeader() throws Exception {
        AdminJobs4Test.api(backend, "PUT", "/v1/channels/umum/media/logo", new JSONObject().put("image", AdminJobs4Test.png(40, 30)));
        String logoUrl;
        synchronized (backend.stub) {
            logoUrl = backend.stub.channels.get("umum").getString("logoUrl");
        }

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        MainActivity main = backend.signIn("budi", "rahasia123").get();
        main.binding.drawerButton.performClick();
        StandIn.idle();
        waitFor(() -> isLogo(rowIcon(main).getDrawable()));
        assertNotNull("requests: " + backend.stub.requests, backend.sent("GET " + logoUrl));
        assertTrue(isLogo(rowIcon(main).getDrawable()));

        findText(main.binding.sidePanel, "Umum").performClick();
        StandIn.idle();
        waitFor(() -> isLogo(main.binding.logoImage.getDrawable()));
        assertTrue(main.currentChannelSlug + " " + main.binding.logoImage.getDrawable(), isLogo(main.binding.logoImage.getDrawable()));
    }

    /**
     * A10 / B11: the own avatar at an https address goes out through the same loader's fetch when
     * the profile card is shown (the stand-in has no https, so it answers as the proxy the fetch is
     * sent through, and the card keeps its placeholder).
     */
    @Test
    public void anHttpsAvatarIsFetchedForTheProfileCard() throws Exception {
        synchronized (backend.stub) {
            backend.stub.user(BUDI).put("avatarUrl", "https://avatars.example.org/budi.png");
        }
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(backend.stub.server.getPort()));
        try {
            MainActivity main = backend.signIn("budi", "rahasia123").get();
            assertEquals(0, backend.stub.requests.stream().filter(r -> r.startsWith("CONNECT")).count());
            main.binding.menuButton.performClick();
            clickText(main.binding.mediaDeckControls, "Profil saya");
            Dialog card = ShadowDialog.getLatestDialog();
            waitFor(() -> backend.sent("CONNECT") != null);
            assertNotNull("requests: " + backend.stub.requests, backend.sent("CONNECT"));
            List<ImageView> images = new ArrayList<>();
            StandIn.collect(card.getWindow().getDecorView(), ImageView.class, images);
            assertTrue(images.stream().anyMatch(i -> "https://avatars.example.org/budi.png".equals(i.getTag())));
        } finally {
            System.clearProperty("https.proxyHost");
            System.clearProperty("https.proxyPort");
        }
    }

    /**
     * An avatar whose first fetch fails (the stand-in serves bytes that are no image) keeps its placeholder, and
     * the same view, not bound again, draws the image once the loader's backoff has ended.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @SuppressWarnings("unchecked")
    public void aFailedImageIsDrawnAfterTheBackoff() throws Exception {
        AdminJobs4Test.api(backend, "PUT", "/v1/channels/umum/media/logo", new JSONObject().put("image", AdminJobs4Test.png(40, 30)));
        java.lang.reflect.Field field = stubs.backend.ChannelRoutes.class.getDeclaredField("media");
        field.setAccessible(true);
        java.util.Map<String, byte[]> media = (java.util.Map<String, byte[]>) field.get(backend.stub.channelRoutes);
        String url;
        byte[] bytes;
        synchronized (backend.stub) {
            url = backend.stub.channels.get("umum").getString("logoUrl");
            backend.stub.user(BUDI).put("avatarUrl", url);
            bytes = media.put(url, new byte[] {1, 2, 3});
        }
        MainActivity main = backend.signIn("budi", "rahasia123").get();
        main.binding.menuButton.performClick();
        clickText(main.binding.mediaDeckControls, "Profil saya");
        List<ImageView> images = new ArrayList<>();
        StandIn.collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ImageView.class, images);
        ImageView avatar = images.stream().filter(i -> url.equals(i.getTag())).findFirst().get();
        waitFor(() -> main.imageLoader.isRetryBlocked(url));
        assertTrue(main.imageLoader.isRetryBlocked(url) && !isLogo(avatar.getDrawable()));

        synchronized (backend.stub) {
            media.put(url, bytes);
        }
        StandIn.waitWithClock(() -> isLogo(avatar.getDrawable()));
        assertTrue(isLogo(avatar.getDrawable()));
    }

    /** The logo view of Umum's row in the drawer (the rows are drawn anew with each list refresh). */
    private static ImageView rowIcon(MainActivity main) {
        ViewGroup line = (ViewGroup) findText(main.binding.sidePanel, "Umum").getParent().getParent();
        return (ImageView) ((FrameLayout) line.getChildAt(0)).getChildAt(0);
    }

    /** The 40 x 30 logo decoded (the placeholders are images of their own size). */
    private static boolean isLogo(Drawable drawable) {
        Bitmap bitmap = decoded(drawable);
        return bitmap != null && bitmap.getWidth() == 40 && bitmap.getHeight() == 30;
    }

    private static Bitmap decoded(Drawable drawable) {
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
    }
}
