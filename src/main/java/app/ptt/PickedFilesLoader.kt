/*
 * Loads display names for picked files off the main thread, then hands the URIs and titles to the
 * current player. The player either appends them or replaces its list, depending on a one-shot
 * pendingRestore flag.
 */
package app.ptt

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.cyvivan.sibaruga.pttapp.MainActivity

internal class PickedFilesLoader(
    private val sessionId: Int,
    private val activity: MainActivity,
    private val files: List<*>,
) {
    suspend fun run() {
    val loaded = withContext(Dispatchers.IO) { (LoadDisplayNamesCoroutine(activity, files, null) as suspend kotlinx.coroutines.CoroutineScope.() -> SelectedFiles)(this) }
    // Discards the result if retryCount2 changed while loading, meaning a newer pick superseded
    // this one.
    if (sessionId != activity.retryCount2) return
    val player = activity.playerController?.player ?: return
    val uris = loaded.uris
    val titles = loaded.titles
    val method = if (player.pendingRestore) "localAppend" else "localLoad"
    // The flag is consumed here, so only the next single load appends.
    player.pendingRestore = false
    if (player.source != "karaoke") player.setSource("native")
    player.commandBus.dispatch(method, 0, false, uris as List<String>, titles as List<String>)
    player.karaokeView?.saveSettings()
}
}
