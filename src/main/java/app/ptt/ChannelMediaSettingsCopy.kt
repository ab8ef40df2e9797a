package app.ptt

/**
 * The data-class copy of [ChannelMediaSettings] in the form the Kotlin callers write it
 * (`settings.copy(enabled = true)`): every value not named is kept.
 */
fun ChannelMediaSettings.copy(
    enabled: Boolean = this.enabled,
    dim: Int = this.dim,
    zoom: Int = this.zoom,
    opacity: Int = this.opacity,
    mode: String = this.mode,
    x: Float = this.x,
    y: Float = this.y,
    videoDurationSeconds: Int = this.videoDurationSeconds,
    videoRepeatCount: Int = this.videoRepeatCount,
): ChannelMediaSettings =
    ChannelMediaSettings(enabled, dim, zoom, opacity, mode, x, y, videoDurationSeconds, videoRepeatCount)
