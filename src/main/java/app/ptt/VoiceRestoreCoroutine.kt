/*
 * Reconnects the audio service to a channel after a restore. It fetches the monitor details off
 * the main thread, copies the room settings onto the service and calls connect. The monitor flag
 * comes from the "restore_monitor" preference rather than the fetch. On failure it clears the
 * voice_restore_connection flag, reports DISCONNECTED with reason channel_restore_failed, releases
 * the wake lock and removes the foreground notification. It then stops the service. Only one of
 * the two result branches runs.
 */
package app.ptt

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.cyvivan.sibaruga.pttapp.PttAudioService
import androidx.core.app.ServiceCompat

internal suspend fun restoreVoice(service: PttAudioService, channelName: String) {
    val monitor = withContext(Dispatchers.IO) {
        monitorFetch(service, channelName)
    }
    // Result holds the room access, the auth token and the bitrate in bps.
    monitor.onSuccess { result ->
        val response = result.first
        val audioHost = result.second
        val audioPort = result.third
        service.monitorMode = service.getConnectionPrefs().getBoolean("restore_monitor", false)
        service.autoBroadcast = response.autoBroadcast
        service.noInterruptEnabled = response.noInterrupt
        service.canSubscribeAllowed = response.canSubscribe
        service.roomType = response.roomType
        service.audioRecordMaxSeconds = response.audioRecordMaxSeconds
        // connect takes the port before the channel name and the host after it, unlike the
        // triple's order.
        service.connect(
            response.url,
            response.token,
            audioPort,
            channelName,
            audioHost,
            response.canPublish,
            response.transportMode,
            response.livekitRoom,
            response.audioStereo,
            response.audioDtx,
            response.audioRed
        )
    }
    monitor.onFailure {
        service.getConnectionPrefs().edit().putBoolean("voice_restore_connection", false).apply()
        service.update("DISCONNECTED", reason = "channel_restore_failed")
        service.releaseConnectionWakeLock()
        // The foreground notification is removed before stopSelf so the service does not stop
        // while still in the foreground.
        ServiceCompat.stopForeground(service, ServiceCompat.STOP_FOREGROUND_REMOVE)
        service.stopSelf()
    }
}
