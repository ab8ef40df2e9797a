/*
 * Saves a broadcaster's visibility settings off the main thread. On success the progress dialog
 * closes, the broadcaster list refreshes and a banner confirms; on failure the dialog stays, the
 * button and public checkbox are re-enabled, the private checkbox only when muted is true, and the
 * error message is toasted.
 */
package app.ptt

import android.view.View
import android.widget.CheckBox
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.cyvivan.sibaruga.pttapp.MainActivity
import util.ToastUtil
import androidx.appcompat.app.AlertDialog
import ptt.Channel

internal suspend fun MainActivity.updateBroadcasterCoroutine(
    profileKey: String, profile: Channel, show: Boolean, muted: Boolean,
    asPrivate: Boolean, progress: AlertDialog, button: View,
    checkPublic: CheckBox, checkPrivate: CheckBox,
) {
    runCatching {
        withContext(Dispatchers.Default) {
            SaveHideSettings(this@updateBroadcasterCoroutine, profileKey, profile, show, muted, asPrivate, null).invokeSuspend(Unit)
        }
    }.onSuccess {
        progress.dismiss()
        MainActivity.refreshBroadcasters(this@updateBroadcasterCoroutine)
        showErrorBanner("Visibilitas broadcaster diperbarui.")
    }.onFailure {
        button.isEnabled = true
        checkPublic.isEnabled = true
        checkPrivate.isEnabled = muted
        ToastUtil.show(
            it.message ?: "",
            this@updateBroadcasterCoroutine
        )
    }
}
