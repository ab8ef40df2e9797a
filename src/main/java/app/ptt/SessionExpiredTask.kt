package app.ptt

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.cyvivan.sibaruga.pttapp.MainActivity

/**
 * SessionExpiredTask — runs [TokenVerifier] on the IO dispatcher, then clears
 * the session and tells the user to sign in again.
 */
class SessionExpiredTask(
    private val token: String,
    private val activity: MainActivity,
) {
    suspend fun run() {
        withContext(Dispatchers.IO, TokenVerifier(null, token, activity) as suspend kotlinx.coroutines.CoroutineScope.() -> Any?)
        // The session is cleared only after TokenVerifier returns. If it throws, the session is
        // kept and no message appears.
        activity.setSession(null)
        activity.showErrorBanner("Sesi akun berakhir. Silakan masuk kembali.")
    }
}
