package app.ptt

import livekit.org.webrtc.RTCStatsReport
import net.cyvivan.sibaruga.pttapp.PttAudioService

/**
 * Yields null when there is no local audio track or when getRTCStats() yields null.
 */
internal suspend fun PttAudioService.localTrackStats(): RTCStatsReport? =
    localAudioTrack?.getRTCStats()?.let { future ->
        future as RTCStatsReport
    }
