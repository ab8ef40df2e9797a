package app.ptt

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * SessionManager's ticket loop, which TicketConnector runs before each socket: the ticket step
 * (AccountFetchCoroutine in the app, ConnectStep in the audio service) on the IO dispatcher.
 */
fun eventTicketLoop(step: suspend CoroutineScope.() -> Any?): suspend () -> Any? = { withContext(Dispatchers.IO, step) }
