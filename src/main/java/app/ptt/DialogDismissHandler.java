/*
 * Dismiss listener whose three Object fields change meaning with kind. Kinds 0 and 1 clear a
 * ZoomableImageView and drop the current-dialog reference of a ChatOnlyActivity or a MainActivity.
 * Kind 2 drops MainActivity's activeDialog2, recycles a bitmap and posts follow-up work. The
 * default kind closes a MicRecorder and removes a popup from a PlayerPanel.
 */
package app.ptt;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;

import java.util.Set;

import app.ptt.binding.PttScreenBinding;

import net.cyvivan.sibaruga.pttapp.ChatOnlyActivity;
import net.cyvivan.sibaruga.pttapp.MainActivity;
import androidx.appcompat.app.AlertDialog;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

// Dismiss listeners that release what a dialog held and clear the owner's reference to it
// when it is still the current one.
public final class DialogDismissHandler implements DialogInterface.OnDismissListener {
    public final Object target;
    public final Object owner;
    public final Object resource;
    public final int kind;

    public DialogDismissHandler(final Object target, final Object owner, final Object resource, final int kind) {
        this.kind = kind;
        this.target = target;
        this.owner = owner;
        this.resource = resource;
    }

    @Override
    public final void onDismiss(final DialogInterface dialogInterface) {
        final Object resource = this.resource;
        final Object owner = this.owner;
        final Object target = this.target;
        switch (this.kind) {
            // Clearing the drawable first means the view no longer holds the shown image once the
            // dialog is gone.
            case 1: {
                ((ZoomableImageView)target).setImageDrawable(null);
                final MainActivity mainActivity = (MainActivity)owner;
                if (mainActivity.activeDialog == (AlertDialog)resource) {
                    mainActivity.activeDialog = null;
                    return;
                }
                return;
            }
            case 0: {
                ((ZoomableImageView)target).setImageDrawable(null);
                if (((ChatOnlyActivity)owner).dialog == (Dialog)resource) {
                    ((ChatOnlyActivity)owner).dialog = null;
                    return;
                }
                return;
            }
            case 2: {
                final MainActivity mainActivity2 = (MainActivity)target;
                // The reference is dropped before the bitmap is recycled; a recycled bitmap cannot
                // be drawn again.
                if (mainActivity2.activeDialog2 == (AlertDialog)owner) {
                    mainActivity2.activeDialog2 = null;
                }
                ((Bitmap)resource).recycle();
                final PttScreenBinding binding = mainActivity2.binding;
                // Throws UninitializedPropertyAccessException if binding was never assigned.
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // Posted on the root view, so ActivityRunnable 3 runs on the UI thread after this
                // dismiss callback returns.
                binding.root.post(new ActivityRunnable(3, mainActivity2));
                return;
            }
            default: {
                ((MicRecorder)target).close(false);
                final PlayerPanel mainActivity3 = (PlayerPanel)owner;
                final Set openDialogs = mainActivity3.openDialogs;
                // The popup is read through a reference, so that reference must hold the dialog by
                // the time of dismissal, or this throws UninitializedPropertyAccessException.
                final Ref.ObjectRef popupRef = (Ref.ObjectRef)resource;
                final Object popup = popupRef.element;
                if (popup == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("popup");
                    throw null;
                }
                // Removal from openDialogs happens whether or not the popup is still the panel's
                // active dialog.
                openDialogs.remove((AlertDialog)popup);
                final AlertDialog activePopup = mainActivity3.getActiveDialog();
                final Object currentPopup = popupRef.element;
                if (currentPopup == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("popup");
                    throw null;
                }
                if (activePopup == (AlertDialog)currentPopup) {
                    mainActivity3.setActiveDialog(null);
                }
                return;
            }
        }
    }
}
