/*
 * Loads a channel's VIP settings on the IO dispatcher and builds a dialog that previews the
 * current user's avatar and display name along with crown, name colour, frame effect and name
 * animation choices. All four spinners share one listener that holds the preview views. Edit
 * buttons are added only for users who may edit, and the badge, reset and save handlers share
 * badge state through Ref holders.
 */
package app.ptt

import android.graphics.Typeface
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runInterruptible
import net.cyvivan.sibaruga.pttapp.MainActivity
import net.cyvivan.sibaruga.pttapp.R
import org.json.JSONObject
import androidx.appcompat.app.AlertDialog

suspend fun VipDialogCoroutine(channelId: String, userId: Int, activity: MainActivity) {
    // The cast happens inside runCatching, so a result that is not a JSONObject lands in
    // onFailure.
    val result = runCatching { runInterruptible(Dispatchers.IO, ApiCall(14, channelId, activity)) as JSONObject }
    // If userId no longer equals retryCount2 when the call returns, the result is dropped and no
    // dialog appears.
    result.onSuccess {
        settings ->
            if (userId == activity.retryCount2) {
                // Editing needs the server's canEdit flag plus either an active VIP or the admin
                // role; a null currentUser satisfies neither.
                val admin = settings.optBoolean("canEdit") && (activity.currentUser?.vipActive == true || activity.currentUser?.roles?.contains(
                    "admin"
                ) == true)
                val dialogParts = activity.buildDialog("MEMBER VIP", true); val dialog = dialogParts.first as AlertDialog; val content = dialogParts.second as LinearLayout
                // Clipping is off so the children are not cut at the frame's bounds; the 92dp aura
                // is centred over the 64dp avatar in a 100dp-high frame.
                val preview = FrameLayout(activity).apply { clipChildren = false
                    clipToPadding =
                        false
                }
                preview.addView(
                    ImageView(activity).apply {
                        activity.imageLoader.requestImage(
                            this,
                            activity.currentUser?.avatarUrl.orEmpty(),
                            R.drawable.bg_avatar,
                            true,
                        )
                    },
                    FrameLayout.LayoutParams(activity.dpToPx(64), activity.dpToPx(64), Gravity.CENTER)
                )
                val aura = MeterView(activity); preview.addView(
                    aura, FrameLayout.LayoutParams(
                        activity.dpToPx(92), activity.dpToPx(92),
                        Gravity.CENTER
                    )
                ); content.addView(preview, LinearLayout.LayoutParams(-1, activity.dpToPx(100)))
                val name =
                    ShimmerTextView(activity).apply { text = activity.currentUser?.displayName ?: "NAMA MEMBER VIP"; textSize = 14f; gravity = Gravity.CENTER; setTypeface(typeface, Typeface.BOLD) }
                content.addView(name)
                val current = activity.currentUser
                if (current != null && current.vipActive) activity.createView("BERLAKU SAMPAI DENGAN ${formatExpiry(current.vipExpiresAt)}", 12f, activity.accentColor).let(content::addView)
                // These spinners take the raw integer from settings as their start index, and
                // optInt gives 0 when the key is absent.
                val crown = MainActivity.addSpinnerRow(
                    content,
                    activity,
                    admin,
                    "Mahkota avatar",
                    ChannelUtils.crownNames.toList(),
                    settings.optInt("crown")
                )
                // The "default" key gets a plain-user label and the other keys are capitalised; a
                // missing or unknown nameColor gives indexOf -1, which coerceAtLeast turns into 0.
                val color = MainActivity.addSpinnerRow(
                    content,
                    activity,
                    admin,
                    "Warna display name",
                    ChannelUtils.colorKeys.map { it.takeIf { key -> key == "default" }?.let { "Warna pengguna biasa" } ?: it.replaceFirstChar(Char::uppercase) },
                    ChannelUtils.colorKeys.indexOf(settings.optString("nameColor")).coerceAtLeast(0)
                )
                val aurora = MainActivity.addSpinnerRow(
                    content,
                    activity,
                    admin,
                    "Efek bingkai avatar",
                    ChannelUtils.auraNames.toList(),
                    settings.optInt("aura")
                )
                val nameEffect = MainActivity.addSpinnerRow(
                    content,
                    activity,
                    admin,
                    "Animasi display name",
                    ChannelUtils.animationNames.toList(),
                    settings.optInt("nameEffect")
                )
                // One listener instance is shared by all four spinners
                val listener = GroupSpinnerListener(aura, crown, aurora, name, color, nameEffect)
                listOf(
                    crown,
                    color,
                    aurora,
                    nameEffect
                ).forEach { spinner -> spinner.onItemSelectedListener = listener }
                MainActivity.applyEffectSettings(
                    aura,
                    crown,
                    aurora,
                    name,
                    color,
                    nameEffect
                )
                // isHidden starts false and is passed to the badge toggle and to both
                // SaveButtonClick handlers, so all three share one flag.
                val isHidden = Ref.BooleanRef()
                val hidden = Ref.BooleanRef()
                // Falls back to the user's vipBadgeHidden when the settings have no badgeHidden.
                hidden.element = settings.optBoolean("badgeHidden", activity.currentUser?.vipBadgeHidden == true)
                if (admin) activity.addButton(content, if (hidden.element) "TAMPILKAN LENCANA VIP" else "SEMBUNYIKAN LENCANA VIP", null, AgreeClickListener(isHidden, hidden, activity, channelId, userId, settings))
                // RESET and SIMPAN use the same handler class, told apart only by the last
                // argument, 0 or 1.
                if (admin) activity.addButton(content, "RESET", null, SaveButtonClick(isHidden, crown, color, aurora, nameEffect, activity, channelId, userId, dialog,
                    0))
                if (admin) activity.addButton(content, "SIMPAN", null, SaveButtonClick(isHidden, crown, color, aurora, nameEffect, activity, channelId, userId, dialog,
                    1))
                activity.addButton(content, "TUTUP", null, CloseClickListener(dialog,
                    4
                )); activity.dimBehindDialog(dialog, 0.80f)
            }
    }
    // On failure the raw exception message goes into a banner and no dialog is built.
    result.onFailure({ error -> activity.showErrorBanner("Pengaturan VIP belum dapat dimuat: ${error.message}") })
}
