package app.connection

/**
 * A connection that the server side has accepted: the first of the combined values that a
 * SuspendCallDispatch of kind 2 passes on. It carries nothing but its identity.
 */
class AcceptedSocket
