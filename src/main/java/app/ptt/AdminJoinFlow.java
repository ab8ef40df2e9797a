/*
 * Runs the admin join suspend function inside a coroutine, using the same label state machine as
 * the other suspend lambdas here but without a try. Any exception from the call, on the first run
 * or on resume, leaves invokeSuspend and reaches the launching scope. The call's return value is
 * ignored, and the coroutine completes with Unit unless it throws.
 */
package app.ptt;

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
 * Coroutine body of AdminJoinFlow.kt: runs its suspend function AdminJoinFlow with the captured values.
 */
public final class AdminJoinFlow extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity hostActivity;
    public final String channel;
    public final Dismissable pendingHandle;
    public final AlertDialog dialog;
    public final View button;
    /**
     * 0 before the call, 1 after it has suspended.
     */
    public int label;

    public AdminJoinFlow(MainActivity hostActivity, String channel, Dismissable pendingHandle, AlertDialog dialog, View button, Continuation continuation) {
        super(2, continuation);
        this.hostActivity = hostActivity;
        this.channel = channel;
        this.pendingHandle = pendingHandle;
        this.dialog = dialog;
        this.button = button;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // Starts a fresh copy made by create, so label is 0.
        return ((AdminJoinFlow) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new AdminJoinFlow(this.hostActivity, this.channel, this.pendingHandle, this.dialog, this.button, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        switch (this.label) {
            case 0:
                ResultKt.throwOnFailure(result);
                // Set first so that the resume after a suspension takes case 1.
                this.label = 1;
                Object value = AdminJoinFlowKt.AdminJoinFlow(this.hostActivity, this.channel, this.pendingHandle, this.dialog, this.button, this);
                if (value == suspended) {
                    return suspended;
                }
                // The call finished without suspending, and its value is dropped.
                return Unit.INSTANCE;
            case 1:
                // A failure delivered on resume is rethrown here, with nothing to catch it.
                ResultKt.throwOnFailure(result);
                return Unit.INSTANCE;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
    }
}
