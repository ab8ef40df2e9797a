package app.ptt

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Runs loadChannelImage on the IO dispatcher so the calling thread is not blocked.
 */
suspend fun loadAssetPage(loader: AssetLoader, path: String): Any? = withContext(Dispatchers.IO) {
    loadChannelImage(loader, path)
}

suspend fun loadRemote(loader: RemoteLoader, key: String): Any? = RemoteLoader.load(loader, key)

// Suspends until the socket listener resumes the stored continuation.
suspend fun connectSocket(listener: q4.s1_2, request: Request): Any? =
    suspendCancellableCoroutine { continuation ->
        listener.D = continuation
        continuation.invokeOnCancellation(H4.p_2(8, listener))
        // The continuation and cancel hook are set before the request starts, so an early callback
        // finds them.
        listener.w = (listener.q as OkHttpClient).newWebSocket(request, listener)
    }
