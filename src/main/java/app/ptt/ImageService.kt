package app.ptt

/**
 * The image download helpers (withMediaDeadline and the shared HTTP clients): ImageLoader2.
 */
typealias ImageService = ImageLoader2
