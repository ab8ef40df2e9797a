/*
 * Runs submitInputTask as a two-argument suspend lambda with the activity, the target occupant,
 * three input fields, a progress dialog and a button. invoke clones this object through create for
 * the caller's continuation and starts the clone with Unit. The clone hands itself to
 * submitInputTask as the continuation, so a suspended call comes back into invokeSuspend at label
 * 1. There a failed result is rethrown, and otherwise Unit is returned. The arguments keep the
 * constructor's order.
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

/**
 * Coroutine body of SubmitInputTask.kt: runs its suspend function submitInputTask with the captured values.
 */
public final class SubmitInputTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;
    public final ChannelOccupant target;
    public final EditText firstInput;
    public final EditText secondInput;
    public final EditText thirdInput;
    public final AlertDialog progressDialog;
    public final View button;
    /**
     * 0 before submitInputTask is called and 1 afterwards; no other value is valid.
     */
    public int label;

    public SubmitInputTask(MainActivity activity, ChannelOccupant target, EditText firstInput, EditText secondInput, EditText thirdInput, AlertDialog progressDialog, View button, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
        this.target = target;
        this.firstInput = firstInput;
        this.secondInput = secondInput;
        this.thirdInput = thirdInput;
        this.progressDialog = progressDialog;
        this.button = button;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((SubmitInputTask) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // The copy holds the same view and dialog references, so the body works on the fields and
        // dialog the caller built.
        return new SubmitInputTask(this.activity, this.target, this.firstInput, this.secondInput, this.thirdInput, this.progressDialog, this.button, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // COROUTINE_SUSPENDED is compared by identity to tell a parked call from a finished one.
        Object suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        switch (this.label) {
            case 0:
                ResultKt.throwOnFailure(result);
                this.label = 1;
                Object value = SubmitInputTaskKt.submitInputTask(this.activity, this.target, this.firstInput, this.secondInput, this.thirdInput, this.progressDialog, this.button, this);
                if (value == suspended) {
                    return suspended;
                }
                return Unit.INSTANCE;
            case 1:
                ResultKt.throwOnFailure(result);
                return Unit.INSTANCE;
            // Reached only if label is neither 0 nor 1; this class only ever assigns 1.
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
    }
}
