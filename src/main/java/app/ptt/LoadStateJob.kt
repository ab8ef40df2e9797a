/*
 * Fetches a GlobalPresentation for the key on the IO dispatcher, stores it as activity.audioState
 * and refreshes the UI. runCatching swallows every failure, cancellation included, and the state
 * is then left unchanged.
 */
package app.ptt

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.cyvivan.sibaruga.pttapp.MainActivity

class LoadStateJob(
    private val key: String,
    private val activity: MainActivity,
) {
    suspend fun run() {
        runCatching {
            withContext(Dispatchers.IO) {
                SessionFetchCoroutine(null, key, activity).invoke(this, null) as GlobalPresentation
            }
        }.onSuccess { audioState ->
            activity.audioState = audioState
            activity.refreshUi()
        }
    }
}
