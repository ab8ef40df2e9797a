package app.ptt

import org.json.JSONObject

/**
 * Runs the YouTube command that was held back while the viewport was too small (desired, e.g.
 * "playVideo"): it is posted to the embedded player's iframe, as the panel's other player commands
 * are. If the panel has meanwhile opened another page, nothing is sent. kind is the call site's
 * kind.
 */
class PendingVideoRunnable(
    private val kind: Int,
    private val webView: EventWebView,
    private val panel: PlayerPanel,
    private val desired: String,
) : Runnable {
    override fun run() {
        if (panel.webView !== webView) return
        webView.evaluateJavascript(
            "(function(){var f=document.querySelector('iframe');if(f){f.contentWindow.postMessage(JSON.stringify({event:'command',func:" +
                JSONObject.quote(desired) + ",args:[]}),'https://www.youtube.com');}})();",
            null,
        )
        panel.logEvent("youtube_video_action", desired)
    }
}
