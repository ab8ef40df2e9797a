/*
 * Loads the users of a channel on an IO thread, then shows a dialog to pick one for a private
 * room. Depending on actionType, the pick is a forced pull or an invite. A load failure shows a
 * toast instead.
 */
package app.ptt

import ptt.Channel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runInterruptible
import net.cyvivan.sibaruga.pttapp.MainActivity
import util.ToastUtil

suspend fun MainActivity.pickUserForRoom(channelName: String, session: Channel, actionType: String) {
    val result = runCatching {
        runInterruptible(Dispatchers.IO) {
            chatClient.loadChannels(channelName, session)
        }
    }
    result.onSuccess { channelList ->
        val title = if (actionType == "force") "TARIK USER KE PRIVATE ROOM" else "UNDANG USER KE PRIVATE ROOM"
        val (dialog, content) = buildDialog(title, true)
        if (channelList.isEmpty()) {
            content.addView(createView("Tidak ada user yang tersedia di CH ini.", 12f, -1, 8))
        } else {
            val spinner = addSpinnerRow(content, "Pilih user di CH ini")
            spinner.adapter = createAdapter(this, channelList.map { it.second })
            addButton(content, if (actionType == "force") "TARIK" else "UNDANG", null) {
                // Spinner positions match channelList because the adapter was built from each
                // pair's second value in list order. The pair's first value is passed on as the
                // user.
                val selectedUser = channelList[spinner.selectedItemPosition].first
                dialog.dismiss()
                inviteToRoom(channelName, session, actionType, selectedUser)
            }
        }
        addButton(content, "BATAL", null) {
            dialog.dismiss()
            // Cancelling goes back to the room list dialog instead of just closing.
            showRoomListDialog(session, true)
        }
        dimBehindDialog(dialog, 0.8f)
    }
    result.onFailure { error ->
        ToastUtil.show(error.message ?: "", this@pickUserForRoom)
    }
}
