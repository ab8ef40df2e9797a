package app.ptt

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/**
 * The polling loop's job queue (written `t_2(scope, callback)` before): the scope its jobs are
 * launched in, the callback that receives a job's failure, and the running job per key, from which
 * a finished job removes itself.
 */
class PollingQueue(
    @JvmField val scope: CoroutineScope,
    @JvmField val onFailure: (Throwable) -> Unit,
) {
    @JvmField
    val jobs = LinkedHashMap<String, Job>()
}
