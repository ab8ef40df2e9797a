package chat.roster;

import androidx.appcompat.app.AlertDialog;

import app.ptt.ApkUpdater;
import app.ptt.AppRelease;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import net.cyvivan.sibaruga.pttapp.MainActivity;

/**
 * NANTI of an optional update prompt (kind 2): the release's version is remembered as dismissed, so
 * the version check does not offer it again, and the prompt closes.
 */
public final class SharedCallback implements Function0 {
    public final int kind;
    public final ApkUpdater updater;
    public final AppRelease release;

    public SharedCallback(int kind, ApkUpdater updater, AppRelease release) {
        this.kind = kind;
        this.updater = updater;
        this.release = release;
    }

    @Override
    public final Object invoke() {
        ((MainActivity) this.updater.context).getPreferences().edit().putInt("dismissed_update_version", this.release.versionCode).apply();
        AlertDialog dialog = this.updater.dialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        this.updater.dialog = null;
        return Unit.INSTANCE;
    }
}
