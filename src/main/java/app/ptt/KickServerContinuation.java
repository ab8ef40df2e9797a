/*
 * Runs kickServerContinuation once as a startable coroutine body. Each invoke creates a copy that
 * holds the caller's continuation along with the activity, session, settings, slot, input, dialog
 * and button. That copy's invokeSuspend makes the single call in state 0. If the call suspends,
 * the copy later completes in state 1 when it is resumed.
 */
package app.ptt;

import ptt.Channel;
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
 * Coroutine body of KickServerContinuation.kt: runs its suspend function kickServerContinuation with the captured values.
 */
public final class KickServerContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;
    public final ChannelOccupant session;
    public final Channel settings;
    public final int slot;
    public final EditText input;
    public final AlertDialog dialog;
    public final View button;
    /**
     * Which step invokeSuspend runs next: 0 means not yet called, and 1 means called and waiting
     * for its outcome.
     */
    public int label;

    public KickServerContinuation(MainActivity activity, ChannelOccupant session, Channel settings, int slot, EditText input, AlertDialog dialog, View button, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
        this.session = session;
        this.settings = settings;
        this.slot = slot;
        this.input = input;
        this.dialog = dialog;
        this.button = button;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // create ignores the scope value, so only the continuation shapes the new copy.
        return ((KickServerContinuation) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new KickServerContinuation(this.activity, this.session, this.settings, this.slot, this.input, this.dialog, this.button, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        switch (this.label) {
            case 0:
                ResultKt.throwOnFailure(result);
                // Setting label first means a resume after suspension reaches case 1 instead of
                // repeating the call.
                this.label = 1;
                Object value = KickServerContinuationKt.kickServerContinuation(this.activity, this.session, this.settings, this.slot, this.input, this.dialog, this.button, this);
                if (value == suspended) {
                    // COROUTINE_SUSPENDED passes up to the caller, and the outcome arrives later
                    // through invokeSuspend.
                    return suspended;
                }
                return Unit.INSTANCE;
            case 1:
                ResultKt.throwOnFailure(result);
                return Unit.INSTANCE;
            default:
                // Any other label means the copy was resumed without being started through invoke.
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
    }
}
