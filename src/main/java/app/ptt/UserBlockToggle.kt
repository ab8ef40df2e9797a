/*
 * Toggles a user's block on the IO dispatcher through SetMutedAction, where blocked is the current
 * state. On success it updates and saves blockedUserIds, reapplies audio preferences when a
 * channel is active, refreshes the UI, reopens the private chat and reports the change. Failures
 * only show a toast.
 */
package app.ptt

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runInterruptible
import net.cyvivan.sibaruga.pttapp.MainActivity
import util.ToastUtil

suspend fun UserBlockToggle(
    activity: MainActivity,
    userId: String,
    userInfo: ChannelOccupant,
    blocked: Boolean
) {
    kotlin.runCatching {
        runInterruptible(Dispatchers.IO, SetMutedAction(0, userInfo, userId, activity, blocked))
    }.onSuccess {
        // Currently blocked means unblock: the id is removed; otherwise added. The set uses
        // userInfo.id, not the userId argument.
        activity.blockedUserIds = if (blocked) {
            activity.blockedUserIds - userInfo.id
        } else {
            activity.blockedUserIds + userInfo.id
        }
        // apply() writes the preference in the background without waiting.
        activity.getPreferences().edit().putStringSet("blocked_user_ids", activity.blockedUserIds).apply()
        if (activity.activeChannel != null) {
            activity.applyAudioPrefs()
        }
        activity.refreshUi()
        // The second argument is the new blocked state.
        activity.openPrivateChat(userInfo, !blocked)
        activity.showErrorBanner(
            if (blocked) {
                "Blokir pengguna dibuka."
            } else {
                "Pengguna diblokir dari PM, pesan channel, dan audio."
            }
        )
    }.onFailure { exception ->
        ToastUtil.show(exception.message.orEmpty(), activity)
    }
}
