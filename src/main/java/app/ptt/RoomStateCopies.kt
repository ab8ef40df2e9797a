package app.ptt

/**
 * The named copies the Kotlin callers make of the service state. Every field they do not name is
 * kept as it is, transmitting included.
 */
private const val KEEP_ALL_BUT_TRAFFIC_AND_PING = 0x1 or 0x4 or 0x8 or 0x80 or 0x100 or 0x800 or 0x1000

/** A new traffic line and ping measurement (TrafficStatsPoller). */
internal fun RoomState.copy(trafficSummary: String, pingMs: Int): RoomState =
    RoomState.copy(
        this, connection, audioFormat, trafficSummary, pingMs, audioLeft, audioRight,
        recordElapsedMs, recordDurationMs, KEEP_ALL_BUT_TRAFFIC_AND_PING,
    )

/**
 * Restarts the traffic counters after a room handover: the traffic line shows the given byte
 * totals at a rate of 0, as in the initial state, and the ping is kept.
 */
internal fun RoomState.copy(trafficRxBytes: Long, trafficTxBytes: Long): RoomState =
    RoomState.copy(
        this, connection, audioFormat, "TX 0.0 kbps \u00b7 $trafficTxBytes B\nRX 0.0 kbps \u00b7 $trafficRxBytes B",
        pingMs, audioLeft, audioRight, recordElapsedMs, recordDurationMs, KEEP_ALL_BUT_TRAFFIC_AND_PING or 0x20,
    )

/** A new connection state (CONNECTING, SWITCHING, DISCONNECTED, ...); everything else is kept. */
internal fun RoomState.copy(connection: String): RoomState =
    RoomState.copy(
        this, connection, audioFormat, traffic, pingMs, audioLeft, audioRight,
        recordElapsedMs, recordDurationMs, 0x4 or 0x8 or 0x10 or 0x20 or 0x80 or 0x100 or 0x800 or 0x1000,
    )
