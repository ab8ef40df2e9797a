/*
 * Deletes a channel's media entry off the main thread and then brings the open gallery in line
 * with it. DeleteMediaTask runs on Dispatchers.IO inside runCatching, so a thrown error goes to
 * onFailure instead of escaping. On success the dialog is dismissed, the entry is filtered out of
 * the list held in channelList, and MainActivity.populateGallery rebuilds the layout from that
 * same reference and the other shared Ref holders. On failure joinButton is enabled again and the
 * error message is shown in a toast.
 */
package app.ptt

import android.view.View
import android.widget.LinearLayout
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.cyvivan.sibaruga.pttapp.MainActivity
import org.json.JSONObject
import util.ToastUtil
import androidx.appcompat.app.AlertDialog

class ChannelLeaveTask(
    val channelId: String,
    val activity: MainActivity,
    val isOwner: Boolean,
    val channel: JSONObject,
    val isPublic: Boolean,
    val channelSlug: String,
    val dialog: AlertDialog,
    val channelList: Ref.ObjectRef<List<JSONObject>>,
    val joinButton: View,
    val layout: LinearLayout,
    val adapter: Ref.IntRef,
    val callback: Ref.BooleanRef,
    val onFinished: AlertDialog,
    val onResult: (Any?) -> Unit,
) {
    suspend fun run() {
        runCatching {
            withContext(Dispatchers.IO) {
                DeleteMediaTask(
                    channelId,
                    activity,
                    isOwner,
                    channel,
                    isPublic,
                    channelSlug,
                    null,
                ).invokeSuspend(Unit)
            }
        }.onSuccess {
            dialog.dismiss()
            val id = channel.optString("id")
            // Entries are matched by their "id" string, so every entry that shares the deleted
            // entry's id is removed, not just the first one.
            channelList.element = channelList.element.filterNot { it.optString("id") == id }
            MainActivity.populateGallery(
                layout,
                channelList as Ref.ObjectRef<Any?>,
                activity,
                adapter,
                isOwner,
                isPublic,
                callback,
                onFinished,
                onResult,
                channelId,
                channelSlug,
            )
        }.onFailure { error ->
            joinButton.isEnabled = true
            ToastUtil.show(error.message ?: "", activity)
        }
    }
}
