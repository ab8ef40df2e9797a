package app.ptt

import kotlinx.coroutines.CoroutineScope
import net.cyvivan.sibaruga.pttapp.PttAudioService
import io.livekit.android.room.Room

/**
 * AudioStartTask — collects the room's state flow and hands every value to a
 * [RoomEventHandler] for the audio service. The collection never completes
 * normally.
 */
class AudioStartTask(
    private val audioService: PttAudioService,
    private val viewModel: Room,
) {
    /**
     * State collection never finishes, so this ends only by cancellation or an exception from the
     * handler.
     */
    suspend fun run(scope: CoroutineScope): Nothing {
        viewModel.events.events.collect(RoomEventHandler(audioService, viewModel, scope))
    }
}
