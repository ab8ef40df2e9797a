/*
 * Turns songRequestDialog into a two-argument suspend lambda. invoke makes a fresh copy through
 * create, bound to the caller's continuation, and runs the copy's invokeSuspend with Unit. The
 * copy passes itself as the continuation of songRequestDialog. If that call suspends, its later
 * resumption re-enters invokeSuspend with label already 1. The five captured values are final and
 * are only handed on.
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
 * Coroutine body of SongRequestDialog.kt: runs its suspend function songRequestDialog with the captured values.
 */
public final class SongRequestDialog extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ChannelOccupant target;
    public final View view;
    public final String requestKey;
    public final AlertDialog dialog;
    public final MainActivity activity;
    /**
     * Resume step: 0 before the first run and 1 once songRequestDialog has been called; any other
     * value is rejected by the default branch.
     */
    public int label;

    public SongRequestDialog(ChannelOccupant target, Continuation continuation, View view, String requestKey, AlertDialog dialog, MainActivity activity) {
        // Arity 2 matches Function2; continuation is the completion that receives this body's
        // result.
        super(2, continuation);
        this.target = target;
        this.view = view;
        this.requestKey = requestKey;
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((SongRequestDialog) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // The scope argument is not kept; only the captured values and the new continuation go
        // into the copy.
        return new SongRequestDialog(this.target, continuation, this.view, this.requestKey, this.dialog, this.activity);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        switch (this.label) {
            case 0:
                ResultKt.throwOnFailure(result);
                this.label = 1;
                Object value = SongRequestDialogKt.songRequestDialog(this.target, this.view, this.requestKey, this.dialog, this.activity, this);
                if (value == suspended) {
                    return suspended;
                }
                return Unit.INSTANCE;
            case 1:
                ResultKt.throwOnFailure(result);
                return Unit.INSTANCE;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
    }
}
