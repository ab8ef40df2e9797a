/*
 * Runs clearSiblingApks on the IO dispatcher, then opens the Android package installer on the file
 * through a FileProvider URI with read permission granted. Any non-cancellation failure shows a
 * dialog with the error and a button back to the install-ready screen.
 */
package app.ptt

import android.content.Intent
import androidx.core.content.FileProvider
import java.io.File
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ApkUpdater.installApk(file: File, selected: AppRelease) {
    try {
        withContext(Dispatchers.IO) {
            clearSiblingApks(file)
        }
        // The authority is the package name plus ".updates". If no matching FileProvider is
        // declared, getUriForFile throws and the failure dialog is shown.
        val uri = FileProvider.getUriForFile(context, "${context.packageName}.updates", file)
        context.startActivity(
            Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        )
    } catch (error: CancellationException) {
        // Pembatalan diteruskan ke scope induk, bukan ditampilkan sebagai kegagalan installer.
        throw error
    } catch (error: Exception) {
        createLayout("PEMASANGAN BELUM DIMULAI").apply {
            addView(createText(error.message ?: "Installer Android tidak tersedia.", 14f))
            // The original file and release are passed back so the install can be retried.
            addButton(this, "KEMBALI") { showInstallReady(file, selected) }
        }
        showDialog()
    }
}
