package app.ptt

/**
 * A decoded channel media image: the bitmap, the Movie of an animated GIF (or null) and the time
 * of its first frame. It is [DecodedPresentationMedia].
 */
typealias AnimatedImage = DecodedPresentationMedia
