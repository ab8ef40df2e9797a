package app.ptt

/**
 * Posted by PlayerPanel.handleUrlRequest when a direct page navigates to a YouTube video: opens
 * that video in the compact embedded player, unless the page has been replaced in the meantime.
 */
class EmbedRedirect(
    private val kind: Int,
    private val webView: EventWebView,
    private val panel: PlayerPanel,
    private val videoId: String
) : Runnable {
    override fun run() {
        if (panel.webView !== webView) return
        panel.openYoutubeEmbed(videoId)
    }
}
