/*
 * Controls a media player panel and a recorder for the room screen by checking the shared access
 * state and then sending player and recording commands as intents to the audio service.
 * ensurePlayer creates the panel on first use and gives it playerCommand as its command callback,
 * so commands from the panel pass the same connection and access checks. setVisible fits the
 * overlay with fitPlayerLayout, switches the pager and, when showing, moves a web view back from
 * its mini window and asks the service for current state. The expanded flag follows the panel's
 * open and close callbacks through listener.
 */
package app.ptt

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Rect
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import chat.roster.RecordCommandRef
import net.cyvivan.sibaruga.pttapp.MainActivity
import net.cyvivan.sibaruga.pttapp.PttAudioService

internal class PlaybackController2(
    val activity: MainActivity,
    @JvmField
    val views: RoomViews,
    @JvmField
    val stateStore: StateStore<AccessState>,
    @JvmField
    val secondaryStore: StateStore<*>,
    @JvmField
    val controllers: Actions
   ) {
    @JvmField
    var player: PlayerPanel? = null
    @JvmField
    var pendingIntent: Intent? = null

    var expanded = false
    /**
     * Only the open and close callbacks change anything here; display-mode and library changes are
     * ignored.
     */
    val listener =
        object : PlayerPanel.Listener {
            override fun onPlayMediaOpen() { expanded = true }
            override fun onPlayMediaClose() { expanded = false }
            override fun onMediaDisplayModeChanged(mode: String) = Unit
            override fun onPlayMediaLibraryChanged(summary: String) = Unit
        }

    fun ensurePlayer() {
        // The panel is built once, so later calls, including each time setVisible shows it, reuse
        // the same instance.
        if (player == null) {
            player = PlayerPanel(
                activity, views.panelHost, ::playerCommand, ThunkSupplier(4, this), RecordCommandRef(this), controllers.chooseFiles, controllers.startYoutubeKaraoke
            )
        }
    }

    fun playerCommand(command: String, index: Int, shuffle: Boolean, uris: List<String>, titles: List<String>) {
        val state = stateStore.get()
        // Audio counts as connected when the channel link is up or the service is bound, so a
        // bound service can still take control commands after the link drops.
        val audioConnected = state.connection == "CONNECTED" || state.audioServiceBound
        // Only stop, pause, close and state skip the allowed check. Example: connection
        // "DISCONNECTED", service bound, allowed false; "pause" passes here and on the next check,
        // while "load" returns silently here.
        if (!audioConnected || (command !in setOf("stop", "pause", "close", "state") && !state.allowed)) return
        // With the link down but the service bound, only those four control commands are sent;
        // every other command gets a notice instead.
        if (state.connection != "CONNECTED" && command !in setOf("stop", "pause", "close", "state")) {
            controllers.notice("Hubungkan ke CH untuk memakai pemutar.")
            return
        }
        controllers.sendService(Intent(activity, PttAudioService::class.java).setAction("pttlab.PLAYER_COMMAND").putExtra("command", command).putExtra("value", index).putExtra("flag", shuffle).putStringArrayListExtra("uris", ArrayList(uris)).putStringArrayListExtra("titles", ArrayList(titles)).also {
            // Only commands that carry media get the intent passed to MediaAccess, and this runs
            // inside also, before sendService receives the intent.
            if (command in setOf("load", "append", "resume", "broadcast", "route", "queueRestore")) MediaAccess(activity).prepareIntent(it)
        })
    }

    fun recordCommand(deviceIndex: Int, command: String) {
        val state = stateStore.get()
        // When connected every command passes; when not, only stop, close and monitor pass, and
        // only while the service is bound. Example: disconnected and bound, "start" returns here.
        if (state.connection != "CONNECTED" && (command !in setOf("stop", "close", "monitor") || !state.audioServiceBound)) return
        // On API 23 through 28, starting needs the storage write permission; if it is missing, the
        // request is made and this start is dropped, so start has to be issued again.
        if (command == "start" && Build.VERSION.SDK_INT in 23..28 && ContextCompat.checkSelfPermission(activity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            controllers.requestStorage()
            return
        }
        controllers.sendService(Intent(activity, PttAudioService::class.java).setAction("pttlab.RECORDING_COMMAND").putExtra("command", command).putExtra("value", deviceIndex))
    }

    fun setVisible(visible: Boolean) {
        val state = stateStore.get()
        // Showing is refused silently without access and with a notice when disconnected; hiding
        // is never blocked by these checks.
        if (visible && !state.allowed) return
        if (visible && state.connection != "CONNECTED") {
            controllers.notice("Hubungkan ke CH terlebih dahulu.")
            return
        }
        // Open channel messages are closed before the player is shown over the visible room
        // screen.
        if (visible && views.roomScreen.visibility == View.VISIBLE && state.channelMessagesVisible) {
            controllers.closeChannelMessages()
        }
        if (visible) ensurePlayer()
        // A stored recorder-state intent is passed to the panel on every visibility change, before
        // the pager switches.
        pendingIntent?.let { player?.onRecorderState(it) }
        // The overlay is fitted first so the panel switches in at the pager's current position and
        // size.
        fitPlayerLayout()
        val lightweight = activity.getSharedPreferences("platform", Context.MODE_PRIVATE)
            .getBoolean("lightweight_mode", false)
        // Animation is skipped in lightweight mode and while the pager has not been laid out
        // (width 0).
        val animate = !lightweight && views.pager.width > 0
        views.pager.switchPlayer(visible, animate)
        if (visible) {
            val p = player
            if (p != null) {
                // In record source, the record row is attached, the mini window reset and monitor
                // sent with value 1.
                if (p.source == "record") {
                    p.attachRecordRow()
                    p.floatingHost?.resetMiniState()
                    p.monitorState.send("monitor", 1)
                } else {
                    val web = p.webView
                    val fh = p.floatingHost
                    if (web == null) {
                        fh?.resetMiniState()
                    } else {
                         p.closeButton.visibility = View.VISIBLE
                        p.logEvent("web_restore", "animate=$animate")
                        p.displayMode = "full"
                        // Kembalikan webview dari jendela mini ke wadah penuh.
                        fh?.let { host ->
                            val container = p.webContainer
                            host.cancelTransition()
                            host.removeCallbacks(host.autoHideRunnable)
                            host.touchInProgress = false
                            host.logPaneEvent("mini_restore", "animate=$animate")
                            // If the web view is already in the full container, only the mini
                            // state is reset; if it cannot animate, it is moved at once; otherwise
                            // it animates from the mini viewport bounds to the host's full rect
                            // and is moved in onEnd.
                            when {
                                web.parent === container -> host.resetMiniState()
                                !animate || web.parent !== host.contentContainer || host.width <= 0 || host.height <= 0 -> {
                                    (web.parent as? ViewGroup)?.removeView(web)
                                    container.addView(web, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
                                    host.resetMiniState()
                                }
                                else -> {
                                    host.updatePaneLayout()
                                    val start = host.viewportBounds()
                                    val end = Rect(0, 0, host.width, host.height)
                                    host.animateContentTransition(web, start, end, isExpanding = false, onEnd = {
                                        (web.parent as? ViewGroup)?.removeView(web)
                                        container.addView(web, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
                                        host.resetMiniState()
                                    })
                                }
                            }
                        }
                        if (web.compactYoutubeEmbed) {
                            fh?.cancelTransition()
                            val lp = web.layoutParams as? FrameLayout.LayoutParams
                            if (lp != null) {
                                // Leaves 48 dp above a compact embed for the source header row,
                                // which is then brought in front of it.
                                lp.topMargin = p.dp(48)
                                web.layoutParams = lp
                            }
                           p.sourceHeaderRow.bringToFront()
                           p.updateWebViewMargin()
                        }
                    }
                }
            }
            // "state" is one of the commands exempt from the allowed check, so it is sent whenever
            // audio is connected.
            playerCommand("state", 0, false, emptyList(), emptyList())
        } else {
            // Hiding docks the media host into the overlay instead of moving the web view.
            player?.dockMediaHost(views.overlay, animate = animate)
        }
    }

    fun fitPlayerLayout() {
        val root = views.root; val rootWidth = root.width; val rootHeight = root.height
        // Nothing is fitted until the root has a size.
        if (rootWidth <= 0 || rootHeight <= 0) return
        val pager = views.pager
        val bottomBarHeight = (62 * activity.resources.displayMetrics.density).toInt()

        // Hitung posisi pager relatif terhadap root.
        var left = 0; var top = 0
        var current: View? = pager
        // Adds up left and top of the pager and each ancestor below root to get the pager's offset
        // in root coordinates. Example: pager top 56 inside a parent at top 24 gives top 80.
        while (current != null && current !== root) {
            left += current.left; top += current.top
            current = current.parent as? View
        }
        // If root is not an ancestor, the walk ends at null and the overlay is left unchanged.
        if (current !== root) return

        val width = (rootWidth - left).coerceAtLeast(0)
        // Uses the pager's own height when the page host is visible and measured, else the space
        // below top minus a 62 dp bar. Example: density 2 gives 124 px; root height 2000 and top
        // 80 give 1796.
        val height = if (views.pageHost.visibility == View.VISIBLE && pager.height > 0) pager.height
            else (rootHeight - top - bottomBarHeight).coerceAtLeast(0)
        val params = views.overlay.layoutParams as FrameLayout.LayoutParams
        // Reassigning layoutParams requests a new layout, so it is skipped when all four values
        // already match.
        if (params.width == width &&
            params.height == height &&
            params.leftMargin == left &&
            params.topMargin == top
        ) {
            return
        }
        params.width = width
        params.height = height
        params.leftMargin = left
        params.topMargin = top
        views.overlay.layoutParams = params
    }

    // The name the processor function reference (ProcessorFunctionAdapter) uses for playerCommand.
    fun playerCommand2(command: String, index: Int, shuffle: Boolean, uris: List<String>, titles: List<String>) =
        playerCommand(command, index, shuffle, uris, titles)

    // The getter MainActivity.hasMediaPlayer calls.
    fun getPlayer(): PlayerPanel? = player
}
