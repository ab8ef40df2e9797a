/*
 * Adapts the suspend function ClearChatTaskKt.ClearChatTask to a two-argument coroutine lambda,
 * capturing the activity, dialog, button and clear callback. invoke makes a fresh instance through
 * create and starts its state machine. The machine calls the function once and finishes when it
 * returns or, after suspending, when it is resumed.
 */
package app.ptt;

import android.view.View;
import androidx.appcompat.app.AlertDialog;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import net.cyvivan.sibaruga.pttapp.MainActivity;

/**
 * Coroutine body of ClearChatTask.kt: runs its suspend function ClearChatTask with the captured values.
 */
public final class ClearChatTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Function1 clear;
    public final AlertDialog dialog;
    public final MainActivity activity;
    public final View button;
    /**
     * State of the machine: 0 before the call, 1 once the call has been made; every new instance
     * starts at 0.
     */
    public int label;

    public ClearChatTask(Function1 clear, AlertDialog dialog, MainActivity activity, View button, Continuation continuation) {
        super(2, continuation);
        this.clear = clear;
        this.dialog = dialog;
        this.activity = activity;
        this.button = button;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // Each invocation runs on a new copy, so the label of this instance is never advanced.
        return ((ClearChatTask) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ClearChatTask(this.clear, this.dialog, this.activity, this.button, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        switch (this.label) {
            case 0:
                ResultKt.throwOnFailure(result);
                // Set before the call so that a resume after suspension lands in case 1 instead of
                // calling the function again.
                this.label = 1;
                Object value = ClearChatTaskKt.ClearChatTask(this.activity, this.dialog, this.button, this.clear, this);
                if (value == suspended) {
                    return suspended;
                }
                return Unit.INSTANCE;
            // Resumed after suspension: result carries the function's outcome, and a failure is
            // rethrown here.
            case 1:
                ResultKt.throwOnFailure(result);
                return Unit.INSTANCE;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
    }
}
