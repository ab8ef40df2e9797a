package app.ptt

import net.cyvivan.sibaruga.pttapp.PttAudioService

internal class RecordingStateUpdate(
    private val service: PttAudioService,
    private val recordingState: String?,
) {
    fun run() {
        service.recordingState(recordingState)
        // A pending close completes only once the recorder is neither flushing nor recording.
        if (service.recordingClosePending &&
            service.channelRecorder?.flushing != true &&
            service.channelRecorder?.recording != true
        ) {
            // The recorder reference is dropped only here, after both the flushing and recording
            // flags are off.
            service.channelRecorder = null
            service.recordingClosePending = false
            service.recordingState()
        }
    }
}
