/*
 * Runs FetchMediaBlock for the given channel and account on the IO dispatcher, then updates the UI
 * on the caller's context. On success it closes the dialog, reopens the screen the user is on if
 * it shows the affected account and channel, and shows a banner. On failure it re-enables the
 * button and shows the error text.
 */
package app.ptt

import android.app.Dialog
import android.view.View
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.cyvivan.sibaruga.pttapp.MainActivity
import util.ToastUtil
import ptt.Channel

internal class ClearHistoryJob(
    private val channel: Channel?,
    private val button: View,
    private val accountId: String,
    private val dialog: Dialog,
    private val activity: MainActivity
) {
    /**
     * Wraps the whole IO call in runCatching, so any exception thrown by the block lands in
     * onFailure instead of escaping.
     */
    suspend fun run() {
        val result = runCatching {
            withContext(Dispatchers.IO) {
                FetchMediaBlock(
                    channel,
                    activity,
                    accountId
                ).invoke()
            }
            // Discards the block's return value so the result is a Result<Unit>; only success or
            // failure matters below.
            Unit
        }
        result.fold(
            onSuccess = {
                dialog.dismiss()
                if (accountId == activity.accountId) {
                    // Reopens only the view that is showing. A null channel means the broadcast
                    // tab. Otherwise the tab key must equal "channel:" plus the slug; for slug
                    // "ops" that is "channel:ops".
                    when {
                        channel == null && activity.currentTab == "broadcast" -> activity.openBroadcast()
                        channel != null && activity.currentTab == "channel:${channel.slug}" ->
                            activity.openChannelMessages(
                                channel
                            )
                    }
                }
                activity.showErrorBanner(
                    "Riwayat dibersihkan dari akun Anda."
                )
            },
            onFailure = {
                button.isEnabled = true
                ToastUtil.show(it.message.orEmpty(), activity)
            }
        )
    }

}
