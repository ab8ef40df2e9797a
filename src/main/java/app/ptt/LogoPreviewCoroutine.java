package app.ptt;

import android.graphics.Bitmap;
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
 * Coroutine body of LogoPreviewCoroutine.kt: runs its suspend function LogoPreviewCoroutine with the captured values.
 */
public final class LogoPreviewCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Bitmap preview;
    public final AlertDialog dialog;
    public final MainActivity activity;
    public final Channel channel;
    public final View button;
    public int label;

    public LogoPreviewCoroutine(Bitmap preview, AlertDialog dialog, MainActivity activity, Channel channel, View button, Continuation continuation) {
        super(2, continuation);
        this.preview = preview;
        this.dialog = dialog;
        this.activity = activity;
        this.channel = channel;
        this.button = button;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((LogoPreviewCoroutine) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new LogoPreviewCoroutine(this.preview, this.dialog, this.activity, this.channel, this.button, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        switch (this.label) {
            case 0:
                ResultKt.throwOnFailure(result);
                this.label = 1;
                Object value = LogoPreviewCoroutineKt.LogoPreviewCoroutine(this.preview, this.dialog, this.activity, this.channel, this.button, this);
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
