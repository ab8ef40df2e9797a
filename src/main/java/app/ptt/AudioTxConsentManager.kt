package app.ptt

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleCoroutineScope
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.cyvivan.sibaruga.pttapp.R
import org.json.JSONException
import org.json.JSONObject
import java.util.LinkedHashSet

/**
 * Persetujuan pengaturan audio TX: dialog permintaan dan izin,
 * serta sinkronisasi status sesi dari server.
 */
class AudioTxConsentManager(
    val activity: AppCompatActivity,
    val lifecycleScope: LifecycleCoroutineScope,
    val accountSource: () -> String,
    val sessionSource: () -> TxAudioIdentity?,
    val enabledSource: () -> Boolean,
    @JvmField
    val messageSink: (String) -> Unit,
    val channelSource: () -> String,
) {
    /**
     * Kept to compare account, slug and epoch against sessionSource(); any difference resets all
     * state.
     */
    var currentSession: TxAudioIdentity? = null
    var syncJob: Job? = null
    var syncActive = false
    var pendingSyncJob: Job? = null
    var requestJob: Job? = null
    @JvmField
    var pendingSessionId: String? = null
    @JvmField
    var pendingDialog: AlertDialog? = null
    @JvmField
    var consentDialog: AlertDialog? = null
    @JvmField
    var consentDialogSessionId: String? = null
    @JvmField
    var poller: FetchPoller? = null
    var stopped = false
    var expiryNotified = false
    var timeoutTask: DispatchTask? = null
    @JvmField
    var dismissTask: Runnable? = null
    @JvmField
    var actorDisplayName = "Pengguna"
    @JvmField
    val mainHandler = Handler(Looper.getMainLooper())

    /**
     * The provider passed as accountSource, under the name the Java request tasks read it by: it
     * gives the activity's ApiClient (ComponentFactory kind 18), which they call with the session
     * token.
     */
    @JvmField
    val accountFlow: () -> Any? = accountSource

    // Kunci "id:status" yang sudah ditangani, dibatasi 64 entri terakhir.
    val handledKeys = LinkedHashSet<String>()

    fun resetPendingState() {
        timeoutTask?.let(mainHandler::removeCallbacks)
        timeoutTask = null
        // Captured before the fields are cleared so the server-side end still gets the id and
        // session.
        val sessionId = pendingSessionId
        val session = currentSession
        val activePoller = poller
        if (activePoller != null) {
            activePoller.stopped = true
            activePoller.handler.removeCallbacks(activePoller.pollTask)
            activePoller.pendingItems.clear()
            activePoller.pollJob?.cancel()
            activePoller.pollJob = null
        }
        poller = null
        requestJob?.cancel()
        requestJob = null
        val dialog = pendingDialog
        pendingDialog = null
        pendingSessionId = null
        dialog?.dismiss()
        // Only ends on the server when a request was pending for a known session.
        if (sessionId != null && session != null) endSessionOnServer(session, sessionId)
    }

    fun refreshSession() {
        val next = sessionSource()
        if (currentSession?.account != next?.account ||
            currentSession?.slug != next?.slug ||
            currentSession?.epoch != next?.epoch
        ) {
            resetAll()
            currentSession = next
            if (next != null) syncSession()
        }
    }

    /**
     * Compares with sessionSource() rather than currentSession, so a channel or account switch not
     * yet seen by refreshSession() still counts as stale.
     */
    fun isSessionCurrent(session: TxAudioIdentity): Boolean {
        if (stopped) return false
        val current = sessionSource()
        return current?.account == session.account &&
            current.slug == session.slug &&
            current.epoch == session.epoch
    }

    fun endSessionOnServer(session: TxAudioIdentity, sessionId: String) {
        lifecycleScope.launch {
            ConfigFetchJob(session, sessionId).invoke()
        }
    }

    fun syncSession() {
        if (stopped) return
        // If there is no session, or it differs from currentSession, refreshSession() resets state
        // instead of syncing.
        val session = sessionSource() ?: return refreshSession()
        if (currentSession?.account != session.account ||
            currentSession?.slug != session.slug ||
            currentSession?.epoch != session.epoch
        ) {
            return refreshSession()
        }
        // The flag is set even when a fetch is already running; only one sync job runs at a time.
        syncActive = true
        if (syncJob?.isActive == true) return
        syncJob = lifecycleScope.launch {
            pollJson(this@AudioTxConsentManager, session)
        }
    }

    fun resetAll() {
        syncJob?.cancel()
        syncJob = null
        pendingSyncJob?.cancel()
        pendingSyncJob = null
        syncActive = false
        expiryNotified = false
        timeoutTask?.let(mainHandler::removeCallbacks)
        timeoutTask = null
        dismissTask?.let(mainHandler::removeCallbacks)
        dismissTask = null
        resetPendingState()
        consentDialog?.dismiss()
        consentDialog = null
        consentDialogSessionId = null
        handledKeys.clear()
    }

    fun showAlert(title: String, message: String) {
        if (!enabledSource() || activity.isFinishing) {
            messageSink(message)
            return
        }
        MaterialAlertDialogBuilder(activity, R.style.ThemeOverlay_Sibaruga_Dialog)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton("TUTUP", null)
            .show()
    }

    @Throws(JSONException::class)
    fun showActiveGrantDialog(session: TxAudioIdentity, grant: JSONObject) {
        val sessionId = grant.getString("id")
        val dialog = MaterialAlertDialogBuilder(activity, R.style.ThemeOverlay_Sibaruga_Dialog)
            .setTitle("Izin audio TX aktif")
            .setMessage("${grant.optString("actorName", "Pengguna")} dapat mengatur audio TX Anda sampai sesi berakhir. Parameter terakhir tetap tersimpan.")
            .setPositiveButton("CABUT IZIN", RevokeGrantListener(this, session, sessionId))
            .setNegativeButton("TUTUP", null)
            .create()
        consentDialogSessionId = sessionId
        consentDialog = dialog
        val dismissTask = Ref.ObjectRef<Runnable>()
        dialog.setOnDismissListener(DialogDismissListener(dismissTask, this, dialog, 1))
        dialog.show()
        // Waktu server diperkirakan dari elapsedRealtime sejak sinkronisasi terakhir.
        val elapsedRealtime = SystemClock.elapsedRealtime()
        val clock = ServerClock.state
        val serverNowMs = synchronized(clock) {
            (clock.serverTimeMs as Long?)?.let { it + elapsedRealtime - clock.elapsedAtSync }
        }
        val nowMs = serverNowMs ?: System.currentTimeMillis()
        val expiresAtMs = ServerTimestamps.parseMillis(grant.optString("expiresAt"))
        // A missing expiresAt leaves 0 ms, clamped to 1. The +100 posts the dismissal between 101
        // ms and 600,101 ms later.
        val remainingMs = ((expiresAtMs ?: nowMs) - nowMs).coerceIn(1L, 600_001L)
        val task = DismissDialogRunnable(dialog, this, 1)
        dismissTask.element = task
        this.dismissTask = task
        mainHandler.postDelayed(task, remainingMs + 100)
    }

    fun scheduleExpiry(session: TxAudioIdentity, expiresAt: String, onExpired: () -> Unit) {
        // Replaces any earlier expiry task, so only one is pending.
        timeoutTask?.let(mainHandler::removeCallbacks)
        val elapsedRealtime = SystemClock.elapsedRealtime()
        val clock = ServerClock.state
        val serverNowMs = synchronized(clock) {
            (clock.serverTimeMs as Long?)?.let { it + elapsedRealtime - clock.elapsedAtSync }
        }
        val nowMs = serverNowMs ?: System.currentTimeMillis()
        val expiresAtMs = ServerTimestamps.parseMillis(expiresAt)
        // A missing or unparsable expiresAt gives 60 s. Example: 90,000 ms left runs onExpired
        // after 90,100 ms.
        val remainingMs = ((expiresAtMs ?: (60_000 + nowMs)) - nowMs).coerceIn(1L, 600_001L)
        val task = DispatchTask(this, session, onExpired, 1)
        mainHandler.postDelayed(task, remainingMs + 100)
        timeoutTask = task
    }

    /** Menjalankan [block] di IO selama sesi akun/CH tidak berubah sebelum maupun sesudahnya. */
    suspend fun <T> runInSession(session: TxAudioIdentity, block: () -> T): T {
        // Checked on both sides of the IO call; a change during block() discards its result with
        // an exception.
        if (!isSessionCurrent(session)) throw IllegalStateException("Sesi akun atau CH berubah.")
        val result = withContext(Dispatchers.IO) { block() }
        if (!isSessionCurrent(session)) throw IllegalStateException("Sesi akun atau CH berubah.")
        return result
    }

    fun audioTxErrorMessage(exception: Exception): String =
        when ((exception as? HttpException)?.message) {
            "settings_changed_reload" -> "Setelan telah diubah dari tempat lain. Tekan MUAT ULANG agar perubahan terbaru tetap terjaga."
            "permission_denied" -> "Role Anda tidak memiliki izin setting audio TX ini."
            "audio_tx_self_requires_technical_role" -> "Pengaturan sendiri memerlukan role TIM TEKHNIS atau admin."
            "audio_tx_session_busy" -> "Pengguna atau akun Anda masih memiliki sesi pengaturan audio TX aktif."
            "audio_tx_request_cooldown" -> "Tunggu 30 detik sebelum meminta persetujuan lagi."
            "audio_tx_same_channel_required" -> "Kedua pengguna harus berada pada sesi CH yang sama."
            "audio_tx_receiver_unavailable" -> "Pengguna belum siap menerima persetujuan. Minta membuka Sibaruga terlebih dahulu."
            "audio_tx_client_update_required" -> "Pengguna perlu memperbarui APK untuk menggunakan fitur ini."
            "audio_tx_session_expired", "audio_tx_session_changed", "audio_tx_consent_required" -> "Izin setting audio TX tidak aktif. Minta persetujuan kembali."
            "audio_tx_settings_changed_reload" -> "Setelan telah diubah dari tempat lain. Tekan MUAT ULANG agar perubahan terbaru tetap terjaga."
            "audio_tx_permission_denied" -> "Role Anda tidak memiliki izin setting audio TX ini."
            else -> exception.message ?: "Pengaturan audio TX belum dapat diproses."
        }

    @Throws(JSONException::class)
    fun handleSessionsResponse(session: TxAudioIdentity, response: JSONObject) {
        val sessions = response.optJSONArray("sessions") ?: return
        // Null entries in the array are skipped.
        val items = buildList<JSONObject> { repeat(sessions.length()) { add(sessions.optJSONObject(it) ?: return@repeat) } }
        val pendingSessionId = pendingSessionId
        if (pendingSessionId != null) {
            val latest = items.firstOrNull { it.optString("id") == pendingSessionId }
            when (latest?.optString("status")) {
                "pending" -> Unit
                "granted" -> {
                    // Repeated syncs while granted launch the follow-up only once.
                    if (poller == null && requestJob?.isActive != true) {
                        val sessionId = latest!!.getString("id")
                        requestJob = lifecycleScope.launch {
                            AudioTxDialogTask(this@AudioTxConsentManager, session, sessionId, latest).run()
                        }
                    }
                }
                else -> {
                    resetPendingState()
                    showAlert(
                        "Persetujuan audio TX",
                        if (latest?.optString("status") == "declined") "$actorDisplayName belum bersedia."
                        else "Sesi pengaturan audio TX telah berakhir atau izinnya dicabut.",
                    )
                }
            }
        }

        if (!enabledSource()) return
        // Only requests aimed at this account by someone else, still pending or granted.
        val active = items.firstOrNull {
            it.optString("targetId") == session.account &&
                it.optString("actorId") != session.account &&
                it.optString("status") in setOf("pending", "granted")
        }
        // A dialog for a session that is no longer the active one is closed.
        if (consentDialog != null && active?.optString("id") != consentDialogSessionId) {
            consentDialog?.dismiss()
            consentDialog = null
            consentDialogSessionId = null
        }
        if (active == null) {
            // The "nothing active" alert is shown only once per expiryNotified flag.
            if (expiryNotified) {
                expiryNotified = false
                showAlert("Izin setting audio TX", "Tidak ada permintaan atau izin pengaturan dari pengguna lain yang aktif.")
            }
            return
        }
        expiryNotified = false
        val statusKey = "${active.getString("id")}:${active.getString("status")}"
        // While a consent dialog is open, no second dialog is stacked.
        if (consentDialog != null || !handledKeys.add(statusKey)) return
        // Insertion order makes first() the oldest key, so the set keeps the newest 64.
        while (handledKeys.size > 64) handledKeys.remove(handledKeys.first())
        // A granted session shows the revoke dialog instead of the consent prompt.
        if (active.getString("status") != "pending") {
            showActiveGrantDialog(session, active)
            return
        }

        val sessionId = active.getString("id")
        val dialog = MaterialAlertDialogBuilder(activity, R.style.ThemeOverlay_Sibaruga_Dialog)
            .setTitle("Persetujuan SETTING AUDIO TX")
            .setMessage(
                "${active.optString("actorName", "Pengguna")} ingin mengatur audio TX Anda di CH ini.\n\n" +
                    "Jika setuju, mode otomatis AGC mikrofon bawaan/jack dan kompresor USB/OTG diaktifkan agar perubahan langsung diterapkan. " +
                    "Parameter tersimpan per-user seperti web admin. Izin berlaku maksimal 10 menit dan dapat Anda cabut.",
            )
            .setPositiveButton("SETUJU", null)
            .setNegativeButton("BELUM BERSEDIA", null)
            .create()
        consentDialogSessionId = sessionId
        consentDialog = dialog
        val dismissTask = Ref.ObjectRef<Runnable>()
        dialog.setOnDismissListener(DialogDismissListener(dismissTask, this, dialog, 0))

        // Tombol dinonaktifkan selama tanggapan dikirim ke server.
        fun respond(grant: Boolean) {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled = false
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).isEnabled = false
            dialog.setCancelable(false)
            lifecycleScope.launch {
                DialogActionCoroutine(this@AudioTxConsentManager, session, grant, dialog, sessionId).invoke()
            }
        }

        // Back or tapping outside counts as a decline.
        dialog.setOnCancelListener { respond(false) }
        dialog.show()
        // Buttons exist only after show(). Replacing the listener keeps the dialog open until the
        // server replies.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
            respond(true)
        }
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener { respond(false) }
        val elapsedRealtime = SystemClock.elapsedRealtime()
        val clock = ServerClock.state
        val serverNowMs = synchronized(clock) {
            (clock.serverTimeMs as Long?)?.let { it + elapsedRealtime - clock.elapsedAtSync }
        }
        val nowMs = serverNowMs ?: System.currentTimeMillis()
        val expiresAtMs = ServerTimestamps.parseMillis(active.optString("expiresAt"))
        // Consent prompts are capped at 60,001 ms, so dismissal happens at most 60,101 ms later.
        // Grants are capped at ten times that.
        val remainingMs = ((expiresAtMs ?: nowMs) - nowMs).coerceIn(1L, 60_001L)
        val task = DismissDialogRunnable(dialog, this, 0)
        dismissTask.element = task
        this.dismissTask = task
        mainHandler.postDelayed(task, remainingMs + 100)
    }

    @Throws(JSONException::class)
    fun showPendingRequestDialog(session: TxAudioIdentity, request: JSONObject) {
        val sessionId = request.getString("id")
        val dialog = MaterialAlertDialogBuilder(activity, R.style.ThemeOverlay_Sibaruga_Dialog)
            .setTitle("SETTING AUDIO TX \u00b7 $actorDisplayName")
            .setMessage("Menunggu persetujuan $actorDisplayName. Permintaan berlaku 60 detik.")
            .setNegativeButton("BATAL", null)
            .create()
        pendingDialog = dialog
        dialog.setOnDismissListener(PendingDismissListener(this, dialog, session, sessionId, 3))
        dialog.show()
        // On expiry the pending request is handled by PendingExpiredCallback, 60 s by default when
        // expiresAt is absent.
        scheduleExpiry(session, request.optString("expiresAt"), PendingExpiredCallback(this, sessionId, 0))
    }

    /** The member form of [runInSession] that SettingsListener, PollJsonJob and DialogActionCoroutine call. */
    suspend fun awaitWithSessionCheck(session: TxAudioIdentity, block: () -> Any?): Any? =
        runInSession(session, block)

    // The static forms in which the other files call these members.
    companion object {
        @JvmStatic
        suspend fun awaitWithSessionCheck(manager: AudioTxConsentManager, session: TxAudioIdentity, block: () -> Any?): Any? =
            manager.runInSession(session, block)

        @JvmStatic
        fun audioTxErrorMessage(manager: AudioTxConsentManager, exception: Exception): String =
            manager.audioTxErrorMessage(exception)

        @JvmStatic
        fun showPendingRequestDialog(manager: AudioTxConsentManager, session: TxAudioIdentity, request: JSONObject) =
            manager.showPendingRequestDialog(session, request)

        /**
         * The answer to a consent prompt (SETUJU or BELUM BERSEDIA; cancelling the prompt declines):
         * both buttons are disabled while the decision is sent, then the prompt closes and the
         * sessions are synced again. The callers hand over the prompt's session in an untyped slot;
         * it must be the TxAudioIdentity of the prompt.
         */
        @JvmStatic
        fun respondToConsent(dialog: AlertDialog, manager: AudioTxConsentManager, session: Any, sessionId: String, grant: Boolean) {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE)?.isEnabled = false
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE)?.isEnabled = false
            manager.lifecycleScope.launch {
                DialogActionCoroutine(manager, session as TxAudioIdentity, grant, dialog, sessionId).invoke()
            }
        }
    }

    /** Closes the audio TX session sessionId on the server (POST .../close); a failed close is dropped. */
    inner class ConfigFetchJob(private val session: TxAudioIdentity, private val sessionId: String) {
        suspend fun invoke() {
            runCatching {
                withContext(Dispatchers.IO) { AudioTxControlSupplier(this@AudioTxConsentManager, session, sessionId, 0).invoke() }
            }
        }
    }

    /**
     * Loads the audio TX sessions again on the user's request (the "Izin setting audio TX" entry,
     * PageActionHandler 1); with expiryNotified set, an empty answer is reported.
     */
    fun reload() = syncSession()
}
