/*
 * Suspend lambda that checks a downloaded file against an AppRelease through ApkUpdater.verifyApk.
 * invoke builds a fresh instance with create, bound to the given continuation, and runs its body
 * at once. The body never suspends, so the call finishes before invoke returns Unit and any
 * exception from verifyApk surfaces from invoke.
 */
package app.ptt;

import java.io.File;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class FileWriteCoroutine
extends SuspendLambda
implements Function2<Object, Object, Object> {
    public final ApkUpdater writer;
    public final File file;
    public final AppRelease content;

    public FileWriteCoroutine(ApkUpdater apkUpdateController, File file, AppRelease appRelease, Continuation continuation) {
        super(2, continuation);
        this.writer = apkUpdateController;
        this.file = file;
        this.content = appRelease;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        CoroutineScope scope = (CoroutineScope) object;
        // create copies the writer, file and release into a new instance so each run has its own
        // continuation.
        FileWriteCoroutine coroutine = (FileWriteCoroutine) create(scope, (Continuation) object2);
        Unit unit = Unit.INSTANCE;
        // The body's result is discarded; it is always Unit anyway.
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object object, Continuation continuation) {
        File file = this.file;
        AppRelease content = this.content;
        return new FileWriteCoroutine(this.writer, file, content, continuation);
    }

    @Override
    public final Object invokeSuspend(Object object) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed Result passed in is rethrown here, so the check is skipped when the coroutine
        // resumes with an error.
        ResultKt.throwOnFailure(object);
        File file = this.file;
        AppRelease content = this.content;
        ApkUpdater.verifyApk(this.writer, file, content);
        return Unit.INSTANCE;
    }
}
