/*
 * Connects a signed-in session by running ProfileFetchTask under a 40-second limit. Its profile,
 * channel list and connection state are applied to MainActivity only while the request id still
 * equals retryCount2, so a newer attempt silently supersedes this one. A profile without policy
 * acceptance tears the session down and shows a non-cancelable terms dialog. Otherwise the token
 * and profile are stored, SessionSetupTask runs on the IO dispatcher, views are refreshed, an FCM
 * token is requested and any remembered playlist target is reopened. Failures split into silent
 * cancellation, a 401 that signs out, and a retry banner.
 */
package app.ptt

import android.graphics.Color
import android.widget.CheckBox
import androidx.core.content.edit
import androidx.lifecycle.lifecycleScope
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import net.cyvivan.sibaruga.pttapp.MainActivity
import org.json.JSONObject
import kotlin.jvm.internal.Ref

/**
 * Fetches the profile, channels and connection state for [initialAuthToken] (40 s timeout).
 *
 * Results are only applied while [initialRequestId] is still [MainActivity.retryCount2].
 *
 * Outcomes:
 * - Policy not accepted → the terms dialog is shown and the session is not started.
 * - Success → session state restored, post-login views refreshed and a pending target opened.
 * - Cancellation other than a timeout → nothing is shown.
 * - HTTP 401 → stored session cleared and the connection state reset.
 * - Any other failure → error banner.
 */
