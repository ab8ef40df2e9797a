/*
 * Adapts one call of the suspend function jsonSubmitTask to a Function2 that a coroutine builder
 * can start. invoke builds a fresh copy tied to the caller's continuation, and invokeSuspend moves
 * that copy through two states: state 0 makes the call, and state 1 finishes after the call
 * resumes. The captured views and data are passed through unchanged.
 */
package app.ptt;

import android.view.View;
import android.widget.EditText;
import androidx.appcompat.app.AlertDialog;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import net.cyvivan.sibaruga.pttapp.MainActivity;
import org.json.JSONObject;

/**
 * Coroutine body of JsonSubmitTask.kt: runs its suspend function jsonSubmitTask with the captured values.
 */
public final class JsonSubmitTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;
    public final ChannelOccupant target;
    public final JSONObject payload;
    public final EditText input;
    public final AlertDialog progressDialog;
    public final View button;
    /**
     * Resume point: 0 before the call, 1 once the call has been made.
     */
    public int label;

    public JsonSubmitTask(MainActivity activity, ChannelOccupant target, JSONObject payload, EditText input, AlertDialog progressDialog, View button, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
        this.target = target;
        this.payload = payload;
        this.input = input;
        this.progressDialog = progressDialog;
        this.button = button;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((JsonSubmitTask) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // The new instance starts at label 0, so every invoke runs the function once on its own
        // state and leaves this instance untouched.
        return new JsonSubmitTask(this.activity, this.target, this.payload, this.input, this.progressDialog, this.button, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        switch (this.label) {
            case 0:
                ResultKt.throwOnFailure(result);
                // label is set before the call, so a resume after suspension lands in case 1 and
                // does not call again.
                this.label = 1;
                Object value = JsonSubmitTaskKt.jsonSubmitTask(this.activity, this.target, this.payload, this.input, this.progressDialog, this.button, this);
                if (value == suspended) {
                    return suspended;
                }
                return Unit.INSTANCE;
            case 1:
                // On resume the function's outcome arrives as result; a failure is rethrown,
                // otherwise the coroutine ends with Unit.
                ResultKt.throwOnFailure(result);
                return Unit.INSTANCE;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
    }
}
