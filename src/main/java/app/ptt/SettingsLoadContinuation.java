/*
 * Runs settingsLoadContinuation for one SettingsPanel as a two-argument coroutine lambda. invoke
 * builds a copy bound to the caller's continuation through create and starts it with Unit. label
 * holds the step that copy has reached, so a resume after suspension does not repeat the call.
 */
package app.ptt;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * Coroutine body of SettingsLoadContinuation.kt: runs its suspend function settingsLoadContinuation with the captured values.
 */
public final class SettingsLoadContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SettingsPanel panel;
    /**
     * 0 before the call and 1 after it; any other value throws in the default branch.
     */
    public int label;

    public SettingsLoadContinuation(SettingsPanel panel, Continuation continuation) {
        super(2, continuation);
        this.panel = panel;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((SettingsLoadContinuation) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new SettingsLoadContinuation(this.panel, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        switch (this.label) {
            case 0:
                ResultKt.throwOnFailure(result);
                // This must be set before the call, because a suspended call resumes straight into
                // case 1.
                this.label = 1;
                Object value = SettingsLoadContinuationKt.settingsLoadContinuation(this.panel, this);
                // Suspension is passed up unchanged, and this object is resumed when the call
                // completes.
                if (value == suspended) {
                    return suspended;
                }
                return Unit.INSTANCE;
            case 1:
                // Only an exception ending the call surfaces; its value is replaced by Unit.
                ResultKt.throwOnFailure(result);
                return Unit.INSTANCE;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
    }
}