internal class SessionConnectJob(
    private val hostActivity: MainActivity,
    private val initialProfile: ChannelOccupant?,
    private val initialAuthToken: String,
    private val initialRequestId: Int,
    private val initialFromRestore: Boolean,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val activity = hostActivity
        val currentRequestId = initialRequestId
        val currentAuthToken = initialAuthToken
        val currentFromRestore = initialFromRestore

        // withTimeout throws TimeoutCancellationException after 40 000 ms. runCatching captures
        // it, so a timeout reaches the else branch as an ordinary failure.
        val resultValue = runCatching {
            withTimeout(40_000L) {
                ProfileFetchTask(initialProfile, null, currentAuthToken, activity).invoke(this)
            }
        }
        // A success arriving after retryCount2 has moved on falls into the else branch. There
        // exceptionOrNull is null, so the job returns without touching the activity.
        if (resultValue.isSuccess && currentRequestId == activity.retryCount2) {
            val fetched = resultValue.getOrThrow()
            val profileForRequest = fetched.component1()
            val channels = fetched.component2()
            val connectionStateData = fetched.component3()
            activity.connecting = false
            activity.updateConnectionBar()
            // The session is torn down before the dialog is built. Until the user agrees,
            // sessionReady stays false and no token or profile from this fetch is stored.
            if (!profileForRequest.policyAccepted) {
                activity.sessionReady = false
                activity.settings.clear()
                activity.resetConnectionState(true)
                val accountRefresher = PresentationRefresher(
                    activity,
                    currentAuthToken,
                    currentFromRestore
                )
                val (dialog, content) = activity.buildDialog(
                    "Aturan dan privasi Sibaruga",
                    true
                )
                // Back presses and outside taps cannot close the dialog.
                dialog.setCancelable(false)
                content.addView(
                    activity.createView(
                        "Sebelum menggunakan komunikasi, baca dan setujui dokumen berikut. Pelecehan, spam, dan eksploitasi anak dilarang. Gunakan Blokir dan Laporkan untuk interaksi yang tidak diinginkan.",
                        14f
                    )
                )
                val links = listOf(
                    Pair("SYARAT DAN KETENTUAN", "terms"),
                    Pair("ATURAN KOMUNITAS", "community-guidelines"),
                    Pair("KEBIJAKAN PRIVASI", "privacy")
                )
                // Three buttons are added in list order. Each gets a PolicyLinkListener with its
                // label, slug and the constant 2.
                links.forEach { (label, appSlug) ->
                    activity.addButton(
                        content,
                        label,
                        null,
                        PolicyLinkListener(activity, label, appSlug, 2)
                    )
                }
                val accepted = CheckBox(activity)
                accepted.text =
                    "Saya menyetujui syarat, aturan komunitas, dan kebijakan privasi Sibaruga."
                accepted.setTextColor(Color.WHITE)
                content.addView(accepted)
                // A fresh BooleanRef, starting false, is handed to AgreeClickListener with the
                // checkbox. retryCount2 is read when the dialog is built.
                val refs = Ref.BooleanRef()
                activity.addButton(
                    content,
                    "SETUJU DAN LANJUTKAN",
                    null,
                    AgreeClickListener(
                        refs,
                        accepted,
                    activity,
                    dialog,
                    accountRefresher,
                    activity.retryCount2
                    )
                )
                activity.addButton(
                    content,
                    "TIDAK SETUJU / KELUAR",
                    null,
                    AccountActionListener(activity, dialog, 16)
                )
                activity.dimBehindDialog(dialog, 0.8f)
                activity.lState.reset()
            } else {
                // The displaced state is cleared in memory and in the session_displaced preference
                // before the token and profile are stored.
                val freshToken = currentAuthToken
                activity.displacedDialog?.dismiss()
                activity.displacedDialog = null
                activity.sessionDisplaced = false
                activity.getPreferences().edit { putBoolean("session_displaced", false) }
                activity.authToken = freshToken
                activity.profile = profileForRequest
                // For example, a blank lastChannelSlug with no per-user key falls through to
                // "last_channel". If that is also absent, currentChannelSlug becomes null.
                val localChannel = profileForRequest.lastChannelSlug
                // Profile channel first, then the per-user saved channel, then the global one.
                val currentChannel = (if (localChannel.isBlank()) null else localChannel)
                    ?: activity.getPreferences().getString(
                        MainActivity.lastChannelKey(profileForRequest.id)
                    , null)
                    ?: activity.getPreferences().getString("last_channel", null)
                activity.currentChannelSlug = currentChannel
                // withContext suspends until SessionSetupTask finishes, so setup completes before
                // the channel list and views are refreshed.
                withContext(Dispatchers.IO) {
                    SessionSetupTask(activity, profileForRequest).invoke(this)
                }
                activity.setChannels(channels)
                activity.audioState = connectionStateData
                activity.connectionStateLoaded = true
                MainActivity.saveGlobalPresentation(activity, connectionStateData)
                activity.sessionReady = true
                activity.lState.reset()
                activity.refreshProfileViews()
                activity.refreshChannelViews()
                activity.refreshStatusViews()
                MainActivity.reloadChannel(activity)
                // FirebaseApp.initializeApp returns null when no Firebase options are found. The
                // token request is made only when an app exists or can be created.
                if (FirebaseApp.getApps(activity).isNotEmpty() ||
                    FirebaseApp.initializeApp(activity) != null
                ) {
                    FirebaseMessaging.getInstance().token.addOnCompleteListener(
                        FcmTokenCallback(1, currentAuthToken, activity)
                    )
                }
                // pendingLink is captured once. The playlist check below then sees the same value
                // even if showPendingLink or processPendingActions changes the field.
                val pendingLink = activity.pendingLink
                // An incomplete profile goes to profile setup first, then a pending link is
                // handled. A fresh login shows the main screen only if mainPanel is visible (0 is
                // View.VISIBLE). A restored session always shows it.
                if (!profileForRequest.profileCompleted) {
                    activity.resetConnectionState(true)
                    val authToken = activity.authToken
                    if (authToken != null) {
                        activity.showProfileSetup(authToken, false)
                    }
                } else if (pendingLink != null) {
                    activity.showPendingLink()
                    activity.processPendingActions()
                } else if (!currentFromRestore) {
                    if (activity.binding.mainPanel.visibility == 0) {
                        activity.showMainScreen()
                    } else {
                        activity.resetConnectionState(true)
                    }
                } else {
                    activity.showMainScreen()
                }
                // A remembered playlist id is cleared before it is opened, so it is used at most
                // once. For example, "channel:news" opens the channel whose slug is "news". For
                // "private:", the JSON after the first colon is parsed into an occupant, and a
                // parse failure is skipped silently.
                if (pendingLink == null && activity.sessionReady) {
                    if (activity.profile?.profileCompleted == true) {
                        activity.currentPlaylistId?.let { playlistId ->
                            activity.currentPlaylistId = null
                            if (playlistId == "broadcast") {
                                activity.openBroadcast()
                            } else if (playlistId == "private-list") {
                                activity.openPrivateList()
                            } else if (playlistId.startsWith("channel:")) {
                                val channelKey = playlistId.substringAfter(":", playlistId)
                                activity.channelList.firstOrNull { it.slug == channelKey }?.let { config ->
                                    activity.openChannel(config)
                                }
                            } else if (playlistId.startsWith("private:")) {
                                runCatching {
                                    val catVal = playlistId.substringAfter(":", playlistId)
                                    ChannelUtils.parseOccupant(JSONObject(catVal))
                                }.getOrNull()?.let { partnerProfile ->
                                    activity.openPrivateChat(partnerProfile, false)
                                }
                            }
                        }
                    }
                }
                // These queues run on every accepted-policy path, so processPendingActions runs
                // twice when a pending link was present.
                activity.processPendingActions()
                activity.processPendingMessages()
                activity.processPendingAlerts()
                // UiRefreshTask is launched in lifecycleScope and not awaited. This job finishes
                // without waiting for it, and the refresh follows the activity lifecycle rather
                // than the passed scope.
                activity.lifecycleScope.launch {
                    UiRefreshTask(
                        currentRequestId,
                        null,
                        currentAuthToken,
                        activity
                    ).invoke(this)
                }
            }
        } else {
            // A stale success returns here because there is no exception. A stale failure returns
            // on the next check.
            val err = resultValue.exceptionOrNull() ?: return
            if (currentRequestId != activity.retryCount2) return
            activity.connecting = false
            activity.updateConnectionBar()
            // Plain cancellation ends silently after the connection bar update. A timeout is
            // handled like any other error.
            if (err !is CancellationException || err is TimeoutCancellationException) {
                activity.lState.reset()
                // If handleSessionError returns true, the error is already handled and nothing
                // further is shown.
                // A 401 is left to the branch below, which drops the stored session and signs out.
                if ((err !is HttpException || err.errorCode != 401) && activity.handleSessionError(err)) return
                // Timeouts and all non-401 errors not handled by handleSessionError show the retry
                // banner and leave the stored session in place.
                if (err !is HttpException || err.errorCode != 401) {
                    activity.showErrorBanner(
                        "Belum dapat terhubung. Profil terakhir tetap tersimpan; ketuk Sibaruga untuk mencoba lagi."
                    )
                } else {
                    // On 401, ErrorRecoveryTask completes on the IO dispatcher before the views,
                    // settings, token and profile are cleared and the login screen is shown.
                    withContext(Dispatchers.IO) {
                        ErrorRecoveryTask(activity).invoke(this)
                    }
                    activity.clearSessionViews()
                    activity.settings.clear()
                    activity.authToken = null
                    activity.profile = null
                    activity.sessionReady = false
                    activity.resetConnectionState(true)
                    // The expired sign-in ends (accessToken too) with its message.
                    SessionExpiredTask(currentAuthToken, activity).run()
                    activity.showLoginScreen()
                }
            }
        }
    }
}
