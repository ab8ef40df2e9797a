/*
 * Submits a grade exchange on the IO dispatcher and reports the outcome. A
 * pending_<idempotencyKey> entry in gradePrefs is removed on success or on a known rejection;
 * other failures leave it in place, and the user is told to check the same transaction. Dialog,
 * ticker and logger updates happen only when matchesCurrentContext accepts the key and generation.
 * The finally block resets processing after every path.
 */
package app.ptt

import java.util.concurrent.CancellationException
import androidx.appcompat.app.AlertDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

internal suspend fun gradeExchangeJob(
    controller: GradeExchangeController,
    request: String,
    idempotencyKey: String,
    progress: AlertDialog,
    body: JSONObject,
    generation: String
) {
    try {
        val response = withContext(Dispatchers.IO) {
            (GradeExchangeSubmitCoroutine(
                controller,
                idempotencyKey,
                body,
                generation,
                request, null
            ) as suspend kotlinx.coroutines.CoroutineScope.() -> JSONObject)(this)
        }
        // The entry is removed before the context check, so it is cleared even when the UI no
        // longer matches.
        controller.gradePrefs.edit().remove("pending_$idempotencyKey").apply()
        if (controller.matchesCurrentContext(
                idempotencyKey,
                generation
            )
        ) {
            progress.dismiss()
            // getJSONObject throws if balance is absent. Control then passes to the catch block
            // after the pending entry is already gone.
            controller.ticker.invoke(response.getJSONObject("balance"))
            controller.logger.invoke("Penukaran berhasil. Grade telah diperbarui.")
        }
    } catch (error: Exception) {
        // catch (Exception) also catches cancellation, so it is rethrown here first. This skips
        // the cleanup and the messages, but finally still runs.
        if (error is CancellationException) throw error
        val message = error.message ?: ""
        // The server rejected the exchange for good, so the pending entry is no longer needed
        val resolved = listOf(
            "grade_exchange_disabled",
            "exchange_rate_changed",
            "insufficient_balance",
            "grade_limit",
            "exchange_id_conflict"
        ).any(message::contains)
        if (resolved) {
            controller.gradePrefs.edit().remove("pending_$idempotencyKey").apply()
        }
        if (controller.matchesCurrentContext(
                idempotencyKey,
                generation
            )
        ) {
            progress.dismiss()
            controller.logger.invoke(
                when {
                    message.contains("grade_exchange_disabled") -> "Penukaran Grade sedang dinonaktifkan Admin."
                    message.contains("exchange_rate_changed") -> "Nilai tukar sudah berubah. Buka kembali dan konfirmasi nilai terbaru."
                    message.contains("insufficient_balance") -> "Saldo tidak cukup. Muat kembali saldo Anda."
                    message.contains("grade_limit") -> "Grade telah mencapai batas maksimum."
                    // Only exchange_id_conflict reaches this branch, because the other four codes
                    // are tested first. Its message is passed through controller.resources.
                    resolved -> controller.resources.invoke(message)
                    else -> "Hasil transaksi belum diterima. Buka NAIKKAN GRADE untuk memeriksa transaksi yang sama."
                }
            )
        }
    } finally {
        controller.processing = false
    }
}
