package app.ptt;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import net.cyvivan.sibaruga.pttapp.MainActivity;
import androidx.appcompat.app.AlertDialog;

public final class ImagePickerClickListener implements Function1 {
    public final int mode;

    public ImagePickerClickListener(AlertDialog dialog, MainActivity activity, ChatImageTarget pendingCallback, int mode) {
        this.mode = mode;
        this.dialog = dialog;
        this.activity = activity;
        this.pendingCallback = pendingCallback;
    }

    @Override
    public final Object invoke(Object p) {
        Unit unit = Unit.INSTANCE;
        View view = (View) p;
        switch (mode) {
            case 0: {
                // The "it" name in the null check is the Kotlin lambda parameter name, so a null
                // view throws here before the dialog is touched.
                Intrinsics.checkNotNullParameter(view, "it");
                dialog.dismiss();
                activity.pendingImageRequest = pendingCallback;
                activity.launchChatCamera();
                return unit;
            }
            default: {
                Intrinsics.checkNotNullParameter(view, "it");
                dialog.dismiss();
                activity.pendingImageRequest = pendingCallback;
                // An ActivityNotFoundException is a RuntimeException, so the catch also covers the
                // case where no app can handle the request.
                try {
                    activity.imagePickerLauncher.launch("image/*");
                } catch (RuntimeException e) {
                    // No picker app could handle the request
                    activity.pendingImageRequest = null;
                    activity.showErrorBanner("Pemilih gambar tidak tersedia.");
                }
                return unit;
            }
        }
    }

    public final AlertDialog dialog;
    public final MainActivity activity;
    public final ChatImageTarget pendingCallback;
}
