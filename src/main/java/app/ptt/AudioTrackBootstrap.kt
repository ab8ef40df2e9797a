package app.ptt

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFormat
import android.media.AudioManager
import android.media.AudioTrack
import android.os.Build
import android.util.Log

/**
 * Plays a short silent stereo buffer on the media stream, logs the resulting route and always stops
 * and releases the track it created.
 */
private suspend fun bootstrapAudioTrack(context: Context): Int {
    val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    // 400 * 2 * 48 = 38,400 zeroed bytes; at 4 bytes per 16-bit stereo frame that is 9,600 frames,
    // or 200 ms of silence at 48 kHz.
    val buffer = ByteArray(400 * 2 * 48)
    val attributes = AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).apply {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) setAllowedCapturePolicy(AudioAttributes.ALLOW_CAPTURE_BY_ALL)
    }.build()
    val format = AudioFormat.Builder().setSampleRate(48000).setEncoding(AudioFormat.ENCODING_PCM_16BIT).setChannelMask(AudioFormat.CHANNEL_OUT_STEREO).build()
    val track = AudioTrack(attributes, format, buffer.size, AudioTrack.MODE_STATIC, android.media.AudioManager.AUDIO_SESSION_ID_GENERATE)
    try {
        // A static track must hold its data before play(), so a short write fails here.
        check(track.write(buffer, 0, buffer.size) == buffer.size) { "stereo media output write failed" }
        check(track.state == AudioTrack.STATE_INITIALIZED) { "stereo media output not initialized" }
        track.play()
        // Waits the buffer's 200 ms so the route is read while playing.
        kotlinx.coroutines.delay(200L)
        val device = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) track.routedDevice?.type else null
        return Log.i("SibarugaRx", "bootstrap channels=${track.channelCount} sampleRate=${track.sampleRate} mode=${audioManager.mode} device=$device")
    } finally {
        // stop() can throw if play() never ran; runCatching still lets release() run.
        runCatching { track.stop() }
        track.release()
    }
}

/** The form RoomHandoverCoroutine calls: warms the stereo media output once before a receive-only room. */
internal object AudioBootstrap {
    suspend fun prepare(context: Context): Int = bootstrapAudioTrack(context)
}
