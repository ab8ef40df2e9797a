package app.ptt

/**
 * The media deck's web player view (YouTube/SoundCloud page or compact embed) as the floating
 * dock moves it around: it is [EventWebView].
 */
typealias EmbeddedVideo = EventWebView
