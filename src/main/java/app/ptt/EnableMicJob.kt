/*
 * Republishes the microphone track with the current bitrate and DTX settings and the given
 * redundancy flag, leaving it muted and disabled. micPublished stays false until the new
 * publication succeeds in the current room; a failure other than cancellation is reported through
 * update.
 */
package app.ptt

import io.livekit.android.room.track.LocalAudioTrack
import io.livekit.android.room.track.Track
import net.cyvivan.sibaruga.pttapp.PttAudioService
import io.livekit.android.room.Room
import io.livekit.android.room.participant.AudioTrackPublishOptions
import java.util.concurrent.CancellationException

suspend fun PttAudioService.enableMicJob(
    room: Room,
    micTrack: LocalAudioTrack,
    redundant: Boolean)
{
    // Cleared first so the track counts as unpublished while it is being swapped.
    micPublished = false
    runCatching {
        room.localParticipant.unpublishTrack(micTrack, false)
        // check turns a false publish result into an IllegalStateException, which lands in
        // onFailure.
        check(
            room.localParticipant.publishAudioTrack(
                micTrack,
                AudioTrackPublishOptions(
                    audioBitrate = currentAudioBitrate,
                    dtx = currentAudioDtx,
                    red = redundant)))
        // If the service moved to another room while publishing, nothing here is touched and
        // micPublished stays false; runCatching is inline, so this returns from the whole
        // function.
        if (room !== this.room) {
            return
        }
        room.localParticipant.getTrackPublication(Track.Source.MICROPHONE)?.muted = true
        micTrack.enabled = false
        currentAudioRed = redundant
        micPublished = true
        update(
            error = null)
    }.onFailure { error ->
        if (error is CancellationException) {
            throw error
        }
        update(
            error = "Perlindungan audio belum diterapkan. Silakan reconnect.")
    }
}
