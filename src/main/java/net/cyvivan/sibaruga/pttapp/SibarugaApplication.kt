/*
 * Sets up the application per process. The speech process returns at once. The main process
 * registers activity visibility tracking, a preference listener and a non-exported receiver for
 * two visibility actions. All remaining processes then set the shared chat defaults from stored
 * cooldown state and hash the app's signing certificates. Firebase, App Check with the Play
 * Integrity provider, the request log file and the token cache are set up only when the package
 * name and every signer hash match the expected values.
 */
package net.cyvivan.sibaruga.pttapp

import app.connection.SessionHelper
import app.ptt.ActivityVisibilityTracker
import app.ptt.ChannelUtils
import app.ptt.ChatDefaults
import app.ptt.MultiCaseAction
import app.ptt.RequestLogger
import app.ptt.TokenHolder
import app.receiver.PttStateReceiver

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Build
import android.os.Process

import java.io.File
import java.security.MessageDigest
import androidx.core.content.ContextCompat
import com.google.firebase.FirebaseApp
import app.appcheck.AppCheckManager
import app.appcheck.PlayIntegrityProvider

class SibarugaApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        // Any lookup error leaves the name null, which only fails the speech check below.
        val process = try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                getProcessName()
            } else {
                val am = getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
                am?.runningAppProcesses?.firstOrNull { it.pid == Process.myPid() }?.processName
            }
        } catch (_: Throwable) { null }
        if (process == "$packageName:speech") return
        val am = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Looked up again to decide the main-process-only registrations; the process named exactly
        // as the package is the main one.
        val processName = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            getProcessName()
        } else {
            am.runningAppProcesses?.firstOrNull { it.pid == Process.myPid() }?.processName
        }
        if (processName == packageName) {
            ActivityVisibilityTracker.app = this
            registerActivityLifecycleCallbacks(ActivityVisibilityTracker.INSTANCE)
            getSharedPreferences("platform", MODE_PRIVATE)
                .registerOnSharedPreferenceChangeListener(ActivityVisibilityTracker.callbacks)
            // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from within this app.
            ContextCompat.registerReceiver(
                this,
                PttStateReceiver(1, this),
                IntentFilter("net.cyvivan.sibaruga.REQUEST_APP_VISIBILITY").apply {
                    addAction("net.cyvivan.sibaruga.DISABLE_FLOATING_PTT")
                },
                ContextCompat.RECEIVER_NOT_EXPORTED
            )
        }

        val prefs = getSharedPreferences("action_cooldowns", MODE_PRIVATE)
        // Runs in every non-speech process; the stored state is passed as null when nothing was
        // saved.
        ChatDefaults.defaultOptions = SessionHelper(MultiCaseAction(5, prefs), prefs.getString("state", null), 1)
        // Any exception during package lookup or hashing yields false.
        val verified = runCatching {
            val pm = packageManager
            val signers = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                pm.getPackageInfo(packageName, PackageManager.GET_SIGNING_CERTIFICATES)
                    .signingInfo?.apkContentsSigners ?: emptyArray()
            } else {
                @Suppress("DEPRECATION")
                pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures ?: emptyArray()
            }
            val digest = MessageDigest.getInstance("SHA-256")
            // Hashes each signer's certificate bytes to 64 uppercase hex characters; ChannelUtils
            // receives them joined with commas.
            val sha256s = signers.map { digest.digest(it.toByteArray()).joinToString("") { byte -> "%02X".format(byte) } }
            ChannelUtils.appPackageName = packageName
            ChannelUtils.signerSha256 = sha256s.joinToString(",")
            // Only builds under the expected package, signed with the expected certificates, are trusted
            val expectedSigners = "7A2F6236480148378202BDBADA678470CC7B88F82A05AFB185A011AD27F6ED66".split(',').toSet()
            // Every signer must match and an empty list fails, so one unknown extra signer rejects
            // the build.
            packageName == "net.cyvivan.sibaruga.pttapp" && sha256s.isNotEmpty() && sha256s.all { it in expectedSigners }
        }.getOrDefault(false)
        // Stored even when false, so other code can read the outcome.
        ChannelUtils.integrityVerified = verified
        if (verified) {
            FirebaseApp.initializeApp(this)
            val appCheck = FirebaseApp.getInstance().get(AppCheckManager::class.java) as AppCheckManager
            appCheck.firebaseApp.isDataCollectionDefaultEnabled()
            appCheck.provider = appCheck.firebaseApp.get(PlayIntegrityProvider::class.java) as PlayIntegrityProvider
            val process = am.runningAppProcesses?.firstOrNull { it.pid == Process.myPid() }?.processName.orEmpty()
            // Processes whose name ends in :audio log to a different file from all other
            // processes.
            RequestLogger.logDir = File(filesDir, if (process.endsWith(":audio")) "join-timings-audio.json" else "join-timings-ui.json")
            TokenHolder.tokenCache.acquire()
        }
    }
}
