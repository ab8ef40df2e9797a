/*
 * Runs DelayScope with the argument 2 and the code on an IO thread through runInterruptible, so
 * cancelling the coroutine interrupts the blocking work. Cancellation is rethrown. Any other
 * failure shows its message as a toast and re-enables the button, and success closes the dialog
 * through the activity.
 */
package app.ptt

import android.view.View
import androidx.appcompat.app.AlertDialog
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runInterruptible
import net.cyvivan.sibaruga.pttapp.MainActivity
import util.ToastUtil

class ConnectSessionCoroutine(
    private val activity: MainActivity,
    private val code: String,
    private val dialog: AlertDialog,
    private val button: View
) {
    suspend fun invoke(scope: CoroutineScope) {
        val result = runCatching {
            runInterruptible(Dispatchers.IO, DelayScope(2, code, activity))
        }
        (result.exceptionOrNull() as? CancellationException)?.let { throw it }
        if (result.isSuccess) {
            // The two false flags are passed through to closeDialog unchanged.
            activity.closeDialog(dialog, false, false)
        }
        if (result.exceptionOrNull() != null) {
            val message = (result.exceptionOrNull() as? Throwable)?.message
            val s1 = message ?: ""
            ToastUtil.show(s1, activity)
            button.isEnabled = true
        }
    }
}
