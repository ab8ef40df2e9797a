package app.ptt

/**
 * A failed API call, as ApiClient throws it: ServiceException carries the server's error code
 * text as message (or "HTTP <status>"), the HTTP status as errorCode and the retry hint in
 * seconds as detailCode. The names below are the ones the Kotlin callers read.
 */
typealias HttpException = ServiceException

/** The HTTP status of the failed call, e.g. 401 or 429. */
val ServiceException.statusCode: Int get() = errorCode

/** The HTTP status of the failed call; the same value as errorCode. */
val ServiceException.code: Int get() = errorCode

/** The server's error code text, e.g. "session_displaced". */
val ServiceException.detail: String get() = message

/** The server's retry hint in seconds, or null when it sent none. */
val ServiceException.retryAfter: Int? get() = detailCode
