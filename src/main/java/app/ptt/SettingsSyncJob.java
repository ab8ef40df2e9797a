/*
 * Runs settingsSyncJob for one SettingsPanel as a two-argument coroutine lambda. invoke copies
 * this object through create with the caller's continuation and starts the copy with Unit. label
 * tracks whether the call has been made, so a resume after suspension skips straight to finishing.
 */
package app.ptt;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * Coroutine body of SettingsSyncJob.kt: runs its suspend function settingsSyncJob with the captured values.
 */
public final class SettingsSyncJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SettingsPanel panel;
    /**
     * The step reached: 0 means the call is still to be made, 1 means it was made. Other values
     * throw.
     */
    public int label;

    public SettingsSyncJob(SettingsPanel panel, Continuation continuation) {
        super(2, continuation);
        this.panel = panel;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((SettingsSyncJob) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // Only the panel is carried over; the incoming value is ignored.
        return new SettingsSyncJob(this.panel, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        switch (this.label) {
            case 0:
                ResultKt.throwOnFailure(result);
                // Advancing before the call makes a resume enter case 1 rather than sync again.
                this.label = 1;
                Object value = SettingsSyncJobKt.settingsSyncJob(this.panel, this);
                if (value == suspended) {
                    return suspended;
                }
                return Unit.INSTANCE;
            case 1:
                // Rethrows the failure settingsSyncJob resumed with; a successful result becomes
                // Unit.
                ResultKt.throwOnFailure(result);
                return Unit.INSTANCE;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
    }
}
