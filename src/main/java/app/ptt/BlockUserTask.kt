/*
 * Loads a set of ids on the IO dispatcher and stores it on the activity and in preferences. It
 * then builds a dialog for [user] with a block toggle, two report actions and a cancel button. A
 * request that is no longer current stops before it touches any state or opens the dialog.
 */
package app.ptt

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runInterruptible
import net.cyvivan.sibaruga.pttapp.MainActivity

/**
 * Reloads the blocked user ids and, if the request is still the current one,
 * opens the privacy dialog for [user].
 */
@Suppress("UNCHECKED_CAST")
suspend fun blockUserTask(
    requestVersion: Int,
    activity: MainActivity,
    requestUserId: String,
    user: ChannelOccupant
) {
    val result = runCatching {
        runInterruptible(Dispatchers.IO, DelayScope(13, requestUserId, activity)) as Set<String>
    }
    // runCatching also traps cancellation, so it is rethrown here; a cancelled caller then stops
    // instead of going on to the dialog.
    result.exceptionOrNull()?.let { if (it is CancellationException) throw it }
    // Checked after loading because a newer request or a changed token can arrive while the IO
    // call runs; the check also applies when loading failed.
    if (requestVersion != activity.retryCount2 || activity.accessToken != requestUserId) return
    result.onSuccess { blockedUserIds ->
        activity.blockedUserIds = blockedUserIds
        activity.preferences.edit().putStringSet("blocked_user_ids", blockedUserIds).apply()
        if (activity.activeChannel != null) {
            activity.applyAudioPrefs()
        }
    }
    // The dialog is shown even when reloading failed, using the ids already known.
    val (dialog, layout) = activity.buildDialog("Privasi dan keamanan", true)
    layout.addView(activity.createLabel(user.displayName, 13.0f, activity.accentColor, true))
    val isBlocked = activity.blockedUserIds.contains(user.id)
    activity.addButton(
        layout,
        if (isBlocked) "BUKA BLOKIR PENGGUNA" else "BLOKIR PENGGUNA",
        null,
        BlockToggleListener(dialog, activity, isBlocked, user, requestUserId, requestVersion)
    )
    activity.addButton(layout, "LAPORKAN PENGGUNA", null, UserDialogAction(dialog, activity, user, 17))
    activity.addButton(layout, "LAPORKAN PERILAKU SUARA", null, UserDialogAction(dialog, activity, user, 18))
    activity.addButton(layout, "BATAL", null, DialogAction(dialog, 1))
    activity.dimBehindDialog(dialog, 0.8f)
}
