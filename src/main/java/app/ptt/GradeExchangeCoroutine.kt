/*
 * Fills a grade-exchange dialog after loading page JSON on the IO dispatcher. The result is
 * dropped if the screen no longer matches this user id and tag, or if the dialog has closed. The
 * dialog shows either a notice about a stored pending transaction, or the grade plus one exchange
 * button for each visible currency. A TUTUP button is added in both cases.
 */
package app.ptt

import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import net.cyvivan.sibaruga.pttapp.MainActivity

class GradeExchangeCoroutine(
    private val screen: GradeExchangeController,
    private val profile: ChannelOccupant,
    private val tag: String,
    private val dialog: AlertDialog,
    private val container: android.widget.LinearLayout,
    private val loadingView: TextView
) {
    suspend operator fun invoke() {
        val userId = profile.id
        try {
            // The loaded JSON must contain a "settings" object, and a "balance" object when
            // nothing is pending; getJSONObject throws if either is missing, which lands in the
            // catch below.
            val root = withContext(Dispatchers.IO) {
                PageLoadCoroutine(screen, tag, null).invokeSuspend(Unit) as JSONObject
            }
            if (!screen.matchesCurrentContext(userId, tag) || !dialog.isShowing) return
            val settings = root.getJSONObject("settings")
            // A missing exchangeEnabled flag counts as disabled.
            if (!settings.optBoolean("exchangeEnabled", false)) {
                dialog.dismiss()
                screen.logger.invoke("Penukaran Grade belum diaktifkan Admin.")
                return
            }
            // The loading view is removed only once the exchange is known to be enabled.
            container.removeView(loadingView)
            // The pending record is stored under "pending_" plus the user id; malformed JSON makes
            // runCatching yield null, so it is treated as if nothing were pending.
            val pending = runCatching {
                screen.gradePrefs.getString("pending_$userId", null)?.let { JSONObject(it) }
            }.getOrNull()
            if (pending != null) {
                screen.rowBuilder(
                    container,
                    "TRANSAKSI",
                    "Status penukaran sebelumnya belum diterima. Periksa kembali sebelum membuat penukaran baru."
                )
                screen.buttonBuilder(
                    container,
                    "PERIKSA PENUKARAN SEBELUMNYA",
                    ComposeLambda(dialog, screen, profile, tag, pending)
                )
            } else {
                val balance = root.getJSONObject("balance")
                val allowed = screen.appState.activity.currentUser?.metadataVisible.orEmpty()
                // The grade must be visible, along with at least one of points or likes; otherwise
                // the dialog closes without a message.
                if (!allowed.contains("grade") || (!allowed.contains("points") && !allowed.contains("likes"))) {
                    dialog.dismiss()
                    return
                }
                val grade = balance.optInt("grade")
                screen.rowBuilder(container, "GRADE", grade.toString())
                // Each entry holds the visibility type, the balance key, the label and the
                // settings key for the cost per grade.
                listOf(
                    listOf("points", "points", "Poin", "pointsPerGrade"),
                    listOf("likes", "likeBalance", "Like", "likesPerGrade")
                ).forEach { (type, valueKey, label, costKey) ->
                    if (!allowed.contains(type)) return@forEach
                    val available = balance.optLong(valueKey)
                    // getLong throws when the cost key is absent, and that aborts the whole dialog
                    // through the catch.
                    val cost = settings.getLong(costKey)
                    screen.rowBuilder(container, "SALDO ${label.uppercase()}", available.toString())
                    val action = screen.buttonBuilder(
                        container,
                        "TUKAR $cost ${label.uppercase()} → NAIK 1 GRADE",
                        ExchangeSubmitHandler(type, settings, cost, balance, dialog, screen, profile, tag)
                    ) as android.view.View
                    // For example, 120 points against a cost of 100 enables the button, while 80
                    // leaves it disabled at alpha 0.45; a grade already at Int.MAX_VALUE also
                    // disables it.
                    action.isEnabled = available >= cost && balance.optInt("grade") < Int.MAX_VALUE
                    action.alpha = if (action.isEnabled) 1f else .45f
                }
            }
            screen.buttonBuilder(container, "TUTUP", DismissClickListener(dialog, 1))
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            // Errors are reported only while this load is still current and the dialog is still
            // showing.
            if (screen.matchesCurrentContext(userId, tag) && dialog.isShowing) {
                dialog.dismiss()
                screen.logger.invoke(MainActivity.describeError(error.message.orEmpty()))
            }
        }
    }
}
