/*
 * Downloads a release APK into a partial file in the update directory, renames it to a per-version
 * file and hands it to the updater's install-ready screen. The transfer runs UpdateDownloader on
 * the IO dispatcher and passes it the caller's coroutine context. If the download is cancelled,
 * the partial file is deleted, and the update prompt is shown again only while the updater's scope
 * is still active. Any other failure also deletes the partial file and shows a dialog with retry
 * and back buttons.
 */
package app.ptt

import android.widget.ProgressBar
import android.widget.TextView
import java.io.File
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

internal suspend fun downloadTask(
    updater: ApkUpdater,
    targetView: TextView,
    latest: AppRelease,
    isError: Boolean,
    status: ProgressBar
) {
    val state = File(
        updater.updateDir,
        "download.part"
    )

    try {
        updater.callbacks.invoke()
        delay(500)
        targetView.text = "Mengunduh…"

        // Captured before switching dispatchers, so the downloader and the check below observe the
        // caller's job rather than the IO block's context.
        val currentContext = coroutineContext
        val responseRef = Ref.LongRef()

        withContext(Dispatchers.IO) {
            UpdateDownloader(
                updater,
                latest,
                state,
                responseRef,
                status,
                targetView,
                currentContext
            ).run()
        }

        // A cancelled caller stops here, before a possibly incomplete partial file is turned into
        // the final APK.
        currentContext.ensureActive()

        val target = File(
            updater.updateDir,
            "release-${latest.versionCode}.apk"
        )

        // Clears any earlier file of the same version before the rename.
        target.delete()

        if (state.renameTo(target).not()) {
            throw IllegalStateException(
                "APK tidak dapat disimpan."
            )
        }

        updater.showInstallReady(
            target,
            latest
        )
    } catch (e: CancellationException) {
        state.delete()

        // If the updater's own scope was cancelled, no UI is touched after the cleanup.
        if (updater.scope.isActive) {
            updater.downloadJob = null
            updater.dialog?.dismiss()
            updater.showUpdatePrompt(
                latest,
                isError
            )
        }
    } catch (event: Exception) {
        state.delete()

        val root = updater.createLayout(
            "UNDUHAN GAGAL"
        )

        root.addView(
            updater.createText(
                event.message ?: "Tidak dapat mengunduh APK.",
                14f
            )
        )

        // Retry and back both use DownloadAction and differ only in the last argument, 1 or 2.
        updater.addButton(
            root,
            "COBA LAGI",
            DownloadAction(
                updater,
                latest,
                isError,
                1
            )
        )

        updater.addButton(
            root,
            "KEMBALI",
            DownloadAction(
                updater,
                latest,
                isError,
                2
            )
        )

        updater.showDialog()
    }
}
