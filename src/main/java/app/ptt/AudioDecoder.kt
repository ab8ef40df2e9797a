package app.ptt

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import io.livekit.android.room.Room
import io.livekit.android.room.track.LocalAudioTrack

/**
 * The static helpers of [MicAgcManager]'s companion under the names their other callers use:
 * image decoding, the paged list renderers with date chips, the recording format setting and
 * parking a freshly published microphone track.
 */
class AudioDecoder {
    companion object {
        /** [MicAgcManager.decodeAnimatedImage]: the bitmap or GIF movie and its brightest frame time. */
        @JvmStatic
        fun decodeAnimatedImage(bytes: ByteArray): DecodedPresentationMedia =
            MicAgcManager.decodeAnimatedImage(bytes)

        /** Appends or replaces one row of a chat list, with its date chip ([MicAgcManager.updateChip]). */
        @JvmStatic
        fun appendItem(layout: LinearLayout, item: PageRow) = MicAgcManager.updateChip(layout, item)

        /**
         * Renders a whole page of rows with date chips ([MicAgcManager.updateDateChips]); an empty
         * page shows the view that [placeholder] builds.
         */
        @JvmStatic
        fun renderItems(layout: LinearLayout, items: List<PageRow>, scrollToBottom: Boolean, placeholder: () -> Any?) =
            MicAgcManager.updateDateChips(layout, ArrayList(items), scrollToBottom) { placeholder() as View }

        /** [renderItems] with the parameter names BroadcastPageLoader passes. */
        @JvmStatic
        fun updateDateChips(container: LinearLayout, pages: List<PageRow>, scrollToBottom: Boolean, scope: () -> Any?) =
            renderItems(container, pages, scrollToBottom, scope)

        /** The recording format chosen in the recording options ([MicAgcManager.loadRecordingFormat]). */
        @JvmStatic
        fun fromContext(context: Context): AudioFormat2 = MicAgcManager.loadRecordingFormat(context)

        /**
         * Parks a microphone track published while not transmitting: it and the device module are
         * muted for a moment ([MicAgcManager.muteMicDuringDelay]).
         */
        @JvmStatic
        suspend fun parkTrack(room: Room, track: LocalAudioTrack) =
            MicAgcManager.audioInstance.muteMicDuringDelay(room, track)
    }
}
