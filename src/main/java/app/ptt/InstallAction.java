package app.ptt;

import java.io.File;

import kotlin.jvm.functions.Function0;

/**
 * INSTALL PEMBARUAN of the "update ready" dialog. Step 1 first checks that the app may install
 * packages (asking for the permission and remembering the pending install when it may not), then
 * opens the system installer for the verified APK. That is ApkInstallAction, which it hands the
 * tap to.
 */
public final class InstallAction implements Function0 {
    public final ApkUpdater updater;
    public final File file;
    public final AppRelease release;
    public final int step;

    public InstallAction(ApkUpdater updater, File file, AppRelease release, int step) {
        this.updater = updater;
        this.file = file;
        this.release = release;
        this.step = step;
    }

    @Override
    public final Object invoke() {
        return new ApkInstallAction(this.updater, this.file, this.release, this.step).invoke();
    }
}
