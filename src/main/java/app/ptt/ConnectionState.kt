package app.ptt

/**
 * A fresh connection state that shows only [connection] (e.g. "RECONNECTING"): no
 * participants, no transmission, no ping and zero levels and times. The state record is
 * [RoomState]; mask 16382 keeps the given connection and takes the defaults for the rest.
 */
fun ConnectionState(connection: String): RoomState = RoomState(connection, 16382)
