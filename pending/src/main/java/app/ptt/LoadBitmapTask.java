package app.ptt;

import android.graphics.BitmapFactory;

import java.io.File;

// Decodes the bitmap stored under the given path, or stores null when no such file exists
public final class LoadBitmapTask extends S4.SuspendLambda implements a5.Function2 {
    public final AssetLoader $storage;
    public final b5.ObjectRef $bitmap;
    public final String $path;

    public LoadBitmapTask(b5.ObjectRef objectRef, AssetLoader assetLoader, String str, Q4.Continuation continuation) {
        super(2, continuation);
        this.$bitmap = objectRef;
        this.$storage = assetLoader;
        this.$path = str;
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        m5.CoroutineScope scope = (m5.CoroutineScope) coroutineScope;
        LoadBitmapTask task = (LoadBitmapTask) create((Q4.Continuation) continuation, scope);
        M4.Unit unit = M4.Unit.INSTANCE;
        // Runs the body on a fresh copy and returns Unit; the decoded bitmap reaches the caller
        // only through the shared reference.
        task.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Q4.Continuation create(Q4.Continuation completion, Object coroutineScope) {
        return new LoadBitmapTask(this.$bitmap, this.$storage, this.$path, completion);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        R4.CoroutineSingletons suspended = R4.CoroutineSingletons.COROUTINE_SUSPENDED;
        l3.a_2.h0($result);
        File resolvedFile = this.$storage.resolve(this.$path);
        // A directory or missing path yields null before any decode is attempted.
        File file = resolvedFile.isFile() ? resolvedFile : null;
        // Stored in the shared reference rather than returned, so the caller reads it once this
        // task finishes.
        this.$bitmap.element = file != null ? BitmapFactory.decodeFile(file.getPath()) : null;
        return M4.Unit.INSTANCE;
    }
}
