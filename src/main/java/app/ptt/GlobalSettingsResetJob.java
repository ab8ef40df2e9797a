/*
 * A one-shot coroutine: it calls globalSettingsResetJob once with the panel, transport and button
 * it captured. It finishes with Unit when that call returns, or when it is resumed after the call
 * suspended.
 */
package app.ptt;

import android.widget.Button;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * Coroutine body of GlobalSettingsResetJob.kt: runs its suspend function globalSettingsResetJob with the captured values.
 */
public final class GlobalSettingsResetJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SettingsPanel panel;
    public final String transport;
    public final Button button;
    /**
     * Step of the state machine: 0 before the call and 1 once the call is made, so a resume goes
     * to case 1.
     */
    public int label;

    public GlobalSettingsResetJob(SettingsPanel panel, String transport, Button button, Continuation continuation) {
        super(2, continuation);
        this.panel = panel;
        this.transport = transport;
        this.button = button;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // Each invoke builds a fresh copy through create that starts at label 0, so a second
        // launch never reuses this instance's step.
        return ((GlobalSettingsResetJob) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new GlobalSettingsResetJob(this.panel, this.transport, this.button, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        switch (this.label) {
            case 0:
                ResultKt.throwOnFailure(result);
                // Set before the call, so that a resume after a suspension returns instead of
                // running the reset a second time.
                this.label = 1;
                Object value = GlobalSettingsResetJobKt.globalSettingsResetJob(this.panel, this.transport, this.button, this);
                if (value == suspended) {
                    return suspended;
                }
                return Unit.INSTANCE;
            case 1:
                // A failure of the suspended call arrives here on resume and is rethrown.
                ResultKt.throwOnFailure(result);
                return Unit.INSTANCE;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
    }
}
