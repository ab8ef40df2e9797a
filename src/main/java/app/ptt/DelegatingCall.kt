/*
 * Wraps a suspending function and returns whatever the delegate returns.
 */
package app.ptt

private class DelegatingCall(
    private val delegate: suspend () -> Any?
) {
    private suspend fun invokeSuspend(): Any? = delegate()
}
