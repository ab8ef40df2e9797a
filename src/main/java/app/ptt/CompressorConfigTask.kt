package app.ptt

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import net.cyvivan.sibaruga.pttapp.MainActivity

/**
 * Block for `withContext(Dispatchers.IO, ...)` that fetches the server's music compressor preset
 * (`GET /v1/me/music-compressor`); the request is MusicCompressorRequest's body. The reply
 * (JSONObject) is the block's result; a failed request throws to the caller.
 */
class CompressorConfigTask(
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val authToken: String,
    private val activity: MainActivity
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? =
        MusicCompressorRequest(null, authToken, activity).invokeSuspend(Unit)
}
