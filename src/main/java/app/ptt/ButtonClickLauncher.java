/*
 * Click handler that disables the tapped button and launches a coroutine on the activity's
 * lifecycle scope. Kind 0 runs a moderation task, and every other kind runs a chat-clearing task.
 * Both tasks get the stored callback, dialog, activity and the button itself.
 */
package app.ptt;

import android.view.View;

import androidx.lifecycle.LifecycleOwnerKt;

import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import net.cyvivan.sibaruga.pttapp.MainActivity;
import androidx.appcompat.app.AlertDialog;
import kotlinx.coroutines.BuildersKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineStart;

public final class ButtonClickLauncher implements Function1 {
    public final MainActivity activity;
    public final int kind;
    public final SuspendLambda inner;
    public final AlertDialog dialog;

    public ButtonClickLauncher(MainActivity mainActivity, Function1 callback, AlertDialog dialogHolder, int i) {
        this.kind = i;
        this.activity = mainActivity;
        // The callback must be a SuspendLambda or this cast throws ClassCastException; it is cast
        // back to Function1 when handed to the tasks.
        this.inner = (SuspendLambda) callback;
        this.dialog = dialogHolder;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                View view = (View) obj;
                int i = MainActivity.dVersion;
                Intrinsics.checkNotNullParameter(view, "button");
                // Disabled first so repeated taps can't start overlapping tasks.
                view.setEnabled(false);
                // The lambda builds a new ModerationApplyTask per launch and runs it with the
                // coroutine's continuation.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this.activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (sc, cont) -> new ModerationApplyTask((Function1) this.inner, this.dialog, this.activity, view).run(cont));
                return Unit.INSTANCE;
            // This branch skips the null check on the view.
            default:
                View view2 = (View) obj;
                view2.setEnabled(false);
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this.activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ClearChatTask((Function1) this.inner, this.dialog, this.activity, view2, null));
                return Unit.INSTANCE;
        }
    }
}
