/*
 * Runs installApk once for the chosen release and file as a suspendable (scope, continuation)
 * function. Each invoke builds a new instance with label 0 from the three captured values.
 * invokeSuspend then returns COROUTINE_SUSPENDED while installApk waits, or Unit once it is done.
 */
package app.ptt;

import java.io.File;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * Coroutine body of UpdateInstallCoroutine.kt: runs its suspend function installApk with the captured values.
 */
public final class UpdateInstallCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ApkUpdater controller;
    public final File file;
    public final AppRelease selected;
    public int label;

    public UpdateInstallCoroutine(ApkUpdater controller, File file, AppRelease selected, Continuation continuation) {
        super(2, continuation);
        this.controller = controller;
        this.file = file;
        this.selected = selected;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // A fresh instance per launch keeps each run's label separate, so launching twice runs
        // installApk twice instead of resuming an old state.
        return ((UpdateInstallCoroutine) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new UpdateInstallCoroutine(this.controller, this.file, this.selected, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        switch (this.label) {
            case 0:
                ResultKt.throwOnFailure(result);
                this.label = 1;
                Object value = UpdateInstallCoroutineKt.installApk(this.controller, this.file, this.selected, this);
                if (value == suspended) {
                    return suspended;
                }
                return Unit.INSTANCE;
            case 1:
                // Reached when installApk resumes this continuation; a failure it ended with is
                // thrown here, and a success value is dropped in favour of Unit.
                ResultKt.throwOnFailure(result);
                return Unit.INSTANCE;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
    }
}
