package app.ptt

import net.cyvivan.sibaruga.pttapp.FloatingMediaHost

/**
 * End of the animation that moves the web player into the floating dock (kind 9): the page is
 * attached as the dock's content with a 200 dp minimum height, as the non-animated path does.
 */
class DockAnimationCallback(
    private val kind: Int,
    private val host: FloatingMediaHost,
    private val webView: EventWebView
) : () -> Unit {
    override fun invoke() {
        host.attachContent(webView, 200)
    }
}
