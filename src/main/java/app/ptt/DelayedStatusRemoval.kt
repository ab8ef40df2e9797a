/*
 * After 100 ms loads the bitmap for key and schedules a frame; the finally block removes key from
 * pendingThumbnails even on failure or cancellation.
 */
package app.ptt

import kotlinx.coroutines.delay

class DelayedStatusRemoval(
    private val owner: PresentationImageLoader,
    private val key: String
) {
    suspend fun run() {
        try {
            delay(100L)
            owner.loadBitmap(key)
            owner.scheduleFrame()
        } finally {
            owner.pendingThumbnails.remove(key)
        }
    }
}
