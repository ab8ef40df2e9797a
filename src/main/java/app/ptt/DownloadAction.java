package app.ptt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Buttons of the APK updater dialogs: 0 "UNDUH PEMBARUAN" and 1 "COBA LAGI" start the download
 * of the release (a running download is left alone); 2 "KEMBALI" returns from the failed
 * download to the update prompt.
 */
public final class DownloadAction implements Function0 {
    public final ApkUpdater updater;
    public final AppRelease release;
    public final boolean mandatory;
    public final int kind;

    public DownloadAction(ApkUpdater updater, AppRelease release, boolean mandatory, int kind) {
        this.updater = updater;
        this.release = release;
        this.mandatory = mandatory;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 2:
                this.updater.downloadJob = null;
                this.updater.showUpdatePrompt(this.release, this.mandatory);
                return Unit.INSTANCE;
            default:
                this.updater.startDownload(this.release, this.mandatory);
                return Unit.INSTANCE;
        }
    }
}
