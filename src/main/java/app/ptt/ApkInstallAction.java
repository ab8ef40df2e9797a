/*
 * A Function0 callback whose work is chosen by step. Step 0 clears the stored permission flag and
 * shows the install-ready screen again. Step 1 either records the pending install and shows a
 * permission dialog, or, when installs from this app are already allowed, starts an
 * UpdateInstallCoroutine on the installer's scope. Any other step only shows the install-ready
 * screen. The dialog's back button is itself an ApkInstallAction with step 0, so the two steps
 * hand control to each other through ApkUpdater.
 */
package app.ptt;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.widget.LinearLayout;

import chat.roster.AvatarPreviewCallback;

import java.io.File;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.BuildersKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineStart;

public final class ApkInstallAction implements Function0 {
    public final AppRelease update;
    public final ApkUpdater installer;
    public final File apkFile;
    /**
     * Chooses the branch of invoke; it is fixed at construction, so each button needs its own
     * instance.
     */
    public final int step;

    public ApkInstallAction(ApkUpdater apkUpdater, File file, AppRelease appRelease, int i) {
        this.step = i;
        this.installer = apkUpdater;
        this.apkFile = file;
        this.update = appRelease;
    }

    @Override
    public final Object invoke() {
        switch (step) {
            case 0:
                ApkUpdater apkUpdater = installer;
                // Removes the flag that step 1 stores with the pending install, so a later check
                // of the saved prefs no longer sees an install waiting for permission.
                apkUpdater.prefs.edit().remove("permission_pending").apply();
                apkUpdater.showInstallReady(apkFile, update);
                return Unit.INSTANCE;
            case 1:
                Context context = installer.context;
                int i = Build.VERSION.SDK_INT;
                File file = apkFile;
                ApkUpdater apkUpdater2 = installer;
                AppRelease appRelease = update;
                // canRequestPackageInstalls is only checked on API 26 and up; below that the
                // permission screen is skipped and the install coroutine starts at once.
                if (i >= 26 && !context.getPackageManager().canRequestPackageInstalls()) {
                    // Remember the pending install so it can resume after the permission screen
                    SharedPreferences.Editor editor = apkUpdater2.prefs.edit().putString("file", file.getName()).putInt("version", appRelease.versionCode).putString("name", appRelease.versionName).putString("sha", appRelease.sha256).putBoolean("required", apkUpdater2.mandatory).putBoolean("permission_pending", true);
                    editor.apply();
                    LinearLayout layout = apkUpdater2.createLayout("IZIN PEMASANGAN APK");
                    layout.addView(apkUpdater2.createText("Izinkan pemasangan dari Radiora pada pengaturan Android, lalu kembali untuk melanjutkan. Pemasangan tetap meminta persetujuan Anda.", 14.0f));
                    apkUpdater2.addButton(layout, "BUKA PENGATURAN IZIN", new AvatarPreviewCallback(1, apkUpdater2, layout));
                    // Back uses step 0, which clears permission_pending before showing the install
                    // prompt again.
                    apkUpdater2.addButton(layout, "KEMBALI", new ApkInstallAction(apkUpdater2, file, appRelease, 0));
                    apkUpdater2.showDialog();
                    return Unit.INSTANCE;
                }
                // launch returns at once, so invoke reports Unit before the install work has run;
                // the passed null is the coroutine's completion.
                BuildersKt.launch(installer.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new UpdateInstallCoroutine(installer, apkFile, update, null));
                return Unit.INSTANCE;
            default:
                installer.showInstallReady(apkFile, update);
                return Unit.INSTANCE;
        }
    }
}
