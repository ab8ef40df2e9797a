package app.ptt

/**
 * Media downloads under a deadline: ImageLoader2.withMediaDeadline, which turns a timeout into a
 * SocketTimeoutException so callers treat it as a network failure.
 */
typealias MediaRequests = ImageLoader2
