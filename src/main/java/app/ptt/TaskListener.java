package app.ptt;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Result listener of an App Check token task. Kind 12 hands the task's result to a Function1;
 * kind 13 runs a Function0 when the task fails.
 */
public final class TaskListener implements OnSuccessListener, OnFailureListener {
    public final int kind;
    public final Object callback;

    public TaskListener(int kind, Object callback) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(Object result) {
        if (this.kind == 12) {
            ((Function1) this.callback).invoke(result);
        }
    }

    @Override
    public final void onFailure(Exception e) {
        if (this.kind == 13) {
            ((Function0) this.callback).invoke();
        }
    }
}
