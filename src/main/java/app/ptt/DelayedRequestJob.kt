/*
 * Runs an OkHttp request as a suspending call on a copied client with its own call timeout;
 * cancelling the coroutine cancels the call, and CoroutineScopeHolder receives the callback with
 * the continuation and handler.
 */
package app.ptt

import java.util.concurrent.TimeUnit
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.OkHttpClient
import okhttp3.Request

suspend fun delayedRequest(
    client: OkHttpClient,
    timeoutMs: Long,
    request: Request,
    handler: MultiCaseAction,
): Any =
    suspendCancellableCoroutine { cancellableContinuation ->
        val builder = client.newBuilder()
        builder.callTimeout(timeoutMs, TimeUnit.MILLISECONDS)
        val call = builder.build().newCall(request)
        cancellableContinuation.invokeOnCancellation { call.cancel() }
        call.enqueue(
            CoroutineScopeHolder(10, cancellableContinuation, handler)
        )
    }
