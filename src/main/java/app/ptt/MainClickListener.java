/*
 * Click handler for MainActivity views tied to an AppCompatEditText, with kind choosing the
 * action. Kinds 0 and 1 both pass the field to showInOverlay. Any other kind opens an image-source
 * dialog with camera and gallery buttons, and both buttons carry the same ChatImageTarget built
 * from the field.
 */
package app.ptt;

import android.view.View;
import android.widget.LinearLayout;

import net.cyvivan.sibaruga.pttapp.MainActivity;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;
import kotlin.Pair;

public final class MainClickListener implements View.OnClickListener {
    public final int kind;
    public final MainActivity activity;
    public final AppCompatEditText item;

    public MainClickListener(MainActivity activity, AppCompatEditText item, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final void onClick(View button) {
        AppCompatEditText item = this.item;
        MainActivity activity = this.activity;
        switch (this.kind) {
            case 0: {
                int i = MainActivity.dVersion;
                activity.showInOverlay(item);
                return;
            }
            case 1: {
                int i2 = MainActivity.dVersion;
                activity.showInOverlay(item);
                return;
            }
            default: {
                int i3 = MainActivity.dVersion;
                activity.getClass();
                // Returns at once when the field is disabled, the activity is busy or a
                // cameraHolder is already set, so no dialog appears in those states.
                if (!item.isEnabled() || activity.busy || activity.cameraHolder != null) {
                    return;
                }
                // A null draft also aborts silently, before any dialog is built.
                ChatImageTarget imageTarget = activity.buildMessageDraft(item);
                if (imageTarget == null) {
                    return;
                }
                // buildDialog returns the dialog and its LinearLayout root as a pair; the title
                // means "image source".
                Pair dialogParts = activity.buildDialog("Sumber gambar", true);
                AlertDialog dialog = (AlertDialog) dialogParts.getFirst();
                LinearLayout root = (LinearLayout) dialogParts.getSecond();
                // Listener kind 0 is the camera choice and kind 1 the gallery choice; both receive
                // the same dialog and target.
                activity.addButton(root, "KAMERA", null, new ImagePickerClickListener(dialog, activity, imageTarget, 0));
                activity.addButton(root, "MEDIA / GALERI", null, new ImagePickerClickListener(dialog, activity, imageTarget, 1));
                // The background is dimmed to 0.8 only after both buttons have been added.
                activity.dimBehindDialog(dialog, 0.8f);
            }
        }
    }
}
