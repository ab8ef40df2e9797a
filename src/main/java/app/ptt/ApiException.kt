package app.ptt

/**
 * A failed API or session call: the error code text, the HTTP status ([code], see
 * HttpException.kt) and the server's retry hint. It is [ServiceException], which ApiClient and
 * SessionStore throw.
 */
typealias ApiException = ServiceException

/** How many seconds the server asks to wait before reconnecting, or null when it sent none. */
val ServiceException.reconnectAfterSeconds: Int? get() = detailCode
