/*
 * Runs BackgroundTask on the IO dispatcher as an interruptible call. On success it dismisses the
 * dialog and reports the save; on failure it shows the error as a toast and re-enables the view.
 */
package app.ptt

import ptt.Channel
import android.view.View
import java.util.LinkedHashSet
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runInterruptible
import kotlinx.coroutines.CancellationException
import net.cyvivan.sibaruga.pttapp.MainActivity
import androidx.appcompat.app.AlertDialog
import util.ToastUtil

internal suspend fun confirmPostJob(activity: MainActivity, url: String, builder: Channel, context: LinkedHashSet<String>, v: AlertDialog, hash: View) {
    runCatching { 
        runInterruptible(Dispatchers.IO) { 
            BackgroundTask(activity, url, builder, context, 6).invoke()
        } 
    }.onSuccess { 
        v.dismiss()
        MainActivity.onSaved(activity)
    }.onFailure { 
        // Rethrow cancellation, since runCatching would otherwise swallow it and the coroutine
        // would keep going.
        if (it is CancellationException) throw it
        ToastUtil.show(it.message.orEmpty(), activity)
        hash.isEnabled = true 
    }
}
