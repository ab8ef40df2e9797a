package app.ptt

import ptt.Channel

/**
 * The named copy the Kotlin callers make of a channel: only the private room changes, every other
 * field is taken from the source (all twelve keep-bits of mask set, mask2 clear for privateRoom).
 */
internal fun Channel.copy(privateRoom: RoomInfo?): Channel =
    Channel.copy(
        this, occupants, topic, policyText, overlayText, overlayTitle, overlayActive, maxUsers,
        overlayStartsAt, overlayEndsAt, runningText, minListeners, privateRoom,
        8 or 64 or 1024 or 2048 or 4096 or 8192 or 16384 or 32768 or 65536 or 131072 or 2097152, 0,
    )
