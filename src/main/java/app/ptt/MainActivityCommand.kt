/*
 * Runs one action chosen by an integer kind on a receiver. For kinds 0 to 11 the receiver is cast
 * to MainActivity; for kind 12 or any unlisted kind it is cast to OnBackPressedDispatcher. Most
 * kinds forward to a single activity method. Kind 4 starts audio capture from the web player: it
 * checks API level, connection and player state, refuses one monitor-mode combination, claims
 * keyHandle as a guard against a second request, and asks signalBus to request screen-capture
 * permission.
 */
package app.ptt

import android.content.Intent
import android.media.AudioManager
import android.media.projection.MediaProjectionConfig
import android.media.projection.MediaProjectionManager
import android.os.Build
import androidx.activity.OnBackPressedDispatcher

import net.cyvivan.sibaruga.pttapp.MainActivity

class MainActivityCommand(
    private val kind: Int,
    private val receiver: Any,
) : () -> Unit {
    override fun invoke() {
        // A receiver of the wrong type for its kind throws ClassCastException at the cast.
        when (kind) {
            0 -> (receiver as MainActivity).showSettings()
            1 -> (receiver as MainActivity).showSettings()
            2 -> (receiver as MainActivity).showSettings()
            3 -> (receiver as MainActivity).resetPanels()
            4 -> {
                val activity = receiver as MainActivity
                // Audio capture needs API 29, so older devices get an error message and stop here.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    activity.playerController?.player?.showCaptureError("Capture audio memerlukan Android 10 atau lebih baru.")
                    return
                }
                // Capture needs a CONNECTED connection, a media player, and both a web source and
                // a web view. If any is missing, control falls through to the final message asking
                // the user to join a channel and open the player.
                if (activity.connectionState.connection == "CONNECTED" && activity.hasMediaPlayer()) {
                    val player = activity.playerController?.player
                    val webSource = player?.getWebSource()
                    val webView = player?.webView
                    if (webSource != null && webView != null) {
                        val screenPlayer = activity.playerController?.player
                        // The speaker-output and monitor-mode check applies only when the player
                        // source is youtube.
                        if (screenPlayer?.source == "youtube" && screenPlayer.webView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            val audioManager = activity.getSystemService("audio") as AudioManager
                            // Mixed TX capture is refused while this monitor mode is active.
                            if (ChannelUtils.isSpeakerOnlyOutput(audioManager) &&
                                SettingsRepo(activity).readOption("monitorMode") == 1
                            ) {
                                activity.playerController?.player?.showCaptureError(
                                    "Pilih MIC SAJA di pengaturan karaoke. CAMPURAN TX YouTube masih perlu verifikasi agar musik tidak dobel.",
                                )
                                return
                            }
                        }
                        // A non-null keyHandle means a capture request is already pending, so a
                        // repeat call does nothing. Otherwise it records this request's
                        // retryCount2 and activeChannel.
                        if (activity.keyHandle != null) return
                        activity.keyHandle = Pair(activity.retryCount2, activity.activeChannel)
                        activity.currentChannel2 = activity.playerController?.player?.getWebSource()
                        try {
                            val projectionManager = activity.getSystemService("media_projection") as MediaProjectionManager
                            val captureIntent =
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                                    projectionManager.createScreenCaptureIntent(
                                        MediaProjectionConfig.createConfigForDefaultDisplay(),
                                    )
                                } else {
                                    projectionManager.createScreenCaptureIntent()
                                }
                            activity.signalBus.requestScreenCapture(captureIntent)
                        } catch (error: Exception) {
                            // If building or sending the intent throws, both claims are cleared so
                            // a later call can try again, and the exception message is shown.
                            activity.keyHandle = null
                            activity.currentChannel2 = null
                            activity.playerController?.player?.showCaptureError(error.message ?: "Izin capture tidak tersedia.")
                        }
                        return
                    }
                }
                activity.playerController?.player?.showCaptureError("Masuk CH dan buka pemutar web terlebih dahulu.")
            }
            5 -> (receiver as MainActivity).resetPanels()
            6 -> (receiver as MainActivity).resetPanels()
            7 -> (receiver as MainActivity).loadPrivateMessages()
            8 -> (receiver as MainActivity).applyMusicCompression()
            9 -> (receiver as MainActivity).startChannelSync()
            10 -> (receiver as MainActivity).buildAudioSection()
            11 -> (receiver as MainActivity).buildAudioSection()
            // The boolean result is discarded, so these kinds have no effect beyond the query.
            12 -> (receiver as OnBackPressedDispatcher).hasEnabledCallbacks()
            else -> (receiver as OnBackPressedDispatcher).hasEnabledCallbacks()
        }
    }
}
