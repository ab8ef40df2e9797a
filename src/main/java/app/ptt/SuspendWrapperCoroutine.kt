/*
 * Runs the block in the caller's coroutine and adds no context or error handling.
 */
package app.ptt

suspend fun runWrapped(block: suspend () -> Unit) {
    block()
}
