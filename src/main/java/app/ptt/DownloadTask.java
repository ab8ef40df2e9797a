/*
 * A restartable coroutine step that starts the APK updater's download with its release, target
 * text view, progress bar and error flag. invoke makes a fresh copy bound to the caller's
 * continuation and runs it. invokeSuspend then moves from label 0 (the first run) to label 1
 * (resumed after downloadTask suspended).
 */
package app.ptt;

import android.widget.ProgressBar;
import android.widget.TextView;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * Coroutine body of DownloadTask.kt: runs its suspend function downloadTask with the captured values.
 */
public final class DownloadTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ApkUpdater updater;
    public final TextView targetView;
    public final AppRelease latest;
    public final boolean isError;
    public final ProgressBar status;
    /**
     * The resume point: 0 before the first run, 1 once downloadTask has been called.
     */
    public int label;

    public DownloadTask(ApkUpdater updater, TextView targetView, AppRelease latest, boolean isError, ProgressBar status, Continuation continuation) {
        super(2, continuation);
        this.updater = updater;
        this.targetView = targetView;
        this.latest = latest;
        this.isError = isError;
        this.status = status;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // Each invoke runs on a new instance from create, so the captured values carry over but
        // the label starts again at 0.
        return ((DownloadTask) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new DownloadTask(this.updater, this.targetView, this.latest, this.isError, this.status, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        switch (this.label) {
            case 0:
                ResultKt.throwOnFailure(result);
                // label is set to 1 before the call, so when downloadTask suspends and later
                // resumes, control comes back through case 1 instead of starting the download a
                // second time.
                this.label = 1;
                Object value = DownloadTaskKt.downloadTask(this.updater, this.targetView, this.latest, this.isError, this.status, this);
                if (value == suspended) {
                    return suspended;
                }
                // Whatever downloadTask returns is dropped; the step completes with Unit.
                return Unit.INSTANCE;
            case 1:
                // A resume that carries a failure rethrows downloadTask's exception here.
                ResultKt.throwOnFailure(result);
                return Unit.INSTANCE;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
    }
}
