package app.ptt

import net.cyvivan.sibaruga.pttapp.ChatOnlyActivity

/**
 * The peer entries of the chat screen's menu. Kind 0 shows the user's profile card; kind 1 asks
 * before deleting the whole conversation with the user; kind 2 asks before blocking the user, or
 * unblocking when already blocked. After a confirmed change the chat reloads
 * (ChatOnlyActivity.showConfirmDialog).
 */
class MenuAction(
    private val activity: ChatOnlyActivity,
    private val user: ChannelOccupant,
    private val kind: Int,
) : () -> Any? {
    override fun invoke(): Any? {
        when (kind) {
            0 -> activity.showProfile(user)
            1 -> activity.showConfirmDialog(
                "HAPUS PERCAKAPAN",
                "Hapus semua pesan dengan ${user.displayName}?",
            ) { token -> activity.notifier.clearMessages(token, user.id) }
            else -> {
                val block = !activity.blocked
                activity.showConfirmDialog(
                    if (block) "BLOKIR USER" else "BUKA BLOKIR USER",
                    if (block) "Blokir ${user.displayName}? Anda tidak akan menerima pesannya." else "Buka blokir ${user.displayName}?",
                ) { token -> activity.notifier.setUserBlocked(token, user.id, block) }
            }
        }
        return Unit
    }
}
