/*
 * Builds the moderation menu for one channel occupant inside a dialog that is already open. It
 * requests channel authorities, the occupant's usable actions and operator event state in parallel
 * on the IO dispatcher. It then rebuilds the dialog's box with buttons chosen from the channel's
 * permission strings, the occupant's channel roles and their member entry. Action buttons close
 * the dialog and hand their suspend task to refreshAfterModeration. Buttons that open a further
 * dialog leave the menu open.
 */
package app.ptt

import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import net.cyvivan.sibaruga.pttapp.MainActivity
import org.json.JSONObject
import ptt.Channel

object ModerationMenu {

    /**
     * Adds a bold accent-coloured label, with 9dp of top padding, that separates groups of
     * buttons.
     */
    fun MainActivity.addSectionHeader(box: LinearLayout, title: String) { val tv = createLabel(title, 10f, accentColor, true); tv.setPadding(dpToPx(2), dpToPx(9), 0, dpToPx(3)); box.addView(tv) }
    /**
     * The dialog is dismissed before the task is handed to refreshAfterModeration, so no second
     * tap can reach the same menu while the request runs.
     */
    fun MainActivity.addActionButton(box: LinearLayout, dialog: AlertDialog, label: String, task: suspend () -> PttApiResult) { addButton(box, label, null) { dialog.dismiss(); refreshAfterModeration(task as (kotlin.coroutines.Continuation<Any?>) -> Any?) } }

