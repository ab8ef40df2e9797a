/*
 * Handles clicks on the player panel's controls, with actionId choosing the behaviour. Id 0
 * toggles pause and resume or loads a newly typed radio URL, and id 2 only toggles. Id 4 opens a
 * MicRecorder options dialog for YouTube or SoundCloud sources, and id 6 opens the broadcast
 * volume dialog. Any other id resets the panel to idle. Each dialog is wrapped in a
 * HeightLimitScrollView, stored on the panel, added to panel.openDialogs and shown through
 * DialogUi.showScaled. A click while that dialog is already showing does nothing.
 */
package app.ptt

import android.content.Context
import android.media.AudioManager
import android.os.Build
import android.view.View
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.Spinner
import androidx.appcompat.app.AlertDialog
import util.ToastUtil
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kotlin.jvm.internal.Ref

class ControlClickListener(
    val owner: PlayerPanel,
    val actionId: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        val panel = owner
        when (actionId) {
            0 -> {
                // Loads from the input only for a radio source that is not playing and whose typed
                // URL differs from the intent's radioUrl. For example, a paused radio with the
                // same URL still in the field resumes instead of reloading.
                if (!(panel.source != "radio" || panel.playing || ToastUtil.textOf(panel.urlInput) == panel.lastIntent?.getStringExtra("radioUrl"))) {
                    panel.loadUrlFromInput()
                } else {
                    // The command follows the current state, so a playing panel receives "pause"
                    // and a stopped one "resume".
                    val command = if (panel.playing) "pause" else "resume"
                    panel.dispatchCommand(command)
                }
            }
            2 -> {
                val command = if (panel.playing) "pause" else "resume"
                panel.dispatchCommand(command)
            }
            // Other sources ignore this action entirely.
            4 -> if (panel.source == "youtube" || panel.source == "soundcloud") {
                val dialog = panel.activeDialog
                // Guards against stacking a second copy of the dialog on top of one that is still
                // visible.
                if (dialog == null || !dialog.isShowing) {
                    // Holder shared with the callbacks, filled once the dialog is created
                    val popup = Ref.ObjectRef<AlertDialog>()
                    val sharedActions = SharedActions(9)
                    val panelAction = KaraokeKeyListener(panel, 1)
                    // PopupAction receives the same empty holder that is filled after create(), so
                    // it can reach the dialog built below.
                    val popupAction = PopupAction(5, popup)
                    val activity = panel.activity
                    // A manual override on the panel wins. Otherwise, on API 23 and up, audio goes
                    // to the speaker only when AudioRoutes.hasHeadset reports no headset. Older
                    // versions always default to the speaker.
                    val routeToSpeaker = if (panel.routeOverride) {
                        panel.routeToSpeaker
                    } else if (Build.VERSION.SDK_INT >= 23) {
                        val audioManager = activity.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                        AudioRoutes.hasHeadset(audioManager).not()
                    } else {
                        true
                    }
                    val options = MicRecorder(activity, sharedActions, panelAction, popupAction, true, routeToSpeaker)
                    val frame = HeightLimitScrollView(activity)
                    frame.id = 2131361947
                    frame.addView(options.root)
                    val builder = MaterialAlertDialogBuilder(activity, 2131952252)
                    builder.setView(frame)
                    val created = builder.create()
                    // The holder is filled before the dismiss listener is attached, so every
                    // callback sharing it sees the same dialog instance.
                    popup.element = created
                    panel.activeDialog = created
                    panel.openDialogs.add(created)
                    popup.element.setOnDismissListener(DialogDismissHandler(options, panel, popup, 3))
                    DialogUi.showScaled(popup.element, frame, 0.8f)
                }
            }
            6 -> {
                val dialog = panel.broadcastDialog
                // Same single-instance guard as the options dialog, but tracked separately in
                // panel.broadcastDialog.
                if (dialog == null || !dialog.isShowing) {
                    val activity = panel.activity
                    val layout = LinearLayout(activity)
                    layout.orientation = LinearLayout.VERTICAL
                    layout.setPadding(panel.dp(8), panel.dp(4), panel.dp(8), panel.dp(12))
                    layout.addView(panel.createLabel("Perubahan langsung tersimpan. Kompresor mengolah musik TX pada jalur internal; setelan USB/OTG tetap terpisah."))
                    val prefs = activity.getSharedPreferences("media_player_volumes", 0)
                    for ((barKey, prefKey, title) in listOf(
                        Triple("volume", "monitor", "Volume Suara Monitor"),
                        Triple("txVolume", "tx", "Volume TX")
                    )) {
                        // The slider starts from the panel's own SeekBar for this key when one
                        // exists. Otherwise it reads the stored level, defaulting to 70 for tx and
                        // 100 for monitor, and converts it with VolumeCurve.toPercent.
                        val bar: SeekBar? = panel.seekBars[barKey]
                        val progress = if (bar != null) {
                            bar.progress
                        } else {
                            VolumeCurve.toPercent(
                                VolumeCurve.readLevel(prefs, prefKey, if (prefKey == "tx") 70 else 100),
                                false
                            ).toInt()
                        }
                        val valueLabel = panel.createLabel("$title \u00b7 $progress%")
                        layout.addView(valueLabel)
                        val slider = SeekBar(activity)
                        // The range 0..100 matches the percentage written into the label above.
                        slider.max = 100
                        slider.progress = progress
                        slider.contentDescription = title
                        // The listener gets the label, the preferences, the preference key and the
                        // panel's bar key for this slider.
                        slider.setOnSeekBarChangeListener(VolumeSeekListener(valueLabel, title, prefs, prefKey, panel, barKey))
                        layout.addView(slider)
                    }
                    // Each effect row gets its own PanelCallback id, 8 for monitor and 9 for tx,
                    // and its q view is added as a LinearLayout.
                    val monitorRow = PlayerEffectRow(activity, PanelCallback(panel, 8), 2)
                    layout.addView(monitorRow.q as LinearLayout)
                    val txRow = PlayerEffectRow(activity, PanelCallback(panel, 9), 3)
                    layout.addView(txRow.q as LinearLayout)
                    val spinner = Spinner(activity)
                    spinner.adapter = DialogUi.simpleAdapter(
                        activity,
                        listOf("Internal \u00b7 MIC + pemutar lokal", "USB OTG \u00b7 input soundcard")
                    )
                    // Index 1 is the USB OTG entry and is chosen only when panel.route is exactly
                    // "usb".
                    spinner.setSelection(if (panel.route == "usb") 1 else 0)
                    // The route is shown but cannot be changed from this dialog.
                    spinner.isEnabled = false
                    layout.addView(spinner)
                    val frame = HeightLimitScrollView(activity)
                    frame.id = 2131361947
                    frame.addView(layout)
                    val builder = MaterialAlertDialogBuilder(activity, 2131952252)
                    builder.setTitle("SIARKAN AUDIO PEMUTAR")
                    builder.setView(frame)
                    val created = builder.create()
                    panel.broadcastDialog = created
                    panel.openDialogs.add(created)
                    // Both effect rows and the dialog itself are passed to the dismiss listener.
                    created.setOnDismissListener(RowsDismissListener(monitorRow, txRow, panel, created, 2))
                    DialogUi.showScaled(created, frame, 0.8f)
                }
            }
            else -> panel.resetToIdle()
        }
    }
}
