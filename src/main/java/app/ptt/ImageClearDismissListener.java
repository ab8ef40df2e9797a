/*
 * Dismiss hook for an image dialog. It always clears the ImageView's drawable, then releases the
 * activity's reference to this dialog: profileDialog when kind is 0, and dialog for any other
 * kind.
 */
package app.ptt;

import android.content.DialogInterface;
import android.widget.ImageView;

import net.cyvivan.sibaruga.pttapp.ChatOnlyActivity;
import androidx.appcompat.app.AlertDialog;

public final class ImageClearDismissListener implements DialogInterface.OnDismissListener {
    public final int kind;
    public final ImageView imageView;
    public final ChatOnlyActivity activity;
    public final AlertDialog dialog;

    public ImageClearDismissListener(ImageView imageView, ChatOnlyActivity activity, AlertDialog dialog, int i) {
        this.kind = i;
        this.imageView = imageView;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        ImageView imageView = this.imageView;
        ChatOnlyActivity activity = this.activity;
        AlertDialog dialog = this.dialog;
        imageView.setImageDrawable(null);
        if (this.kind != 0) {
            // The field is cleared only if it still points to this dialog, so a newer dialog
            // stored there since is left in place.
            if (activity.dialog == dialog) {
                activity.dialog = null;
                return;
            }
            return;
        }
        if (activity.profileDialog == dialog) {
            activity.profileDialog = null;
        }
    }
}
