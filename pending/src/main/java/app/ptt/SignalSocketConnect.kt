package app.ptt

import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.OkHttpClient
import okhttp3.Request

// LiveKit's SignalClient connect step, merged into the app under shrunk names (q4.s1_2, H4.p_2): it
// writes SignalClient's private fields, so it cannot compile in the app and stays out of the build
// (see README). Nothing calls it.
// Suspends until the socket listener resumes the stored continuation.
suspend fun connectSocket(listener: q4.s1_2, request: Request): Any? =
    suspendCancellableCoroutine { continuation ->
        listener.D = continuation
        continuation.invokeOnCancellation(H4.p_2(8, listener))
        // The continuation and cancel hook are set before the request starts, so an early callback
        // finds them.
        listener.w = (listener.q as OkHttpClient).newWebSocket(request, listener)
    }
