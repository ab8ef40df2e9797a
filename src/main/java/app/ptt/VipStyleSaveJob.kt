/*
 * Saves a user's VIP style through VipStyleRequest on the IO dispatcher and applies the result to
 * MainActivity. On success, and only when mode still equals activity.retryCount2, the crown, name
 * colour, name effect and aura from the response go into currentUser and into the list entry with
 * the same id. The search query is then cleared, the header and UI are refreshed, the dialog is
 * closed and a banner chosen by resetStyle is shown. On failure, whatever the mode, the isSaving
 * flag is cleared, the emojis view is re-enabled and the error message is shown.
 */
package app.ptt

import android.view.View
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.cyvivan.sibaruga.pttapp.MainActivity
import org.json.JSONObject
import androidx.appcompat.app.AlertDialog

suspend fun saveVipStyle(
    activity: MainActivity,
    layoutResId: Int,
    max: String,
    currentGold: Int,
    hex: Int,
    selectedEmojis: String,
    mode: Int,
    dialog: AlertDialog,
    resetStyle: Boolean,
    isSaving: Ref.BooleanRef,
    emojis: View
) {
    val result =
        runCatching {
            withContext(Dispatchers.IO) {
                VipStyleRequest(activity, layoutResId, max, currentGold, hex, selectedEmojis)()
            }
        }
    val exceptionOrNull = result.exceptionOrNull()
    if (exceptionOrNull == null) {
        val json = result.getOrNull() as JSONObject
        if (mode == activity.retryCount2) {
            val current = activity.currentUser
            // When currentUser is null, no copy is made and null is stored back.
            val updated =
                current?.copy(
                    vipCrown = json.optInt("crown"),
                    vipNameColor = json.optString("nameColor"),
                    vipNameEffect = json.optInt("nameEffect"),
                    vipAura = json.optInt("aura")
                )
            activity.currentUser = updated
            // Carry the new style over to the current user's entry in the list
            activity.activeLabels =
                activity.activeLabels.map { user ->
                    if (user.id == activity.currentUser?.id) {
                        applyVipStyle(activity.currentUser!!, user)
                    } else {
                        user
                    }
                }
            activity.searchQuery = ""
            activity.refreshHeader()
            activity.refreshUi()
            dialog.dismiss()
            activity.showErrorBanner(
                if (resetStyle) "Tampilan kembali ke gaya pengguna biasa" else "Fitur VIP disimpan"
            )
        }
    }
    // isSaving and the emojis view are reset only on this path; on success the dialog is dismissed
    // instead.
    if (exceptionOrNull != null) {
        isSaving.element = false
        emojis.setEnabled(true)
        val message = "Gagal menyimpan fitur VIP: ${exceptionOrNull.message}"
        val i: Int = MainActivity.dVersion
        activity.showErrorBanner(message)
    }
}

/** The list entry [target] restyled with the VIP style (crown, name colour, name effect, aura) of [source]. */
private fun applyVipStyle(source: ChannelOccupant, target: ChannelOccupant): ChannelOccupant =
    target.copy(
        vipCrown = source.vipCrown,
        vipNameColor = source.vipNameColor,
        vipNameEffect = source.vipNameEffect,
        vipAura = source.vipAura
    )
