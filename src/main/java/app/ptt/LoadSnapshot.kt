package app.ptt

import kotlinx.coroutines.CoroutineScope
import net.cyvivan.sibaruga.pttapp.MainActivity

/**
 * The cached global background snapshot saved for [url], decoded (SnapshotLoader). Throws
 * IllegalArgumentException when no snapshot or one for another URL is stored.
 */
internal suspend fun CoroutineScope.loadSnapshot(url: String, activity: MainActivity): DecodedPresentationMedia =
    (SnapshotLoader(null, url, activity) as suspend CoroutineScope.() -> Any?)(this) as DecodedPresentationMedia
