package app.ptt

/**
 * WebViewClient of the media deck's web player (navigation interception, page events and
 * errors for one opened page): it is [PageWebViewClient].
 */
typealias DeckWebViewClient = PageWebViewClient
