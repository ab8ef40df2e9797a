package net.cyvivan.sibaruga.pttapp;

import static net.cyvivan.sibaruga.pttapp.StandIn.click;
import static net.cyvivan.sibaruga.pttapp.StandIn.findText;
import static net.cyvivan.sibaruga.pttapp.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The channel screen's header logo (job J6), from the app's start on the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ChannelJobs8Test {
    @Rule public final StandIn backend = new StandIn();

    /** J6: after LOGO CH → HAPUS LOGO the header's logo goes back to the placeholder. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void afterTheLogoIsDeletedTheHeaderShowsThePlaceholder() throws Exception {
        AdminJobs4Test.api(backend, "PUT", "/v1/channels/umum/media/logo", new JSONObject().put("image", AdminJobs4Test.png(40, 30)));
        MainActivity main = ModerationJobs2Test.selectChannel(backend, "rina", "admin7890", "Umum");
        waitFor(() -> main.binding.logoImage.getDrawable() instanceof BitmapDrawable);
        assertEquals(40, width(((BitmapDrawable) main.binding.logoImage.getDrawable()).getBitmap()));

        findText(main.binding.mediaDeckControls, "Kelola channel").performClick();
        StandIn.idle();
        click(ShadowDialog.getLatestDialog(), "LOGO CH");
        click(ShadowDialog.getLatestDialog(), "HAPUS LOGO");
        waitFor(() -> main.binding.logoImage.getTag() == null);
        assertNotNull(backend.sent("DELETE /v1/channels/umum/media/logo"));
        assertNull(main.binding.logoImage.getTag());
        assertEquals(R.drawable.channel_logo_placeholder, shadowOf(main.binding.logoImage.getDrawable()).getCreatedFromResId());
        assertTrue(main.binding.hintText.getText().toString(), main.binding.hintText.getText().toString().contains("dihapus"));
    }

    private static int width(Bitmap bitmap) {
        return bitmap == null ? 0 : bitmap.getWidth();
    }
}
