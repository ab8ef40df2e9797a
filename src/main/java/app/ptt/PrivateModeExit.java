/*
 * Wraps the PrivateModeExit suspend function as a two-argument coroutine block: invoke gets a
 * fresh copy through create, and invokeSuspend calls the function once with the copied values,
 * passing itself as the continuation so it is resumed when that call ends.
 */
package app.ptt;

import ptt.Channel;
import android.view.View;
import androidx.appcompat.app.AlertDialog;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import net.cyvivan.sibaruga.pttapp.MainActivity;

/**
 * Coroutine body of PrivateModeExit.kt: runs its suspend function PrivateModeExit with the captured values.
 */
public final class PrivateModeExit extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * create passes these values unchanged into every copy.
     */
    public final MainActivity activity;
    public final Channel session;
    public final String accountName;
    public final AlertDialog progressDialog;
    public final String displayName;
    public final View button;
    /**
     * The step reached: 0 before the call, 1 once it has been made.
     */
    public int label;

    public PrivateModeExit(MainActivity activity, Channel session, String accountName, AlertDialog progressDialog, String displayName, View button, Continuation continuation) {
        // 2 is the arity, matching the scope and continuation that invoke takes.
        super(2, continuation);
        this.activity = activity;
        this.session = session;
        this.accountName = accountName;
        this.progressDialog = progressDialog;
        this.displayName = displayName;
        this.button = button;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // create ignores the scope argument, so each invocation runs a new instance starting at
        // label 0.
        return ((PrivateModeExit) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new PrivateModeExit(this.activity, this.session, this.accountName, this.progressDialog, this.displayName, this.button, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        switch (this.label) {
            case 0:
                ResultKt.throwOnFailure(result);
                // label is set before the call, so a resume after suspension enters case 1 instead
                // of calling the function again.
                this.label = 1;
                Object value = PrivateModeExitKt.PrivateModeExit(this.activity, this.session, this.accountName, this.progressDialog, this.displayName, this.button, this);
                if (value == suspended) {
                    return suspended;
                }
                return Unit.INSTANCE;
            case 1:
                // The suspended call's result arrives here on resume; a failure is rethrown,
                // otherwise the block ends.
                ResultKt.throwOnFailure(result);
                return Unit.INSTANCE;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
    }
}
