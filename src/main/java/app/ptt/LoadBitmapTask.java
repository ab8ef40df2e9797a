/*
 * Coroutine body that resolves a stored path through an AssetLoader and decodes it into a bitmap.
 * The outcome is written into a shared ObjectRef that the caller reads afterwards, not returned.
 * create copies the three captured values into a new instance, and invoke runs that body and
 * returns Unit.
 */
package app.ptt;

import android.graphics.BitmapFactory;

import java.io.File;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.CoroutineScope;

// Decodes the bitmap stored under the given path, or stores null when no such file exists
public final class LoadBitmapTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AssetLoader $storage;
    public final Ref.ObjectRef $bitmap;
    public final String $path;

    public LoadBitmapTask(Ref.ObjectRef objectRef, AssetLoader assetLoader, String str, Continuation continuation) {
        super(2, continuation);
        this.$bitmap = objectRef;
        this.$storage = assetLoader;
        this.$path = str;
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        CoroutineScope scope = (CoroutineScope) coroutineScope;
        LoadBitmapTask task = (LoadBitmapTask) create(scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        task.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object coroutineScope, Continuation completion) {
        return new LoadBitmapTask(this.$bitmap, this.$storage, this.$path, completion);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure($result);
        File resolvedFile = this.$storage.resolve(this.$path);
        // isFile rejects both missing paths and directories, so only a regular file reaches the
        // decoder; BitmapFactory itself yields null for data it cannot decode.
        File file = resolvedFile.isFile() ? resolvedFile : null;
        this.$bitmap.element = file != null ? BitmapFactory.decodeFile(file.getPath()) : null;
        return Unit.INSTANCE;
    }
}
