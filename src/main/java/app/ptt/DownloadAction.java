package app.ptt;

import kotlin.jvm.functions.Function0;

/**
 * Buttons of the APK updater dialogs: 0 "UNDUH PEMBARUAN" and 1 "COBA LAGI" start the download
 * of the release; 2 "KEMBALI" closes the failed download and returns to the update prompt. The
 * actions are the modes of [ActionRunnable], which does the work.
 */
public final class DownloadAction implements Function0 {
    private final ActionRunnable action;

    public DownloadAction(ApkUpdater updater, AppRelease release, boolean mandatory, int kind) {
        this.action = new ActionRunnable(updater, release, mandatory, kind);
    }

    @Override
    public final Object invoke() {
        return this.action.invoke();
    }
}
