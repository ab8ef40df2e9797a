/*
 * Wraps a suspending block so that it can be run as a task.
 */
package app.ptt

internal class BlockInvokeTask(private val block: suspend () -> Unit) {
    suspend fun run() = block()
}
