package app.ptt

import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

/**
 * Runs [load] on the holder's scope once per key: a caller asking for a key whose load is still
 * running waits for that load and gets its result. The entry is counted per waiting caller, and
 * the last caller to leave, also when cancelled, removes it, so a later call loads again.
 */
@Suppress("UNCHECKED_CAST")
suspend fun <T> CoroutineScopeHolder.getOrLoad(key: String, load: suspend () -> T): T {
    val map = entries as MutableMap<String, RefCounter>
    val entry = synchronized(map) {
        val current = map[key]
        val next = if (current != null && current.source is Deferred<*>) current
        else RefCounter(scope.async(start = CoroutineStart.LAZY) { load() }).also { map[key] = it }
        next.count++
        next
    }
    try {
        entry.source.start()
        return (entry.source as Deferred<*>).await() as T
    } finally {
        synchronized(map) {
            entry.count--
            if (entry.count <= 0 && map[key] === entry) map.remove(key)
        }
    }
}

/** [getOrLoad] under the name the page and media loaders use. */
suspend fun <T> CoroutineScopeHolder.fetch(key: String, load: suspend () -> T): T = getOrLoad(key, load)
