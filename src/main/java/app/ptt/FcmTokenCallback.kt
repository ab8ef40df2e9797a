package app.ptt

import androidx.lifecycle.lifecycleScope
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import net.cyvivan.sibaruga.pttapp.MainActivity

/**
 * Receives the FCM token asked for after a connect and registers it as this device's push target
 * with the session's token. A failed token task or a failed registration is dropped; the next
 * connect asks again. kind is the call site's listener kind and is kept as given.
 */
internal class FcmTokenCallback(
    private val kind: Int,
    private val authToken: String,
    private val activity: MainActivity,
) : OnCompleteListener<String> {
    override fun onComplete(task: Task<String>) {
        if (!task.isSuccessful) return
        val pushToken = task.result ?: return
        if (pushToken.isBlank()) return
        activity.lifecycleScope.launch(Dispatchers.IO) {
            runCatching { activity.audioRoute.registerPushDevice(authToken, pushToken) }
        }
    }
}
