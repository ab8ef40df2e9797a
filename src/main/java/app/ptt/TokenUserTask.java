/*
 * Starts the same suspend function that SongRequestDialog starts, with the bot, button and token
 * in the places of its target, view and request key. invoke builds a copy through create for the
 * caller's continuation and runs it with Unit. The copy hands itself to songRequestDialog, so a
 * suspended load resumes it at label 1. That branch rethrows a failure or returns Unit.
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
 * Coroutine body of a radio bot card's REQUEST LAGU button: songRequestDialog loads the bot's request
 * form and opens the song request dialog.
 */
public final class TokenUserTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ChannelOccupant bot;
    public final View button;
    public final String token;
    public final AlertDialog dialog;
    public final MainActivity activity;
    /**
     * 0 before songRequestDialog is called and 1 after it.
     */
    public int label;

    public TokenUserTask(ChannelOccupant bot, Continuation continuation, View button, String token, AlertDialog dialog, MainActivity activity) {
        super(2, continuation);
        this.bot = bot;
        this.button = button;
        this.token = token;
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((TokenUserTask) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // The argument order follows the constructor, with the continuation second.
        return new TokenUserTask(this.bot, continuation, this.button, this.token, this.dialog, this.activity);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        switch (this.label) {
            case 0:
                ResultKt.throwOnFailure(result);
                this.label = 1;
                // The call's value is only compared with the suspension marker; any other value it
                // returns is replaced by Unit.
                if (SongRequestDialogKt.songRequestDialog(this.bot, this.button, this.token, this.dialog, this.activity, this) == suspended) {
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
