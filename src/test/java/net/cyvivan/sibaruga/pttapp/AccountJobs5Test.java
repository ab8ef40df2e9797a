package net.cyvivan.sibaruga.pttapp;

import static net.cyvivan.sibaruga.pttapp.StandIn.click;
import static net.cyvivan.sibaruga.pttapp.StandIn.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.MediaStore;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The profile photo taken with the camera (A10), from the app's start on the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobs5Test {
    @Rule public final StandIn backend = new StandIn();

    /** A10: GANTI FOTO → KAMERA asks the camera app for the front lens and lets it write the capture file. */
    @Test
    public void theProfileCameraAsksForTheFrontLens() throws Exception {
        MainActivity main = backend.signIn("budi", "rahasia123").get();
        main.binding.voiceAvatar.performClick();
        idle();
        click(ShadowDialog.getLatestDialog(), "GANTI FOTO");
        click(ShadowDialog.getLatestDialog(), "KAMERA");
        Intent capture = shadowOf(main).getNextStartedActivityForResult().intent;

        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        assertEquals(1, capture.getIntExtra("android.intent.extras.CAMERA_FACING", 0));
        assertEquals(1, capture.getIntExtra("android.intent.extras.LENS_FACING_FRONT", 0));
        assertTrue(capture.getBooleanExtra("android.intent.extra.USE_FRONT_CAMERA", false));
        assertEquals("Foto profil", capture.getClipData().getDescription().getLabel().toString());
        assertEquals(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT), capture.getClipData().getItemAt(0).getUri());
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION,
                capture.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
    }
}
