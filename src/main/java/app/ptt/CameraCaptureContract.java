/*
 * Builds camera-capture intents that make the camera app write its photo to a URI the caller
 * supplies, and reports success as a Boolean. The mode given at construction picks the variant: 0
 * gives a message photo, and any other value gives a profile photo that also requests the front
 * camera. parseResult turns the camera activity's result code into the Boolean the launcher
 * receives.
 */
package app.ptt;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import androidx.activity.result.contract.ActivityResultContract;
import kotlin.jvm.internal.Intrinsics;

public final class CameraCaptureContract extends ActivityResultContract {
    public final int mode;

    public CameraCaptureContract(int mode) {
        this.mode = mode;
    }

    @Override
    public final Intent createIntent(Context context, Object value) {
        switch (this.mode) {
            case 0:
                Uri input = (Uri) value;
                Intrinsics.checkNotNullParameter(input, "input");
                Intent intentPutExtra = new Intent("android.media.action.IMAGE_CAPTURE").putExtra("output", input);
                Intrinsics.checkNotNullExpressionValue(intentPutExtra, "Intent(MediaStore.ACTION…tore.EXTRA_OUTPUT, input)");
                // Flag value 3 combines the read and write URI permission grants, and the clip
                // data set below carries the URI so the camera app is allowed to write the output
                // file.
                intentPutExtra.addFlags(3);
                intentPutExtra.setClipData(ClipData.newRawUri("Foto pesan", input));
                return intentPutExtra;
            default:
                // profile photo: ask the camera app for the front lens
                Uri input2 = (Uri) value;
                Intrinsics.checkNotNullParameter(input2, "input");
                Intent intentPutExtra2 = new Intent("android.media.action.IMAGE_CAPTURE").putExtra("output", input2);
                Intrinsics.checkNotNullExpressionValue(intentPutExtra2, "Intent(MediaStore.ACTION…tore.EXTRA_OUTPUT, input)");
                intentPutExtra2.addFlags(3);
                intentPutExtra2.setClipData(ClipData.newRawUri("Foto profil", input2));
                // The same front-facing request is put under three different extra keys.
                intentPutExtra2.putExtra("android.intent.extras.CAMERA_FACING", 1);
                intentPutExtra2.putExtra("android.intent.extras.LENS_FACING_FRONT", 1);
                intentPutExtra2.putExtra("android.intent.extra.USE_FRONT_CAMERA", true);
                return intentPutExtra2;
        }
    }

    @Override
    public final ActivityResultContract.SynchronousResult getSynchronousResult(Context context, Object value) {
        // Returning null means there is no shortcut result, so the camera activity is always
        // launched.
        Intrinsics.checkNotNullParameter((Uri) value, "input");
        return null;
    }

    @Override
    public final Object parseResult(int resultCode, Intent intent) {
        // Only RESULT_OK (-1) yields true, and the returned intent is ignored because the image is
        // already at the supplied URI.
        return Boolean.valueOf(resultCode == -1);
    }
}
