/*
 * Runs an in-app update flow. showUpdatePrompt offers a release, startDownload launches a
 * DownloadTask coroutine behind a progress dialog, and showInstallReady offers the install.
 * verifyApk checks a downloaded file against the release and the installed package. Each screen is
 * built by calling createLayout, adding views to the column it returns, then calling showDialog.
 * Because createLayout dismisses the previous dialog, at most one dialog is held in the dialog
 * field. downloadJob blocks a second download or prompt while it is active, and mandatory hides
 * the close and later buttons.
 */
package app.ptt;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import chat.roster.RosterBadges;
import chat.roster.SharedCallback;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;
import java.util.Collection;
import java.util.Set;

import androidx.lifecycle.LifecycleCoroutineScope;
import kotlin.collections.ArraysKt;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.BuildersKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineStart;

public final class ApkUpdater {
    public final AppCompatActivity context;
    public final LifecycleCoroutineScope scope;
    public final ComponentFactory callbacks;
    public final SharedPreferences prefs;
    public final File updateDir;
    public final int accentColor;
    /**
     * The job stays assigned after it finishes, but only an active job blocks startDownload and
     * showUpdatePrompt, so a finished or cancelled one no longer gets in the way.
     */
    public Job downloadJob;
    public AlertDialog dialog;
    /**
     * Only showUpdatePrompt writes this, and showInstallReady reads it to drop the close button;
     * the mandatory argument of startDownload goes to DownloadTask and leaves this field
     * unchanged.
     */
    public boolean mandatory;

    public ApkUpdater(AppCompatActivity appCompatActivity, LifecycleCoroutineScope r_2Var, ComponentFactory componentFactory) {
        this.context = appCompatActivity;
        this.scope = r_2Var;
        this.callbacks = componentFactory;
        this.prefs = appCompatActivity.getSharedPreferences("apk_update", 0);
        File file = new File(appCompatActivity.getCacheDir(), "apk-updates");
        // The mkdirs result is not checked, so an existing directory is fine and construction does
        // not fail here.
        file.mkdirs();
        this.updateDir = file;
        this.accentColor = Color.rgb(120, 246, 255);
    }

