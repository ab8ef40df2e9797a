/*
 * Dismiss listener with kinds 0 to 2 and a default, where target and payload are cast per kind: a
 * MainActivity with an AudioPipeline, a BooleanRef with an optional callback, a MainActivity with
 * a BooleanRef, or a PlayerPanel with a dialog. Kinds 0 and 2 end by posting an ActivityRunnable
 * on the binding's root view, so the follow-up work runs after the dismiss callback.
 */
package app.ptt;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import app.ptt.binding.PttScreenBinding;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import net.cyvivan.sibaruga.pttapp.MainActivity;

// Dismiss listeners for popups; the kind selects the cleanup: stop a settings view's
// pending update, run a deferred action unless it was handled, reset a pending image pick,
// or drop the dialog from a panel's open set.
public final class PopupDismissHandler implements DialogInterface.OnDismissListener {
    public final int kind;
    public final Object target;
    public final Object payload;

    public PopupDismissHandler(final int kind, final Object target, final Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    /**
     * Fixes kind 2, with the flag in payload and the activity in target.
     */
    public PopupDismissHandler(final Ref.BooleanRef payload, final MainActivity target) {
        this.kind = 2;
        this.payload = payload;
        this.target = target;
    }

    @Override
    public final void onDismiss(final DialogInterface dialogInterface) {
        final Object payload = this.payload;
        final Object target = this.target;
        switch (this.kind) {
            case 0: {
                final MainActivity mainActivity = (MainActivity)target;
                if (mainActivity.presenceTracker == payload) {
                    mainActivity.presenceTracker = null;
                }
                ((AudioPipeline)payload).container.removeCallbacks(((AudioPipeline)payload).updateTask);
                ((AudioPipeline)payload).updateTask.run();
                // By this point the scheduled update has been removed from the container and run
                // once directly, so it applies now, and only once.
                final PttScreenBinding binding = mainActivity.binding;
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                binding.root.post(new ActivityRunnable(2, mainActivity));
                return;
            }
            case 1: {
                // A set flag in target suppresses the callback; a null payload with a clear flag
                // does nothing.
                if (!((Ref.BooleanRef)target).element) {
                    final Function0 actionCallback = (Function0)payload;
                    if (actionCallback != null) {
                        actionCallback.invoke();
                    }
                }
                return;
            }
            case 2: {
                final Ref.BooleanRef booleanRef = (Ref.BooleanRef)payload;
                final MainActivity mainActivity2 = (MainActivity)target;
                // With the flag clear, the avatar choice is discarded and the picker is no longer
                // marked pending; the post below runs either way.
                if (!booleanRef.element) {
                    mainActivity2.avatarUri = null;
                    mainActivity2.imagePickerPending = false;
                }
                final PttScreenBinding binding = mainActivity2.binding;
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                binding.root.post(new ActivityRunnable(0, mainActivity2));
                return;
            }
            // Only removes the dialog from openDialogs; the panel's active dialog is left as it
            // is.
            default: {
                ((PlayerPanel)target).openDialogs.remove((AlertDialog)payload);
                return;
            }
        }
    }
}
