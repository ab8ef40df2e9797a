/*
 * Runs AccountSubscribeCoroutine on the IO dispatcher, then reports back on the caller's context:
 * a banner and a dismissed progress dialog on success, or a toast on failure.
 */
package app.ptt

import androidx.appcompat.app.AlertDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.cyvivan.sibaruga.pttapp.MainActivity
import util.ToastUtil

internal class PokeSendCoroutine(
    private val activity: MainActivity,
    private val pokeRepository: ChannelOccupant,
    private val progressDialog: AlertDialog
) {
    suspend operator fun invoke() {
        val result = runCatching {
            // The cast to a suspend receiver lambda lets it run with the IO scope as its receiver,
            // and a failed cast is also caught by runCatching.
            withContext(Dispatchers.IO) {
                (AccountSubscribeCoroutine(activity, pokeRepository, null) as suspend CoroutineScope.() -> Any?).invoke(this)
            }
        }
        if (result.isSuccess) {
            activity.showErrorBanner("Colekan dikirim.")
            progressDialog.dismiss()
        }
        result.onFailure { e ->
            ToastUtil.show(e.message ?: "", activity)
        }
    }
}
