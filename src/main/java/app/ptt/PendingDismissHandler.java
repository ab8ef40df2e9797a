/*
 * On dialog dismissal, unless keepPending is set, runs the callback currently in the shared holder
 * and then clears the activity's chatAdapter; with keepPending set the dismissal does nothing.
 */
package app.ptt;

import android.content.DialogInterface;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Ref;

import net.cyvivan.sibaruga.pttapp.MainActivity;

public final class PendingDismissHandler implements DialogInterface.OnDismissListener {
    public final MainActivity activity;
    public final boolean keepPending;
    public final Ref.ObjectRef holder;

    public PendingDismissHandler(boolean z, Ref.ObjectRef objectRef, MainActivity mainActivity) {
        this.keepPending = z;
        this.holder = objectRef;
        this.activity = mainActivity;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        int i = MainActivity.dVersion;
        if (!this.keepPending) {
            ((Function0) this.holder.element).invoke();
            this.activity.chatAdapter = null;
        }
    }
}
