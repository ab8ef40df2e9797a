package app.ptt

import android.widget.TextView
import kotlin.math.roundToInt
import net.cyvivan.sibaruga.pttapp.MainActivity

/**
 * A drag on one volume slider of the audio popup: the slider's progress (0..1) becomes a percent
 * of maximumScale (200 for the microphone, else 100), which the label shows, the level is stored
 * under volumeKey and the audio settings are applied at once.
 */
class LevelChangeListener(
    private val maximumScale: Int,
    private val host: MainActivity,
    private val volumeKey: String,
    private val number: TextView,
) : (Float) -> Unit {
    override fun invoke(progress: Float) {
        val percent = (progress * maximumScale).roundToInt()
        number.text = "$percent%"
        AudioVolume.setVolume(host.preferences, volumeKey, percent.toDouble())
        host.applyAudioPrefs()
    }
}
