package app.ptt

import android.content.Context
import kotlin.jvm.internal.Ref.ObjectRef
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runInterruptible
import chat.roster.AvatarPreviewCallback

/**
 * SessionRetryTask — loads the session token (when [retryOnExpired] is set),
 * builds the request keys and runs the request.
 *
 * A ServiceException with code 401 is retried exactly once: the token is
 * refreshed via [AvatarPreviewCallback], the keys are rebuilt and the request
 * runs again. Any other failure, or a missing token, is rethrown.
 */
class SessionRetryTask(
    private val appContext: Context,
    private val retryOnExpired: Boolean,
    private val delayMillis: Long,
    private val fullSync: Boolean,
    private val username: String,
    private val callback: Function1<*, *>,
) {
    suspend fun run(): Any? {
        val session = SessionStore(appContext.applicationContext)
        // The token sits in a shared ref so that DeferredTask and AvatarPreviewCallback receive
        // the same holder, which later carries the refreshed value.
        val sessionToken = ObjectRef<String?>()
        sessionToken.element = if (retryOnExpired)
            runInterruptible(Dispatchers.IO, TokenProvider(session, 0)) as String?
        else null

        var keys = runInterruptible(Dispatchers.IO, DeferredTask(retryOnExpired, username, sessionToken))
        var didRetry = false
        while (true) {
            val httpClient = if (fullSync) ImageLoader2.primaryClient else ImageLoader2.secondaryClient
            try {
                return ImageLoader2.withMediaDeadline(
                    delayMillis,
                    DelayedRequestJob(httpClient, delayMillis, keys, callback = MultiCaseAction(10, callback)),
                )
            } catch (e: ServiceException) {
                // On a 401 refresh the token, rebuild the keys and retry once;
                // every other error goes to the caller.
                if (!retryOnExpired || e.errorCode != 401 || didRetry) throw e
                // A missing or blank token cannot be refreshed, so the 401 goes to the caller.
                if (sessionToken.element.isNullOrBlank()) throw e
                // If the refresh yields null, the original 401 is rethrown.
                val fresh = runInterruptible(Dispatchers.IO, AvatarPreviewCallback(16, session, sessionToken)) as String? ?: throw e
                sessionToken.element = fresh
                // This is set before the keys are rebuilt, so a second 401 is rethrown and the
                // loop runs at most twice.
                didRetry = true
                keys = runInterruptible(Dispatchers.IO, DeferredTask(retryOnExpired, username, sessionToken))
            }
        }
    }
}
