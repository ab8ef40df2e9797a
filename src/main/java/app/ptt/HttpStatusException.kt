package app.ptt

/**
 * A failed API call with its HTTP status (statusCode, see HttpException.kt): the ServiceException
 * that ApiClient throws.
 */
typealias HttpStatusException = ServiceException
