/*
 * Runnable posted to open a YouTube embed in the panel later. Mode 0 always opens it. Any other
 * mode opens it only while the keyboard is closed.
 */
package app.ptt

import android.content.Context
import android.view.inputmethod.InputMethodManager

class DeferredUiTask(
    val mode: Int,
    val webView: EmbeddedVideo,
    val owner: PlayerPanel,
    val action: String
) : Runnable {
    override fun run() {
        when (mode) {
            0 -> {
                val panel = owner
                // The task becomes a no-op if the panel's web view was replaced after it was
                // posted.
                if (panel.webView != webView) return
                panel.openYoutubeEmbed(action)
            }
            else -> {
                val panel = owner
                if (panel.webView != webView) return
                // While the keyboard is open, remember the video and hide the keyboard instead of opening it
                if (panel.isKeyboardOpen(webView)) {
                    // A repeat of the same pending video neither logs again nor re-hides the
                    // keyboard.
                    if (panel.keyboardPendingVideo != action) {
                        panel.keyboardPendingVideo = action
                        panel.logEvent("youtube_video_waiting_keyboard", "")
                        val inputManager = panel.activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        inputManager.hideSoftInputFromWindow(webView.windowToken, 0)
                    }
                } else {
                    panel.openYoutubeEmbed(action)
                }
            }
        }
    }
}
