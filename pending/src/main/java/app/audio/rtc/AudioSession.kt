/*
 * Creates a throwaway local audio track and PeerConnection on the RTC thread, asks for an SDP
 * offer, applies it as the local description, then tears everything down. WebRTC callbacks
 * complete two CompletableDeferred values, and the suspending caller awaits each one with a 3000
 * ms timeout. Objects created on the RTC thread are kept in nullable locals so the finally block
 * can dispose whatever exists, whichever step failed. The outcome is returned as a Result, and
 * coroutine cancellation is rethrown.
 */
package app.audio.rtc

import io.livekit.android.room.track.LocalAudioTrackOptions
import app.ui.call.MultiCallback
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.withTimeout
import livekit.org.webrtc.AudioSource
import livekit.org.webrtc.AudioTrack
import livekit.org.webrtc.MediaConstraints
import livekit.org.webrtc.PeerConnection
import livekit.org.webrtc.PeerConnectionFactory
import livekit.org.webrtc.SessionDescription
import io.livekit.android.webrtc.peerconnection.executeBlockingOnRTCThread
import io.livekit.android.webrtc.peerconnection.RTCThreadToken
import livekit.org.webrtc.SdpObserver
import java.util.concurrent.Callable
import java.util.concurrent.CancellationException

/**
 * Brings up a local audio track on a PeerConnection with audio recording disabled,
 * creates an SDP offer, applies it as the local description and then releases
 * the track, source and connection again.
 */
internal class AudioSession(
    private val factory: PeerConnectionFactory,
    private val rtcThreadToken: RTCThreadToken,
) {
    suspend fun runAudioSession(config: LocalAudioTrackOptions): Result<Unit> {
        // Null means the object was never created, and the finally block relies on this to skip
        // its disposal.
        var audioSourceRef: AudioSource? = null
        var audioTrackRef: AudioTrack? = null
        var peerConnectionRef: PeerConnection? = null

        // Runs the action on the RTC thread (directly when already on it); nothing runs when the checker reports true.
        fun runOnRtcThread(action: () -> Unit) {
            if (!rtcThreadToken.isDisposed) {
                // When already on the RTC thread, the action runs inline instead of going to the
                // blocking executor, which would need this same thread.
                if (Thread.currentThread().name.contains("LK_RTC_THREAD")) {
                    action()
                } else {
                    executeBlockingOnRTCThread(rtcThreadToken) { action() }
                }
            }
        }

        return try {
            // Completed from createOffer's callbacks, either with the offer or with an
            // IllegalStateException carrying the error text.
            val offerCb = CompletableDeferred<SessionDescription>()
            val answerCb = CompletableDeferred<Unit>()

            fun runWithAudioTrack() {
                val audioSource = factory.createAudioSource(
                    MediaConstraints().apply {
                        // Each audio processing flag from the options becomes a mandatory
                        // constraint, with the Boolean rendered as "true" or "false".
                        mandatory.addAll(
                            listOf(
                                MediaConstraints.KeyValuePair("googEchoCancellation", config.echoCancellation.toString()),
                                MediaConstraints.KeyValuePair("googAutoGainControl", config.autoGainControl.toString()),
                                MediaConstraints.KeyValuePair("googHighpassFilter", config.highPassFilter.toString()),
                                MediaConstraints.KeyValuePair("googNoiseSuppression", config.noiseSuppression.toString()),
                                MediaConstraints.KeyValuePair("googTypingNoiseDetection", config.typingNoiseDetection.toString()),
                            )
                        )
                    }
                )
                audioSourceRef = audioSource
                val audioTrack = factory.createAudioTrack("rx-native-options", audioSource)
                audioTrackRef = audioTrack

                fun runWithPeerConnection() {
                    // No ICE servers are supplied, because only a local description is produced
                    // and nothing is connected.
                    val rtcConfig = PeerConnection.RTCConfiguration(emptyList())
                    rtcConfig.sdpSemantics = PeerConnection.SdpSemantics.UNIFIED_PLAN
                    val peerConnection =
                        factory.createPeerConnection(rtcConfig, PeerConnectionObserver())
                            ?: error("Offline audio initialization unavailable")
                    peerConnectionRef = peerConnection
                    peerConnection.setAudioRecording(false)
                    // The track is added before createOffer so the offer contains an audio
                    // section.
                    peerConnectionRef!!.addTrack(audioTrackRef)
                    peerConnectionRef!!.createOffer(object : SdpObserver {
                        override fun onCreateSuccess(sdp: SessionDescription) { offerCb.complete(sdp) }
                        override fun onSetSuccess() {}
                        override fun onCreateFailure(error: String?) { offerCb.completeExceptionally(IllegalStateException(error)) }
                        override fun onSetFailure(error: String?) {}
                    }, MediaConstraints())
                }
                runWithPeerConnection()
            }
            // If the token is disposed, nothing runs here, so the offer never arrives and
            // awaitOffer fails after 3000 ms.
            runOnRtcThread { runWithAudioTrack() }

            suspend fun awaitOffer(): SessionDescription {
                // withTimeout throws TimeoutCancellationException, which is a
                // CancellationException, so a timeout is rethrown by the first catch rather than
                // becoming Result.failure.
                return withTimeout(3000L) { offerCb.await() }
            }
            val sdp = awaitOffer()
            runOnRtcThread {
                // When no connection was created, nothing is set and awaitAnswer times out.
                peerConnectionRef?.setLocalDescription(MultiCallback(11, answerCb), sdp)
            }

            suspend fun awaitAnswer() {
                withTimeout(3000L) { answerCb.await() }
            }
            awaitAnswer()
            Result.success(Unit)
        } catch (c: CancellationException) {
            // Rethrown so that cancelling the caller is not turned into a failure Result.
            throw c
        } catch (e: Exception) {
            Result.failure(e)
        } finally {
            // Runs on success, failure and cancellation. The track is disabled and the connection
            // closed before disposal, and the source the track was built from is disposed last.
            runOnRtcThread {
                audioTrackRef?.setEnabled(false)
                peerConnectionRef?.close()
                peerConnectionRef?.setAudioRecording(true)
                peerConnectionRef?.dispose()
                audioTrackRef?.dispose()
                audioSourceRef?.dispose()
            }
        }
    }
}