    /**
     * Returns normally only when every check passes and otherwise throws at the first failure. The
     * checks run in this order: digest equals release.sha256, parsable archive, same package name,
     * version code and name equal to the release, version code strictly above the installed one,
     * not debuggable, and an identical signer set. The hash is checked before the package manager
     * parses the file.
     */
    public static final void verifyApk(ApkUpdater updater, File file, AppRelease release) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            FileInputStream stream = new FileInputStream(file);
            try {
                // Reads in 64 KiB chunks, so the whole APK is never held in memory; read returns
                // -1 at end of file, which ends the loop.
                byte[] buffer = new byte[65536];
                while (true) {
                    int read = stream.read(buffer);
                    if (read < 0) {
                        break;
                    }
                    digest.update(buffer, 0, read);
                }
            } catch (Throwable e) {
                try {
                    throw e;
                } finally {
                    CloseableKt.closeFinally(stream, e);
                }
            }
            stream.close();
            byte[] hash = digest.digest();
            Intrinsics.checkNotNullExpressionValue(hash, "digest(...)");
            // Each digest byte is rendered by FormatterLambda(4) and joined with empty separator,
            // prefix and postfix and no limit (-1); the comparison ignores case.
            if (!ArraysKt.joinToString(hash, "", "", "", -1, "...", new FormatterLambda(4)).equalsIgnoreCase(release.sha256)) {
                throw new IllegalStateException("SHA-256 APK tidak sesuai.");
            }
            Context context = updater.context;
            PackageManager packageManager = context.getPackageManager();
            int sdk = Build.VERSION.SDK_INT;
            // GET_SIGNING_CERTIFICATES on API 28+, GET_SIGNATURES before
            int flags;
            if (sdk >= 28) {
                flags = 134217728;
            } else {
                flags = 64;
            }
            PackageInfo packageArchiveInfo = packageManager.getPackageArchiveInfo(file.getAbsolutePath(), flags);
            if (packageArchiveInfo == null) {
                throw new IllegalStateException("File bukan APK yang valid.");
            }
            // The same flags as the archive lookup are used, so both PackageInfo objects carry
            // signer data in the same form for the comparison below.
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), flags);
            if (!Intrinsics.areEqual(packageArchiveInfo.packageName, context.getPackageName())) {
                throw new IllegalStateException("APK bukan aplikasi Sibaruga.");
            }
            // Both the numeric version and the version name must equal the release metadata, so a
            // different build is refused even if it is newer.
            if ((sdk >= 28 ? packageArchiveInfo.getLongVersionCode() : packageArchiveInfo.versionCode) != release.versionCode
                    || !Intrinsics.areEqual(packageArchiveInfo.versionName, release.versionName)) {
                throw new IllegalStateException("Versi APK tidak sesuai rilis.");
            }
            long archiveVersion = sdk >= 28 ? packageArchiveInfo.getLongVersionCode() : packageArchiveInfo.versionCode;
            Intrinsics.checkNotNull(packageInfo);
            // Strictly newer is required: with 41 installed, an archive at 41 throws and one at 42
            // passes.
            if (archiveVersion <= (sdk >= 28 ? packageInfo.getLongVersionCode() : packageInfo.versionCode)) {
                throw new IllegalStateException("APK harus lebih baru dari aplikasi terpasang.");
            }
            ApplicationInfo applicationInfo = packageArchiveInfo.applicationInfo;
            // flag 2 is FLAG_DEBUGGABLE
            if (applicationInfo == null || (applicationInfo.flags & 2) != 0) {
                throw new IllegalStateException("APK debug tidak boleh dipasang sebagai pembaruan.");
            }
            // The two sets must be equal as sets, so signer order does not matter; a null or empty
            // installed set always throws, so two missing signer lists never pass.
            Collection installedSigners = signingCertificates(packageInfo);
            if (installedSigners == null || installedSigners.isEmpty() || !Intrinsics.areEqual(signingCertificates(packageArchiveInfo), installedSigners)) {
                throw new IllegalStateException("Kunci tanda tangan APK berbeda dari aplikasi terpasang.");
            }
        } catch (Throwable thrown) {
            // Every failure, both the IllegalStateExceptions above and checked exceptions from
            // file or package lookups, leaves unwrapped with its original type.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns the signers as a set, or null when the PackageInfo holds none; from API 28 it uses
     * the current APK content signers from SigningInfo, and earlier the legacy signatures array.
     */
    public static final Set signingCertificates(PackageInfo info) {
        if (Build.VERSION.SDK_INT >= 28) {
            SigningInfo signingInfo = info.signingInfo;
            if (signingInfo != null) {
                Signature[] apkContentsSigners = signingInfo.getApkContentsSigners();
                if (apkContentsSigners != null) {
                    return ArraysKt.toSet(apkContentsSigners);
                }
            }
        } else {
            Signature[] signatures = info.signatures;
            if (signatures != null) {
                return ArraysKt.toSet(signatures);
            }
        }
        return null;
    }

    /**
     * Appends a full-width (-1), 48 dp tall outlined button with a 10 dp top margin and returns
     * it; clicks go through ButtonAction with onClick.
     */
    public final Button addButton(LinearLayout linearLayout, String text, Function0 onClick) {
        Button button = new Button(this.context);
        button.setText(text);
        button.setTextColor(this.accentColor);
        button.setAllCaps(false);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(Color.rgb(34, 39, 43));
        gradientDrawable.setCornerRadius(dp(6));
        gradientDrawable.setStroke(dp(1), this.accentColor);
        button.setBackground(gradientDrawable);
        button.setOnClickListener(new ButtonAction(onClick, 0));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, dp(48));
        layoutParams.topMargin = dp(10);
        linearLayout.addView(button, layoutParams);
        return button;
    }

    /**
     * Dismisses the current dialog, builds a padded vertical column with the title, wraps it in a
     * ScrollView so long notes can scroll, and stores a new dialog that is not yet shown.
     */
    public final LinearLayout createLayout(String title) {
        AlertDialog alertDialog = this.dialog;
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
        AppCompatActivity appCompatActivity = this.context;
        LinearLayout linearLayout = new LinearLayout(appCompatActivity);
        linearLayout.setOrientation(1);
        linearLayout.setPadding(dp(20), dp(18), dp(20), dp(18));
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(Color.rgb(26, 29, 33));
        gradientDrawable.setCornerRadius(dp(6));
        gradientDrawable.setStroke(dp(1), this.accentColor);
        linearLayout.setBackground(gradientDrawable);
        linearLayout.addView(createText(title, 20.0f));
        ScrollView scrollView = new ScrollView(appCompatActivity);
        scrollView.addView(linearLayout);
        AlertDialog.Builder rosterBadges = new AlertDialog.Builder(appCompatActivity);
        rosterBadges.setView(scrollView);
        // The dialog is not cancelable, so back and outside taps do not close it and only its
        // buttons can; this also holds for a mandatory update.
        rosterBadges.setCancelable(false);
        this.dialog = rosterBadges.create();
        return linearLayout;
    }

    /**
     * Truncates rather than rounds: at density 2.625, dp(6) is 15.75 and gives 15.
     */
    public final int dp(int value) {
        return (int) (value * this.context.getResources().getDisplayMetrics().density);
    }

    public final TextView createText(String text, float textSize) {
        TextView textView = new TextView(this.context);
        textView.setText(text);
        textView.setTextSize(textSize);
        textView.setTextColor(-1);
        textView.setPadding(0, dp(6), 0, dp(6));
        return textView;
    }

    public final void showDialog() {
        Dialog dialogHolder = this.dialog;
        if (dialogHolder != null) {
            dialogHolder.show();
        }
        Dialog dialogHolder2 = this.dialog;
        if (dialogHolder2 != null) {
            Window window = dialogHolder2.getWindow();
            if (window != null) {
                window.setBackgroundDrawableResource(android.R.color.transparent);
                // Width is 90% of the screen capped at 440 dp, and height wraps content (-2); e.g.
                // 1080 px at density 2.75 gives min(972, 1210) = 972 px.
                window.setLayout(Math.min((int) (this.context.getResources().getDisplayMetrics().widthPixels * 0.9d), dp(440)), -2);
            }
        }
    }

    /**
     * Returns without any UI while a download job is active. Otherwise it shows an indeterminate
     * progress dialog with a cancel button, launches DownloadTask on the lifecycle scope and keeps
     * the job.
     */
    public final void startDownload(AppRelease release, boolean mandatory) {
        Job job = this.downloadJob;
        if (job != null && job.isActive()) {
            return;
        }
        LinearLayout linearLayout = createLayout("MENGUNDUH PEMBARUAN");
        TextView statusView = createText("Memutus koneksi suara\u2026", 14.0f);
        linearLayout.addView(statusView);
        ProgressBar progressBar = new ProgressBar(this.context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        progressBar.setIndeterminate(true);
        progressBar.setProgressTintList(ColorStateList.valueOf(this.accentColor));
        progressBar.setIndeterminateTintList(ColorStateList.valueOf(this.accentColor));
        progressBar.setProgressBackgroundTintList(ColorStateList.valueOf(Color.rgb(52, 65, 69)));
        linearLayout.addView(progressBar, new LinearLayout.LayoutParams(-1, dp(20)));
        addButton(linearLayout, "BATALKAN UNDUHAN", new UpdaterDialogAction(this, 1));
        showDialog();
        DownloadTask downloadTask = new DownloadTask(this, statusView, release, mandatory, progressBar, null);
        this.downloadJob = BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, downloadTask);
    }

    /**
     * The install button hands file and release to InstallAction; the close button is added only
     * when the stored mandatory flag is false.
     */
    public final void showInstallReady(File file, AppRelease release) {
        LinearLayout linearLayout = createLayout("PEMBARUAN SIAP DIPASANG");
        linearLayout.addView(createText("Sibaruga " + release.versionName + " selesai diunduh dan diverifikasi.", 14.0f));
        addButton(linearLayout, "INSTALL PEMBARUAN", new InstallAction(this, file, release, 1));
        if (!this.mandatory) {
            addButton(linearLayout, "TUTUP", new UpdaterDialogAction(this, 0));
        }
        showDialog();
    }

    /**
     * Does nothing while a download runs or any dialog is showing, so repeated calls do not stack
     * prompts. Otherwise it records mandatory and offers a download, plus a later button for
     * optional updates.
     */
    public final void showUpdatePrompt(AppRelease release, boolean mandatory) {
        Intrinsics.checkNotNullParameter(release, "release");
        Job job = this.downloadJob;
        if (job == null || !job.isActive()) {
            Dialog current = this.dialog;
            if (current == null || !current.isShowing()) {
                this.mandatory = mandatory;
                LinearLayout linearLayout = createLayout("PEMBARUAN APLIKASI");
                String suffix = mandatory ? " Pembaruan ini wajib digunakan." : "";
                linearLayout.addView(createText("Sibaruga " + release.versionName + " tersedia." + suffix, 14.0f));
                String notes = release.notes;
                if (!StringsKt.isBlank(notes)) {
                    linearLayout.addView(createText(notes, 14.0f));
                }
                linearLayout.addView(createText("Koneksi suara diputus sementara selama unduhan. Android akan meminta persetujuan pemasangan.", 14.0f));
                addButton(linearLayout, "UNDUH PEMBARUAN", new DownloadAction(this, release, mandatory, 0));
                if (!mandatory) {
                    addButton(linearLayout, "NANTI", new SharedCallback(2, this, release));
                }
                showDialog();
                return;
            }
        }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original throwable is thrown as is; the
        // return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }

    /** Deletes every other APK in the update directory, so only file is left before installing. */
    public final void clearSiblingApks(File file) {
        File[] files = this.updateDir.listFiles();
        if (files == null) {
            return;
        }
        for (File other : files) {
            // File.equals compares paths, so file must use the same path form as entries listed
            // from updateDir; delete results are not checked.
            if (!other.equals(file) && other.getName().endsWith(".apk")) {
                other.delete();
            }
        }
    }
}
