/*
 * Decodes background media through SaveBackgroundJob on the IO dispatcher. The result is shown in
 * backgroundLayout only if this load is still the newest, the channel is active, the URL matches
 * and the background is enabled; otherwise the bitmap is recycled. Cancellation is rethrown and
 * other exceptions are dropped.
 */
package app.ptt

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.cyvivan.sibaruga.pttapp.MainActivity

internal class ThumbnailLoadJob(
    private val loadId: Int,
    private val activity: MainActivity,
    private val imageKey: String
) {
    suspend fun run() {
        try {
            val animatedResult = withContext(Dispatchers.IO) {
                SaveBackgroundJob(imageKey, activity).run() as DecodedPresentationMedia
            }
            try {
                val state = activity.audioState.backgroundSettings
                // backgroundLoadCounter identifies the newest load, so an older result never
                // replaces a newer one.
                if (loadId == activity.backgroundLoadCounter &&
                    activity.isChannelActive &&
                    activity.audioState.backgroundUrl == imageKey &&
                    state.enabled
                ) {
                    activity.binding.backgroundLayout.showMedia(
                        imageKey,
                        animatedResult,
                        state
                    )
                } else {
                    // Frees the bitmap of a discarded result right away instead of holding its
                    // memory.
                    animatedResult.bitmap?.recycle()
                }
            } catch (error: CancellationException) {
                // Cancellation is rethrown so the coroutine still stops; only other exceptions are
                // dropped.
                throw error
            } catch (error: Exception) {
            }
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
        } finally {
            // Clears backgroundUrl only when no newer load has started, so a newer load's entry is
            // left alone.
            if (loadId == activity.backgroundLoadCounter) {
                activity.backgroundUrl = null
            }
        }
    }

}
