package app.ptt

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import net.cyvivan.sibaruga.pttapp.MainActivity

/**
 * The follow-up of a finished session start: the version check against the server's capabilities
 * and latest release, dropped when another start began or the token changed meanwhile.
 */
class UiRefreshTask(
    private val requestId: Int,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
    private val token: String,
    private val activity: MainActivity
) {
    suspend fun invoke(scope: CoroutineScope) {
        activity.versionCheck(requestId, token)
    }
}
