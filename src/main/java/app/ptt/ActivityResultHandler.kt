/*
 * Routes the results of many Activity Result launchers through one callback and picks the branch
 * by the integer kind given at construction. Each branch casts the raw result to the type its
 * launcher yields: an ActivityResult, a nullable Uri, a Boolean, a permission Map or a List. Most
 * branches read a pending field that MainActivity stored before launching, then clear it to null
 * before acting, so that value is used once even when the user picked nothing. Slow work such as
 * imports and file loading is launched on the activity's lifecycleScope rather than run inside the
 * callback.
 */
package app.ptt

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.media.AudioManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import net.cyvivan.sibaruga.pttapp.MainActivity
import net.cyvivan.sibaruga.pttapp.PttAudioService

/**
 * kind must match the launcher this instance was registered with, because each branch casts result
 * unchecked and a mismatched type throws ClassCastException.
 */
class ActivityResultHandler(
    val kind: Int,
    val activity: MainActivity,
) : ActivityResultCallback<Any?> {

    override fun onActivityResult(result: Any?) {

        val act = activity

        when (kind) {
            0 -> {
                val callback = act.channelRepository
                result as ActivityResult
                if (callback.isInitialized()) {
                    callback.value
                }
            }
            1 -> {
                result as ActivityResult
                // Before API 23 overlays need no runtime grant, so ok is true there; the preferred
                // service starts either way, and only the banner text depends on ok.
                val ok = Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(act)
                act.startPreferredService()
                act.showErrorBanner(if (ok) "PTT melayang aktif saat Sibaruga diminimalkan." else "Izin tampil di atas aplikasi lain belum diberikan.")
            }
            2 -> {
                val uri = result as Uri?
                val dialog = act.startupAlert
                // The field is cleared before the null check, so a cancelled pick (null uri) still
                // drops the stored dialog.
                act.startupAlert = null
                if (uri != null && dialog != null) act.lifecycleScope.launch {
                    ReadUriCoroutine(act, uri, dialog).run()
                }
            }
            3 -> {
                val uri = result as Uri?
                val onUri = act.errorAlert
                act.errorAlert = null
                if (uri != null && onUri != null) onUri(uri)
            }
            4 -> {
                val uri = result as Uri?
                val onPicked = act.channelListView
                act.channelListView = null
                if (uri != null && onPicked != null) onPicked.invoke(uri)
            }
            5 -> {
                val success = result as Boolean
                val file = act.avatarCameraFile
                act.avatarCameraFileName = null
                // A false result, a missing file and a zero-length file all count as a failed
                // capture: any leftover file is deleted and the app navigates back.
                if (!success || file == null || !file.isFile || file.length() <= 0L) {
                    file?.delete()
                    act.handleBackNavigation()
                    return
                }
                val uri: Uri? = Uri.fromFile(file)
                if (uri == null) file.delete().also { act.handleBackNavigation() } else act.lifecycleScope.launch {
                    AvatarGifCoroutine(act, uri, file).invoke()
                }
            }
            6 -> {
                val uri = result as Uri?
                if (uri == null) act.handleBackNavigation() else act.lifecycleScope.launch {
                    // Passes null where the camera branch passes its capture file.
                    AvatarGifCoroutine(act, uri, null).invoke()
                }
            }
            7 -> {
                val source = result as Uri?
                val scope = act
                val kindCode = scope.globalPickerKind
                val fallback = scope.globalBackground
                scope.globalPickerKind = null
                scope.globalBackground = null
                // A non-null globalPickerKind means the pick was for the global background: a
                // picked uri starts PhotoImportJob, and a cancel reopens the global editor with
                // the saved fallback.
                if (kindCode != null) {
                    if (source != null) scope.lifecycleScope.launch {
                        PhotoImportJob(scope, source, kindCode, fallback).run()
                    } else scope.showGlobalBackgroundEditor(kindCode, fallback)
                } else {
                    // Otherwise the pick was for a channel; the pending Pair holds the channel and
                    // a type string, and a cancel reopens the logo editor when the type is "logo"
                    // and the background editor for any other type. If neither pending value is
                    // set, nothing happens.
                    val target = scope.loginDialog
                    val fallbackChannel = scope.backgroundDraft
                    scope.loginDialog = null
                    scope.backgroundDraft = null
                    when {
                        target != null && source != null -> scope.lifecycleScope.launch {
                            LogoImportJob(target as Pair<ptt.Channel, String>, scope, source, fallbackChannel).run()
                        }
                        target != null -> {
                            val (channel, type) = target as Pair<ptt.Channel, String>
                            if (type == "logo") scope.showChannelLogoEditor(channel) else scope.showBackgroundEditor(channel, type, fallbackChannel)
                        }
                    }
                }
            }
            8 -> {
                result as Map<*, *>
                val channel = act.channelInfo
                act.channelInfo = null
                // The permission map is ignored and the microphone grant is checked directly, so
                // the channel is joined only when that permission is actually granted.
                if (channel != null && ContextCompat.checkSelfPermission(act, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) act.switchChannel(
                    channel
                ) else act.showErrorBanner("Izin mikrofon diperlukan untuk masuk channel.")
            }
            9 -> {
                val granted = result as Boolean
                if (granted) {
                    act.applyAudioPrefs(); act.showErrorBanner("Izin Perangkat sekitar diberikan. Jika headset belum terdeteksi, hubungkan ulang CH.")
                } else act.showErrorBanner("Izin Perangkat sekitar belum diberikan. Audio biasa tetap dapat digunakan.")
            }
            10 -> {
                result as ActivityResult
                // Gives the same outcome as kind 9, but this result is an ActivityResult with no
                // grant flag, so BLUETOOTH_CONNECT is checked directly, and only from API 31 on.
                val ok = Build.VERSION.SDK_INT < Build.VERSION_CODES.S || ContextCompat.checkSelfPermission(act, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED
                if (ok) {
                    act.applyAudioPrefs(); act.showErrorBanner("Izin Perangkat sekitar diberikan. Jika headset belum terdeteksi, hubungkan ulang CH.")
                } else act.showErrorBanner("Izin Perangkat sekitar belum diberikan. Audio biasa tetap dapat digunakan.")
            }
            11 -> {
                // A granted storage permission starts recording at once; a denial only shows a
                // toast.
                if (result as Boolean) act.playerController?.recordCommand(0, "start")
                else {
                    Toast.makeText(act, "Izin penyimpanan diperlukan untuk menyimpan rekaman di Music/Sibaruga", Toast.LENGTH_LONG).show()
                }
            }
            12 -> {
                val uri = result as Uri?
                val sender = act
                val holder = sender.batteryHolder
                sender.batteryHolder = null
                if (uri != null && holder != null) sender.sendWhenReady(uri, holder)
            }
            13 -> {
                result as ActivityResult
                val requested = act.keyHandle
                act.keyHandle = null
                val channel = act.currentChannel2
                act.currentChannel2 = null
                // The pending request and channel are cleared and any shown capture error is reset
                // before the guard, so a dropped result leaves no stale state behind.
                act.playerController?.player?.showCaptureError(null)
                // Only continue when the pending capture request still matches the active channel and player state.
                if (requested == null || channel == null || requested != activity.retryCount2 to activity.activeChannel || act.playerController?.player?.getWebSource() == null || act.playerController?.player?.webView == null || act.playerController?.player?.getWebSource() != channel || act.connectionState.connection != "CONNECTED" || !act.hasMediaPlayer()) return
                val code = result.resultCode
                val data = result.data
                // Only an OK result with data starts the service; musicMode is true when the
                // source is "soundcloud", the API is below 23, or isSpeakerOnlyOutput returns
                // false. For example, a "youtube" source on API 33 where isSpeakerOnlyOutput
                // returns true gets musicMode false. Any other outcome shows the cancellation
                // message in the player.
                if (code == Activity.RESULT_OK && data != null) act.startService(
                    Intent(act, PttAudioService::class.java).setAction("pttlab.KARAOKE_COMMAND").putExtra("command", "youtube_start")
                        .putExtra("projectionResult", code).putExtra("projectionData", data)
                        .putExtra("channel_slug", act.activeChannel).also { SettingsRepo(act).putOptions(it) }
                        .putExtra("captureSource", channel)
                        .putExtra("musicMode", channel == "soundcloud" || Build.VERSION.SDK_INT < Build.VERSION_CODES.M || !ChannelUtils.isSpeakerOnlyOutput(act.getSystemService(Context.AUDIO_SERVICE) as AudioManager))
                ) else act.playerController?.player?.showCaptureError("Izin capture dibatalkan. Pengaturan karaoke tetap tersimpan.")
            }
            else -> {
                val uris = result as List<*>
                if (uris.isNotEmpty()) {
                    // retryCount2 is read before the launch, so the loader gets the value current
                    // at pick time; an empty selection launches nothing.
                    val count = act.retryCount2
                    act.lifecycleScope.launch {
                        PickedFilesLoader(count, act, uris).run()
                    }
                }
            }
        }
    }
}
