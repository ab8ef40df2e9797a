package app.ptt

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

// Starts one job per item concurrently and waits for all of their results.
private suspend inline fun <T> CoroutineScope.awaitAllJobs(
    methodCall: MappingFunction,
    args: List<T>,
    owner: RtcStatsTask,
): List<Any?> = args.map { async { argumentBatch(methodCall, owner, it) } }.awaitAll()

// One job of awaitAllJobs: the item is mapped by methodCall, and owner reads the stats of the result.
private suspend fun argumentBatch(methodCall: MappingFunction, owner: RtcStatsTask, item: Any?): Any? =
    owner(methodCall.invoke(item))
