/*
 * Runs the source through DelegatingSupplier on the IO dispatcher, interruptibly, and returns its
 * result.
 */
package app.ptt

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runInterruptible

internal suspend fun suspendCall(source: () -> Any?): Any? {
    return runInterruptible(Dispatchers.IO) {
        DelegatingSupplier(source, 0).invoke()
    }
}
