/*
 * Loads a background snapshot off the main thread and shows it only if this load is still the
 * latest and the current room still wants that background; otherwise the bitmap is recycled.
 * sessionId acts as a generation number checked against backgroundLoadCounter.
 */
package app.ptt

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.cyvivan.sibaruga.pttapp.MainActivity

suspend fun photoLoadContinuation(sessionId: Int, activity: MainActivity, channelId: String) {
    try {
        val media = withContext(Dispatchers.IO) { loadSnapshot(channelId, activity) }
        val currentRoom = activity.audioState
        // Example: if a newer load raised backgroundLoadCounter from 3 to 4 while this load with
        // sessionId 3 ran, the check fails and the media is dropped.
        if (sessionId == activity.backgroundLoadCounter && currentRoom.backgroundUrl == channelId && currentRoom.backgroundSettings.enabled) {
            activity.binding.backgroundLayout.showMedia(channelId, media, currentRoom.backgroundSettings)
            return
        }
        media.bitmap?.recycle()
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        // A failed load keeps the current background.
    } finally {
        // Only the latest load clears the shared URL and job fields, so a stale load that finishes
        // late leaves a newer load's state alone.
        if (sessionId == activity.backgroundLoadCounter) {
            activity.backgroundUrl = null
            activity.backgroundLoadJob = null
            activity.updateStreamView()
        }
    }
}
