package app.ptt

/**
 * Whether the app's screen is listening for the service's "pttlab.STATE" broadcasts: the service
 * sends its traffic and ping figures only then. The screen reports its visibility with the
 * floating settings (FloatingPttOverlay.appVisible).
 */
object PttLab {
    @JvmStatic
    val enabled: Boolean
        get() = FloatingPttOverlay.appVisible
}
