package app.ptt

/**
 * The quick moderation actions a user's menu offers: whether the user may still publish (TX) and
 * subscribe (RX) in the channel, so the menu shows BLOKIR or BUKA BLOKIR, and the user's moderate
 * and interrupt rights.
 */
data class ModerationState(
    val user: ChannelOccupant,
    val canPublish: Boolean,
    val canSubscribe: Boolean,
    val canModerate: Boolean,
    val canInterrupt: Boolean,
)
