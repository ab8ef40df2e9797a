package app.ptt;

import java.io.File;

/**
 * Despite the class name, the body only calls ApkUpdateController.verifyApk on the given file and
 * release.
 */
public final class FileWriteCoroutine
extends S4.i_2
implements a5.p_2 {
    public final ApkUpdateController writer;
    public final File file;
    public final AppRelease content;

    public FileWriteCoroutine(ApkUpdateController apkUpdateController, File file, AppRelease appRelease, Q4.d_2 continuation) {
        super(2, continuation);
        this.writer = apkUpdateController;
        this.file = file;
        this.content = appRelease;
    }

    @Override
    public final Object g(Object object, Object object2) {
        m5.B_2 scope = (m5.B_2) object;
        FileWriteCoroutine coroutine = (FileWriteCoroutine) l((Q4.d_2) object2, scope);
        M4.x_2 unit = M4.x_2.a;
        coroutine.n(unit);
        return unit;
    }

    @Override
    public final Q4.d_2 l(Q4.d_2 continuation, Object object) {
        File file = this.file;
        AppRelease content = this.content;
        return new FileWriteCoroutine(this.writer, file, content, continuation);
    }

    @Override
    public final Object n(Object object) {
        R4.a_2 suspended = R4.a_2.COROUTINE_SUSPENDED;
        l3.a_2.h0(object);
        File file = this.file;
        AppRelease content = this.content;
        // Exceptions from verifyApk propagate out of n to the caller.
        ApkUpdateController.verifyApk(this.writer, file, content);
        return M4.x_2.a;
    }
}
