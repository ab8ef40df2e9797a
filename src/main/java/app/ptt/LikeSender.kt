/*
 * Sends a like to a channel occupant off the main thread and shows the outcome. On success it
 * updates the like count, then either shows a banner in lightweight mode or moves a shadow image
 * up the screen before handing off to AvatarSpinRunnable. On failure it maps known server error
 * codes to Indonesian messages. loadingDialog runs only on success and progressHandle only on
 * failure, each before the UI update.
 */
package app.ptt

import ptt.Channel
import android.content.Context
import android.widget.FrameLayout
import android.widget.ImageView
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.cyvivan.sibaruga.pttapp.MainActivity
import net.cyvivan.sibaruga.pttapp.R

internal class LikeSender(
    private val activity: MainActivity,
    private val targetId: String,
    private val likeSource: Channel,
    private val roomState: ChannelOccupant,
    private val loadingDialog: () -> Any?,
    private val progressHandle: () -> Any?
) {

    suspend fun send() {
        val result = runCatching {
            // ApiRequestTask runs on Dispatchers.IO and its result is cast to LikeResult; a
            // failing cast is caught by runCatching and handled in the failure branch.
            withContext(Dispatchers.IO) { ApiRequestTask(activity, targetId, likeSource, roomState, 1).invoke() as LikeResult }
        }
        result.onSuccess { like ->
            loadingDialog()
            MainActivity.applyOffset(like.likeCount, roomState.id, activity)
            val prefs = activity.getSharedPreferences("platform", Context.MODE_PRIVATE)
            if (prefs.getBoolean("lightweight_mode", false)) {
                activity.showErrorBanner("Suka terkirim ❤️")
            } else {
                val floatLayer = activity.binding.contentFrame
                // The occupant's avatar in avatarViews comes first, with the voice avatar used
                // only when this occupant is the active speaker; with neither, no animation runs.
                val source = activity.avatarViews[roomState.id]
                    ?: if (activity.activeSpeakerKey == roomState.id) activity.binding.voiceAvatar else null
                if (source != null) {
                    val parentLocation = IntArray(2)
                    val sourceLocation = IntArray(2)
                    floatLayer.getLocationInWindow(parentLocation)
                    source.getLocationInWindow(sourceLocation)

                    val shadow = ImageView(activity).apply {
                        setImageResource(R.drawable.ic_like_shadow)
                        alpha = 0.96f
                        scaleX = 0.55f
                        scaleY = 0.55f
                    }
                    activity.floatingViews.add(shadow)
                    floatLayer.addView(shadow, FrameLayout.LayoutParams(activity.dpToPx(54), activity.dpToPx(54)))

                    // Subtracting half of the 54 dp size centres the view horizontally: on a 1000
                    // px wide layer where dpToPx(27) is 81, x is 419. The view starts 92 dp above
                    // the bottom edge.
                    val startX = floatLayer.width / 2f - activity.dpToPx(27)
                    val startY = floatLayer.height.toFloat() - activity.dpToPx(92)
                    shadow.x = startX
                    shadow.y = startY
                    // Over 620 ms the view rises to 70 dp above the vertical centre and scales
                    // from 0.55 to 1.75; the window positions captured above are passed to
                    // AvatarSpinRunnable when the animation ends.
                    shadow.animate()
                        .x(floatLayer.width / 2f - activity.dpToPx(27))
                        .y(floatLayer.height / 2f - activity.dpToPx(70))
                        .scaleX(1.75f)
                        .scaleY(1.75f)
                        .setDuration(620)
                        .withEndAction(
                            AvatarSpinRunnable(
                                floatLayer,
                                shadow,
                                activity,
                                source as net.cyvivan.sibaruga.pttapp.SibarugaVoiceAvatarView,
                                sourceLocation,
                                parentLocation
                            )
                        )
                        .start()
                }
            }
        }
        result.exceptionOrNull()?.let { error ->
            if (error is CancellationException) throw error
            // Codes are matched only on HttpException messages; any other error goes through
            // describeError.
            val message = when ((error as? HttpException)?.message) {
                "self_like_not_allowed" -> "Tidak dapat LIKE akun sendiri."
                "target_not_in_audio_space" -> "Pengguna berada di sisi Private Room yang berbeda."
                "target_not_transmitting" -> "LIKE hanya dapat diberikan saat target sedang TX."
                "like_cooldown" -> "LIKE ke pengguna ini masih dalam masa cooldown."
                else -> MainActivity.describeError(error.message.orEmpty())
            }
            progressHandle.invoke()
            activity.showErrorBanner(message)
        }
    }

}
