/*
 * Clears MainActivity dialog references when a dialog is dismissed, with kind choosing which one:
 * the active dialog with its timeout and a delayed refocus, the options dialog, or the confirm
 * dialog with its draft message. Each branch clears its reference only if the dismissed dialog is
 * still the one recorded, so a dialog already replaced by a newer one does not wipe the newer
 * one's state.
 */
package app.ptt;

import android.content.DialogInterface;
import android.view.View;

import app.ptt.binding.PttScreenBinding;
import net.cyvivan.sibaruga.pttapp.MainActivity;
import androidx.appcompat.app.AlertDialog;
import kotlin.jvm.internal.Intrinsics;

public final class DialogDismissListener3 implements DialogInterface.OnDismissListener {
    public final int kind;
    public final MainActivity activity;
    public final AlertDialog listener;

    public DialogDismissListener3(MainActivity activity, AlertDialog listener, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.listener = listener;
    }

    @Override  // android.content.DialogInterface$OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        switch (this.kind) {
            case 0: {
                MainActivity activity = this.activity;
                // The pending timeout is removed from the root view before the references are
                // dropped, so it cannot fire for a dialog that is gone.
                if (activity.activeDialog == this.listener) {
                    Runnable timeout = activity.dialogTimeout;
                    if (timeout != null) {
                        PttScreenBinding binding = activity.binding;
                        if (binding == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        binding.root.removeCallbacks(timeout);
                    }
                    activity.dialogTimeout = null;
                    activity.activeDialog = null;
                }
                PttScreenBinding binding = activity.binding;
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                View root = binding.root;
                Runnable refocus = activity.refocusRunnable;
                // Refocus is rescheduled on every kind 0 dismiss, even a stale one: any queued
                // refocus is removed, then one is posted 120 ms later unless the activity is
                // finishing or destroyed, so repeated dismissals leave at most one queued.
                root.removeCallbacks(refocus);
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    PttScreenBinding binding2 = activity.binding;
                    if (binding2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    binding2.root.postDelayed(refocus, 120L);
                }
                return;
            }
            case 1: {
                MainActivity activity = this.activity;
                if (activity.optionsDialog == this.listener) {
                    activity.optionsDialog = null;
                }
                return;
            }
            default: {
                MainActivity activity = this.activity;
                if (activity.confirmDialog == this.listener) {
                    activity.confirmDialog = null;
                    // The draft is dropped together with the confirm dialog, and only when that
                    // dialog matches.
                    activity.draftMessage = null;
                }
                return;
            }
        }
    }
}
