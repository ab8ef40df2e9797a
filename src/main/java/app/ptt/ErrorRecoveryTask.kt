package app.ptt

import kotlinx.coroutines.CoroutineScope
import net.cyvivan.sibaruga.pttapp.MainActivity

/**
 * Run on the IO dispatcher when the server answers 401 while connecting: deletes the stored
 * session file (under the session lock), so the next start asks for a new login. The work is
 * SessionRefreshCoroutine's body.
 */
class ErrorRecoveryTask(private val activity: MainActivity) {
    fun invoke(scope: CoroutineScope) {
        SessionRefreshCoroutine(activity, null).invokeSuspend(Unit)
    }
}
