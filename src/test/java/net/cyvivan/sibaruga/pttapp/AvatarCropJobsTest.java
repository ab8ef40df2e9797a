/*
 * Picks a 400 × 300 photo from the gallery while changing the avatar, zooms in the crop editor
 * with one key step on its seek bar, and checks that the stored avatar decodes as 512 × 512.
 */
package net.cyvivan.sibaruga.pttapp;

import static net.cyvivan.sibaruga.pttapp.StandIn.SARI;
import static net.cyvivan.sibaruga.pttapp.StandIn.click;
import static net.cyvivan.sibaruga.pttapp.StandIn.idle;
import static net.cyvivan.sibaruga.pttapp.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.KeyEvent;
import android.widget.SeekBar;
import app.ptt.AvatarCropView;
import java.util.ArrayList;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** A10: a picked photo is cropped square in the photo editor and stored as 512 × 512. */
@RunWith(RobolectricTestRunner.class)
public class AvatarCropJobsTest {
    /**
     * A fresh StandIn per test, which stores the uploaded avatar bytes.
     */
    @Rule public final StandIn backend = new StandIn();

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aWideGalleryPhotoIsZoomedAndStoredAs512Square() throws Exception {
        MainActivity main = backend.signIn("sari", "melati456").get();
        main.binding.voiceAvatar.performClick();
        idle();
        click(ShadowDialog.getLatestDialog(), "GANTI FOTO");
        // The wide photo is not square, so the crop editor has to cut it down.
        AccountJobs3Test.pickFromGallery(main, 400, 300);
        Dialog editor = ShadowDialog.getLatestDialog();
        List<AvatarCropView> crops = new ArrayList<>();
        StandIn.collect(editor.getWindow().getDecorView(), AvatarCropView.class, crops);
        List<SeekBar> bars = new ArrayList<>();
        StandIn.collect(editor.getWindow().getDecorView(), SeekBar.class, bars);
        // A right key on the first seek bar raises it one step, which has to zoom above the crop
        // view's minimum scale.
        bars.get(0).onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertTrue(crops.get(0).scale > crops.get(0).minScale);

        click(editor, "GUNAKAN FOTO");
        // A confirm dialog with SIMPAN follows the crop.
        waitFor(() -> StandIn.visible(ShadowDialog.getLatestDialog(), "SIMPAN"));
        click(ShadowDialog.getLatestDialog(), "SIMPAN");
        waitFor(() -> "Foto profil diperbarui.".contentEquals(main.binding.hintText.getText()));
        byte[] stored = backend.stub.account.avatarBytes(SARI);
        // The stored bytes are decoded to check the size the app produced.
        Bitmap avatar = BitmapFactory.decodeByteArray(stored, 0, stored.length);
        assertEquals(512, avatar.getWidth());
        assertEquals(512, avatar.getHeight());
    }
}