    suspend fun MainActivity.showModerationMenu(
        scope: CoroutineScope,
        user: ChannelOccupant,
        channelSlug: String,
        channel: Channel,
        dialog: AlertDialog,
        box: LinearLayout,
        isCurrentChannel: Boolean,
        operatorAccess: Boolean,
    ) {
        // All three requests start before any await, so the total wait is roughly the slowest
        // request rather than the sum of all three.
        val authorityDeferred = scope.async(Dispatchers.IO) { fetchChannelAuthorities(channel, channelSlug) }
        val quickActionsDeferred = scope.async(Dispatchers.IO) { fetchUsableUserActions(user, channel, channelSlug) }
        val eventDeferred = scope.async(Dispatchers.IO) { fetchOperatorEventState(channel, channelSlug) }

        val authority = authorityDeferred.await()
        // When usable actions can't be loaded, the occupant's own flags are used. A missing
        // publish or subscribe flag counts as allowed, and a missing moderate or manage flag
        // counts as denied.
        val quickActions = quickActionsDeferred.await() ?: ModerationState(
            user = user,
            canPublish = user.canPublish ?: true,
            canSubscribe = user.canSubscribe ?: true,
            canModerate = user.canModerate ?: false,
            canInterrupt = user.canManage ?: false,
        )
        // The entry is matched by userId. A missing authority, members array or matching entry
        // gives an empty object, so every optBoolean read below returns false.
        val member = authority?.optJSONArray("members")?.let { members ->
            (0 until members.length()).map { members.getJSONObject(it) }.firstOrNull { it.optString("userId") == user.id }
        } ?: JSONObject()
        // A missing roles array gives an empty set, so every role check is false and every role
        // button offers to grant.
        val roles = member.optJSONArray("roles")?.let { Array(it.length()) { pos -> it.optString(pos) }.toHashSet() } ?: emptySet<String>()
        val eventState = eventDeferred.await()

        // The selection may have changed or the dialog may have been closed while loading
        if (selectedChannelSlug != channelSlug || selectedChannel?.slug != channel.slug || !dialog.isShowing) { dialog.dismiss(); return }
        // This clears whatever the box showed while the data was loading.
        box.removeAllViews()
        // Only the authority result is required. Null event state or null quick actions still
        // leave a usable menu.
        if (authority == null) {
            box.addView(createLabel("Izin moderasi gagal dimuat. Silakan buka kembali.", 12f, accentColor3))
            addButton(box, "TUTUP", null) { dialog.dismiss() }
            return
        }
        val eventPermissions = eventState?.optJSONObject("permissions")
        val eventStateObject = eventState?.optJSONObject("event")
        // Both flags must be true. A null event state or an inactive event hides the button.
        if (eventPermissions?.optBoolean("assign_event_status") == true && eventStateObject?.optBoolean("active") == true) addButton(box, "ATUR STATUS EVENT", null) { dialog.dismiss(); showEventStatusDialog(channel, user) }

        val permissions = channel.permissions
        val privateRoom = channel.privateRoom

        // The own account gets only private-room and policy actions and returns early, so the
        // moderation section below never appears for it.
        if (isCurrentChannel) {
            // The leave button needs an active private room that the account is either inside or
            // invited to.
            if (privateRoom.active && (privateRoom.selfInPrivate || privateRoom.selfInvited)) {
                addSectionHeader(box, "MODE PRIVATE")
                addButton(box, "KELUAR DARI PRIVATE", null, PrivateChatLambda(this, channel, MainActivity.privateState(privateRoom), dialog, 1))
            }
            if (operatorAccess || "session_override" in permissions || "manage_privileges" in permissions) {
                addSectionHeader(box, "KEBIJAKAN CH")
                // The policy action applies to the own account, so its state is read from the own entry.
                val member = authority.optJSONArray("members")?.let { members -> (0 until members.length()).map { members.getJSONObject(it) }.firstOrNull { it.optString("userId") == currentUser?.id } } ?: JSONObject()
                // Operator status needs all four bypass flags. If any one is false, the button
                // offers to leave the policy and passes true.
                val isChannelOperator = member.optBoolean("bypassTx") && member.optBoolean("bypassRx") && member.optBoolean("allowClosed") && member.optBoolean("bypassNoInterrupt")
                addActionButton(box, dialog, if (isChannelOperator) "IKUTI KEBIJAKAN CH" else "LEPAS DARI KEBIJAKAN CH") { setOperatorLanePolicy(!isChannelOperator) }
            }
            addButton(box, "TUTUP", null) { dialog.dismiss() }
            return
        }

        // This is a channel role read from the member entry, not a global role.
        val moderator = "channel_moderator" in roles
        addSectionHeader(box, "MODERASI")

        // The new value is the inverse of the current flag. With no member entry the flag is
        // false, so the button grants.
        if (canManageBroadcaster(channel)) addActionButton(box, dialog, if (member.optBoolean("broadcaster")) "CABUT BROADCASTER" else "JADIKAN BROADCASTER") { setChannelBroadcaster(channelSlug, channel, user, !member.optBoolean("broadcaster")) }
        if (operatorAccess) {
            val globalRoles = user.roles as List<String>
            // Either global_operator or moderator counts as already held. For roles ["moderator"],
            // the label is CABUT and the call passes false.
            val globalLabel = if ("global_operator" !in globalRoles && "moderator" !in globalRoles) "JADIKAN OPERATOR GLOBAL" else "CABUT OPERATOR GLOBAL"
            addActionButton(box, dialog, globalLabel) { setUserRemoteHierarchyRoles(user.id, globalRoles, !("global_operator" in globalRoles || "moderator" in globalRoles), false) }
            val techLabel = if ("technical_team" !in globalRoles) "JADIKAN TIM TEKHNIS" else "CABUT TIM TEKHNIS"
            // The direction follows the label: JADIKAN (not in technical_team) passes true.
            addActionButton(box, dialog, techLabel) { setRemoteHierarchyRoles(channelSlug, user.id, globalRoles, techLabel.startsWith("JADIKAN"), false) }
        }
        // Each channel role button passes the current role set and a flag that is true when the
        // role is not yet held.
        if ("manage_channel_moderator" in permissions) addActionButton(box, dialog, if (moderator) "CABUT MODERATOR CH" else "JADIKAN MODERATOR CH") { setApiChannelHierarchyRoles(channelSlug, user, roles, 3, !moderator) }
        if ("manage_host" in permissions) addActionButton(box, dialog, if ("host" in roles) "CABUT HOST" else "JADIKAN HOST") { setApiChannelHierarchyRoles(channelSlug, user, roles, 0, "host" !in roles) }
        if ("manage_permanent_operator" in permissions) addActionButton(box, dialog, if ("permanent_operator" in roles) "CABUT OPERATOR CH" else "JADIKAN OPERATOR CH") { setApiChannelHierarchyRoles(channelSlug, user, roles, 1, "permanent_operator" !in roles) }
        if ("manage_temporary_operator" in permissions) {
            val label = if ("temporary_operator" in roles) "CABUT OPERATOR SEMENTARA" else "GRANT / ALIHKAN OPERATOR SEMENTARA"
            // A label starting with GRANT means temporary_operator is absent, so true is passed.
            addActionButton(box, dialog, label) { setApiChannelHierarchyRoles(channelSlug, user, roles, 2, label.startsWith("GRANT")) }
        }
        addEndTxButton(box, user, dialog)
        // If the occupant can still publish, the block dialog opens and this menu stays open. If
        // they can't, the block is removed directly and the menu closes.
        if ("block_tx" in permissions) if (quickActions.canPublish) addButton(box, "BLOKIR TX", null) { showVoiceBlockDialog(user, true, true) } else addActionButton(box, dialog, "BUKA BLOKIR TX") { setCurrentChannelVoiceBlock(user, true, false) }
        if ("block_rx" in permissions) if (quickActions.canSubscribe) addButton(box, "BLOKIR RX", null) { showVoiceBlockDialog(user, false, true) } else addActionButton(box, dialog, "BUKA BLOKIR RX") { setCurrentChannelVoiceBlock(user, false, false) }
        if ("kick_channel" in permissions) addActionButton(box, dialog, "KICK DARI CHANNEL") { kickUserFromCurrentChannel(user) }
        // Kick and ban both open the server moderation dialog, and the boolean tells the two
        // apart.
        if ("kick_server" in permissions) addButton(box, "KICK DARI SERVER", null) { showServerModerationDialog(user, false) }
        if ("ban_server" in permissions) addButton(box, "BAN DARI SERVER", null) { showServerModerationDialog(user, true) }
        if ("manage_citizens" in permissions) {
            addSectionHeader(box, "KEANGGOTAAN CH")
            // Moderators and permanent operators get a note here instead of a toggle.
            if (moderator || "permanent_operator" in roles) box.addView(createLabel("Warga CH mengikuti role Moderator / Operator Tetap.", 11f, accentColor3))
            else addActionButton(box, dialog, if (member.optBoolean("citizen")) "CABUT WARGA CH" else "JADIKAN WARGA CH") { setChannelCitizen(channelSlug, user, member) }
        }
        if ("session_override" in permissions) {
            // Moderators and permanent operators count as citizens, so channel auto-block policies
            // never apply to them.
            val citizen = member.optBoolean("citizen") || moderator || "permanent_operator" in roles
            // The policy value must be exactly true; a missing key or a non-boolean value counts
            // as off.
            val autoBlockTx = channel.policy["autoTxBlock"] == true && !citizen
            val autoBlockRx = channel.policy["autoRxBlock"] == true && !citizen
            if (autoBlockTx || autoBlockRx) addSectionHeader(box, "IZIN SESI")
            // The current sessionTx flag is passed as is. When it is set, the label says the
            // occupant will follow the automatic block again.
            if (autoBlockTx) addActionButton(box, dialog, if (member.optBoolean("sessionTx")) "IKUT AUTO BLOKIR TX (SESI)" else "BUKA AUTO BLOKIR TX (SESI)") { setCurrentSessionVoiceBlock(user, member.optBoolean("sessionTx"), false) }
            if (autoBlockRx) addActionButton(box, dialog, if (member.optBoolean("sessionRx")) "IKUT AUTO BLOKIR RX (SESI)" else "BUKA AUTO BLOKIR RX (SESI)") { setCurrentSessionVoiceBlock(user, member.optBoolean("sessionRx"), true) }
        }
        // Every path that reaches this point in the moderation section ends with a close button.
        addButton(box, "TUTUP", null) { dialog.dismiss() }
    }

}
