package app.ptt

/**
 * A channel's private room as the server reports it: whether one is running and in which
 * visibility mode, its generation, what the signed-in user may do and whether they are inside or
 * invited (and by whom), and the members inside it. RoomInfo() is the state without a private room.
 */
data class RoomInfo(
    val visibilityMode: String = "visible",
    val active: Boolean = false,
    val generation: Int = 0,
    val canManage: Boolean = false,
    val selfInPrivate: Boolean = false,
    val selfInvited: Boolean = false,
    val inviteMode: String = "",
    val inviterName: String = "",
    val privateMemberIds: Set<String> = emptySet(),
    val privateMemberNames: List<String> = emptyList()
)
