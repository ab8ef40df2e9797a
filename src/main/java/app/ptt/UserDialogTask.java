/*
 * Runs the user menu's poke as a one-step coroutine around PokeSendCoroutine. Each launch gets a
 * new instance holding the activity, user and dialog. invokeSuspend builds a PokeSendCoroutine
 * from them and awaits its invoke.
 */
package app.ptt;

import androidx.appcompat.app.AlertDialog;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import net.cyvivan.sibaruga.pttapp.MainActivity;

/**
 * Coroutine body of the user menu's poke: PokeSendCoroutine sends it and closes the dialog on success.
 */
public final class UserDialogTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;
    public final ChannelOccupant user;
    public final AlertDialog dialog;
    public int label;

    public UserDialogTask(MainActivity activity, ChannelOccupant user, AlertDialog dialog, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
        this.user = user;
        this.dialog = dialog;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((UserDialogTask) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new UserDialogTask(this.activity, this.user, this.dialog, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        switch (this.label) {
            case 0:
                ResultKt.throwOnFailure(result);
                // Set before the call: if PokeSendCoroutine resumes this continuation before
                // invoke returns, the resume must find label 1 and finish rather than start a
                // second PokeSendCoroutine.
                this.label = 1;
                if (new PokeSendCoroutine(this.activity, this.user, this.dialog).invoke(this) == suspended) {
                    return suspended;
                }
                return Unit.INSTANCE;
            case 1:
                ResultKt.throwOnFailure(result);
                return Unit.INSTANCE;
            default:
                // Reached only when label is neither 0 nor 1, meaning this instance was resumed
                // without having been started through invoke.
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
    }
}
