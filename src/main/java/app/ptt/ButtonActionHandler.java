/*
 * Adapts a button click into a coroutine launch. Invoked with the clicked View, it disables that
 * view so repeated taps do not start a second task, then launches one of two delete tasks in the
 * activity's lifecycle scope and returns Unit.
 */
package app.ptt;

import android.view.View;

import net.cyvivan.sibaruga.pttapp.MainActivity;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlinx.coroutines.BuildersKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineStart;

public final class ButtonActionHandler implements Function1 {
    /**
     * Chooses the task: 0 runs DeleteGlobalVideoTask, and any other value runs GlobalMediaDeleter.
     * Both receive the same activity, the two strings, the dialog and the clicked button.
     */
    public final int kind;
    public final MainActivity activity;
    public final String first;
    public final String second;
    public final AlertDialog dialog;

    public ButtonActionHandler(MainActivity activity, String first, String second, AlertDialog dialog, int i) {
        this.kind = i;
        this.activity = activity;
        this.first = first;
        this.second = second;
        this.dialog = dialog;
    }

    @Override
    public final Object invoke(Object o) {
        View button = (View) o;
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter(button, "button");
                button.setEnabled(false);
                // The lambda builds a new task for each launch and runs it with the coroutine's
                // continuation, so a handler invoked twice starts two separate tasks.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this.activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> new DeleteGlobalVideoTask(this.activity, this.first, this.second, this.dialog, button).run(cont));
                return Unit.INSTANCE;
            default:
                Intrinsics.checkNotNullParameter(button, "button");
                button.setEnabled(false);
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this.activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> new GlobalMediaDeleter(this.activity, this.first, this.second, this.dialog, button).run(cont));
                return Unit.INSTANCE;
        }
    }
}
