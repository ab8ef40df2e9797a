package app.ptt

import android.view.View
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runInterruptible
import A.ToastUtil
import net.cyvivan.sibaruga.pttapp.MainActivity

internal suspend fun MainActivity.joinPrivateRoom(
    channelName: String,
    session: PttSession,
    account: Pair<String, String>,
    accountAvatar: String,
    dialog: k.g_2,
    // Tombol asal diaktifkan kembali hanya bila join gagal.
    triggerView: View
) {
    // The join runs on IO through runInterruptible, so the blocking call is interrupted if the
    // coroutine is cancelled.
    val result = runCatching {
        runInterruptible(Dispatchers.IO) {
            privateRealtimeClient.joinPrivateRoom(channelName, session, account, accountAvatar)
        }
    }
    // On success the dialog closes and triggerView stays disabled.
    if (result.isSuccess) {
        dialog.dismiss()
        updateRoomUi()
    }
    result.exceptionOrNull()?.let { error ->
        ToastUtil.showToast(error.message ?: "", this@joinPrivateRoom)
        triggerView.isEnabled = true
    }
}
