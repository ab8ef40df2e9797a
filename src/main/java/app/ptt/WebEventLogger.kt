package app.ptt

/**
 * The events callback of one media deck WebView: each event is logged with the view's id and the
 * source it was opened for, and as "retired" once the panel has moved on to another view.
 */
class WebEventLogger(
    val id: Int,
    val webView: EventWebView,
    val panel: PlayerPanel,
    val source: String
) : (String, String) -> Unit {
    override fun invoke(tag: String, message: String) {
        PlayerPanel.logWebEvent(id, source, panel, webView, tag, message)
    }
}
