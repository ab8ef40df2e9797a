package chat.roster

import android.content.Context
import app.ptt.PlaybackController2

/**
 * The media deck's and recording panel's handle on the channel recorder: commands go to the audio
 * service through the player controller, and recorder options are kept in the
 * channel_recording_options preferences that the service reads.
 */
class RecordCommandRef internal constructor(private val controller: PlaybackController2) {
    fun send(command: String, value: Int) {
        controller.recordCommand(value, command)
    }

    fun setInt(key: String, value: Int) {
        controller.activity.getSharedPreferences("channel_recording_options", Context.MODE_PRIVATE).edit().putInt(key, value).apply()
    }

    // The names the Java callers use: sendCommand is send, put and putInt are setInt.
    fun sendCommand(command: String, value: Int) = send(command, value)
    fun put(key: String, value: Int) = setInt(key, value)
    fun putInt(key: String, value: Int) = setInt(key, value)
}
