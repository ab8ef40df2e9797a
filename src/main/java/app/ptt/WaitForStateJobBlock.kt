package app.ptt

import kotlinx.coroutines.CoroutineScope
import net.cyvivan.sibaruga.pttapp.MainActivity

/** The block PollingLoopCoroutine hands to withTimeoutOrNull: runs vendorPeripheralError of WaitForStateJob.kt. */
class WaitForStateJob(val activity: MainActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = activity.vendorPeripheralError()
}
