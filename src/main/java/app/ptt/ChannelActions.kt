/*
 * Serves as a single callback whose behaviour is fixed by mode at construction. Mode 0 turns a
 * ChannelOccupant into a string key, mode 1 copies a link to the channel to the clipboard, and any
 * other mode opens a dialog with the channel's rules. The activity supplies the status resolver,
 * dialog builder, view helpers and banner.
 */
package app.ptt

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import net.cyvivan.sibaruga.pttapp.MainActivity
import ptt.Channel

class ChannelActions(
    private val activity: MainActivity,
    private val channel: Channel?,
    private val mode: Int
) : (Any?) -> Any {
    /**
     * The argument is cast to the type the mode expects, so a mismatched argument throws
     * ClassCastException; modes other than 0 return Unit.
     */
    override fun invoke(arg: Any?): Any = when (mode) {
        0 -> memberKey(arg as ChannelOccupant)
        1 -> copyChannelLink(arg as View)
        else -> showRules(arg as View)
    }

    // Joins every displayed member field so that any change yields a different key.
    private fun memberKey(p: ChannelOccupant): String = listOf(
        p.displayName, p.callsign, p.joinedAt, p.isTransmitting(), p.avatarUrl, p.id, p.username, p.roles,
        activity.statusResolver.resolve(p, channel?.slug, false), p.statusText, p.presenceStatus, p.device,
        p.os, p.windowsClient, p.countryName, p.provinceName, p.regencyName, p.location, p.citizen, p.vipActive,
        p.vipBadgeHidden, p.vipCrown, p.vipNameColor, p.vipNameEffect, p.vipAura, p.appVersion, p.grade,
        p.points, p.likeCount, p.phoneCallActive, p.txRestricted, p.rxRestricted, p.canPublish, p.canSubscribe,
        p.eventActive, p.eventLabel, p.eventRank, p.broadcaster, p.busyReason, p.messagePresence,
        p.latencyMs
    ).joinToString(":")

    private fun showRules(view: View) {
        val (dialog, panel) = activity.buildDialog("Tata Tertib CH", true)
        // Modes other than 0 dereference channel with !!, so they throw if the action was built
        // with a null channel.
        panel.addView(activity.createView(channel!!.policyText, 13f, 0xFFFFFFFF.toInt()).apply {
            setPadding(activity.dpToPx(4), activity.dpToPx(6), activity.dpToPx(4), activity.dpToPx(8))
        })
        activity.addButton(panel, "TUTUP", null) { dialog.dismiss() }
        activity.dimBehindDialog(dialog, 0.8f)
    }

    private fun copyChannelLink(view: View) {
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("Link CH", "sibaruga://ch/${channel!!.slug}"))
        activity.showErrorBanner("Tautan CH disalin")
    }
}
