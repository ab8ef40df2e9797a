package app.ptt

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import net.cyvivan.sibaruga.pttapp.MainActivity

/**
 * Block for `withContext(Dispatchers.IO, ...)` that fetches the account's microphone AGC config
 * (`GET /v1/me/microphone-agc`); the request is MicrophoneAgcCoroutine's body. The reply
 * (JSONObject) is the block's result; a failed request throws to the caller.
 */
class AgcConfigTask(
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val authToken: String,
    private val activity: MainActivity
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? =
        MicrophoneAgcCoroutine(null, authToken, activity).invokeSuspend(Unit)
}
