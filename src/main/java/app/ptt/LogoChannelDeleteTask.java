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
import ptt.Channel;

/**
 * Coroutine body of LogoChannelDeleteTask.kt: runs its suspend function logoChannelDeleteTask with the captured values.
 */
public final class LogoChannelDeleteTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;
    public final Channel channel;
    public final AlertDialog progressDialog;
    public final View deleteButton;
    public int label;

    public LogoChannelDeleteTask(MainActivity activity, Channel channel, AlertDialog progressDialog, View deleteButton, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
        this.channel = channel;
        this.progressDialog = progressDialog;
        this.deleteButton = deleteButton;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((LogoChannelDeleteTask) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new LogoChannelDeleteTask(this.activity, this.channel, this.progressDialog, this.deleteButton, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        switch (this.label) {
            case 0:
                ResultKt.throwOnFailure(result);
                this.label = 1;
                Object value = LogoChannelDeleteTaskKt.logoChannelDeleteTask(this.activity, this.channel, this.progressDialog, this.deleteButton, this);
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
