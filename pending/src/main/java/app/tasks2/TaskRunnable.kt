/*
 * Runs one of several unrelated jobs picked by an integer key, each casting the shared target to
 * the type that job expects, so a key paired with the wrong target fails with a cast error. The
 * font job fetches a font result, builds an emoji MetadataRepo from it, and reports success or
 * failure to a callback read under target.lock before calling finish. The audio start job builds a
 * controller matched to the SDK level, copies the holder's settings onto it, stores it on the
 * holder and starts its scanner. Every key without its own branch stops the controller passed as
 * target, choosing steps by its state ordinal.
 */
package app.tasks2

import android.graphics.Typeface
import android.media.AudioManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Trace
import androidx.lifecycle.W_2
import app.audio.AudioDeviceChangeForwarder
import app.audio.AudioSwitchHolder
import app.audiodevices.FocusRequestDelegate
import app.audiodevices.LegacyFocusDelegate
import app.audioswitch.AudioDeviceManager
import app.audioswitch.AudioSwitchController
import app.audioswitch.AudioSwitchFocusManager
import app.audioswitch.AudioSwitchState
import app.audioswitch.LegacyAudioSwitch
import androidx.core.graphics.TypefaceCompatUtil
import app.textfield.AutoCompleteDropdown
import app.textfield.DropdownMenuHolder
import androidx.core.graphics.TypefaceCompat
import com.google.android.material.textfield.TextInputLayout
import java.nio.ByteBuffer
import androidx.emoji2.text.MetadataRepo

/**
 * key selects the job and target is the object it acts on; only the stop branch accepts a null
 * target, every other branch casts it to a non-null type.
 */
class TaskRunnable(@JvmField val key: Int, @JvmField val target: Any?) : Runnable {
    companion object {
        /**
         * Keys 0 to 4 each have a branch; any other key, for example 5, goes to the stop branch.
         */
        private const val KEY_DOWNLOAD = 0
        private const val UPDATE_POPUP_STATE_METHOD = 1
        private const val UPDATE_POPUP_STATE_HOLDER = 2
        private const val REQUEST_LAYOUT = 3
        private const val START_AUDIO_SWITCH = 4
    }

    override fun run() {
        when (key) {
            KEY_DOWNLOAD -> {
                target as DownloadAction
                // If the callback is already null, the job returns before fetching anything and
                // finish is not called.
                synchronized(target.lock) {
                    if (target.callback == null) {
                        return
                    }
                }
                try {
                    val result = target.fetchResult()
                    val resultCode = result.resultCode

                    // For result code 2 the block only takes and releases the lock; the nonzero
                    // check below still throws for it.
                    if (resultCode == 2) {
                        synchronized(target.lock) {
                        }
                    }

                    // Any nonzero code becomes an exception caught below, so the callback receives
                    // onFailed rather than onLoaded.
                    if (resultCode != 0) {
                        throw RuntimeException("fetchFonts result is not OK. (${resultCode})")
                    }

                    // loaded is the MetadataRepo returned as the last expression of the inner try
                    // block.
                    val loaded = try {
                        Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface")
                        val fonts = arrayOf(result)
                        // Each beginSection is matched by an endSection in a finally, so the
                        // nested trace sections close in reverse order even when a step throws.
                        Trace.beginSection("TypefaceCompat.createFromFontInfo")
                        val typeface: Typeface? = try {
                            TypefaceCompat.createFromFontInfo(target.context, null, fonts, 0)
                        } finally {
                            Trace.endSection()
                        }
                        // The font file at result.uri is memory-mapped; if either the mapping or
                        // the typeface is null, the job fails with "Unable to open file."
                        val buffer: ByteBuffer? = TypefaceCompatUtil.mmap(target.context, null, result.uri)

                        if (buffer == null || typeface == null) {
                            throw RuntimeException("Unable to open file.")
                        }

                        try {
                            Trace.beginSection("EmojiCompat.MetadataRepo.create")
                            MetadataRepo.create(typeface, buffer)
                        } finally {
                            Trace.endSection()
                        }
                    } finally {
                        Trace.endSection()
                    }

                    // The callback is read again under the lock because it may have been cleared
                    // while loading; a null callback is skipped.
                    synchronized(target.lock) {
                        target.callback?.onLoaded(loaded)
                    }

                    target.finish()
                    return

                } catch (t: Throwable) {
                    synchronized(target.lock) {
                        target.callback?.onFailed(t)
                    }
                    target.finish()
                }
            }

            UPDATE_POPUP_STATE_METHOD -> (target as DropdownMenuHolder).updatePopupState(true)
            UPDATE_POPUP_STATE_HOLDER -> {
                target as AutoCompleteDropdown
                // The showing flag is read once, so the update call and the stored field both get
                // the same value.
                val isPopupShowing = target.dropdownView.isPopupShowing
                target.updatePopupState(isPopupShowing)
                target.popupShowing = isPopupShowing
            }
            // The !! throws a NullPointerException if the layout has no edit text.
            REQUEST_LAYOUT -> (target as TextInputLayout).editText!!.requestLayout()

            START_AUDIO_SWITCH -> {
                target as AudioSwitchHolder
                val sdkInt = Build.VERSION.SDK_INT
                val context = target.context
                // Reading value on the Lazy creates the listener on first access and reuses it
                // afterwards.
                val audioFocusChangeListener =
                    (target.audioFocusChangeListenerProvider as Lazy<*>).value as AudioManager.OnAudioFocusChangeListener
                // The holder's own list is used when set; the shared default list is used only
                // when it is null.
                val preferredDeviceList = target.preferredDeviceList
                    ?: (AudioSwitchHolder.defaultPreferredDevices as Lazy<*>).value as List<*>
                // Example: SDK 30 gets a LegacyFocusDelegate with final argument 0, SDK 31 or
                // higher gets a FocusRequestDelegate with 1, and anything below 23 gets a
                // LegacyAudioSwitch.
                val audioSwitch: AudioSwitchController = when {
                    sdkInt >= 31 -> {
                        val logger = W_2(3)
                        // "audio" is the system service name for the AudioManager.
                        val audioManager = context.getSystemService("audio") as AudioManager
                        val deviceManager = AudioDeviceManager(context, logger, audioManager, audioFocusChangeListener)
                        val handler = Handler(Looper.getMainLooper())
                        val deviceScanner = FocusRequestDelegate(audioManager, handler, logger)
                        AudioSwitchFocusManager(
                            context,
                            audioFocusChangeListener,
                            deviceScanner,
                            logger,
                            preferredDeviceList,
                            deviceManager,
                            1
                        )
                    }
                    sdkInt >= 23 -> {
                        val logger = W_2(3)
                        val audioManager = context.getSystemService("audio") as AudioManager
                        val deviceManager = AudioDeviceManager(context, logger, audioManager, audioFocusChangeListener)
                        val handler = Handler(Looper.getMainLooper())
                        val deviceScanner = LegacyFocusDelegate(audioManager, handler)
                        AudioSwitchFocusManager(
                            context,
                            audioFocusChangeListener,
                            deviceScanner,
                            logger,
                            preferredDeviceList,
                            deviceManager,
                            0
                        )
                    }
                    else -> LegacyAudioSwitch(
                        context,
                        audioFocusChangeListener,
                        preferredDeviceList
                    )
                }
                // The holder's mode and device settings are copied onto the controller before it
                // is stored and started.
                audioSwitch.focusMode = target.focusMode
                val deviceManager = audioSwitch.deviceManager
                deviceManager.audioMode = target.audioMode
                deviceManager.microphoneMute = target.microphoneMute
                deviceManager.speakerphoneOn = target.speakerphoneOn
                deviceManager.bluetoothScoOn = target.bluetoothScoOn
                deviceManager.bluetoothRequired = target.bluetoothRequired
                target.controller = audioSwitch
                val deviceChangeForwarder =
                    (target.deviceChangeForwarderProvider as Lazy<*>).value as AudioDeviceChangeForwarder
                audioSwitch.deviceChangeListener = deviceChangeForwarder
                // Only a STOPPED controller starts its scanner and moves to STARTED; any other
                // state just logs a warning, and refreshDevices runs in both cases.
                when (audioSwitch.state) {
                    AudioSwitchState.STOPPED -> {
                        audioSwitch.deviceScanner.start(audioSwitch)
                        audioSwitch.state = AudioSwitchState.STARTED
                    }
                    else -> audioSwitch.logger.warn(
                        "AudioSwitch",
                        "Redundant start() invocation while already in the started or activated state"
                    )
                }
                audioSwitch.refreshDevices()
            }

            else -> {
                // A null target makes the stop job do nothing.
                val audioSwitch = target as AudioSwitchController?
                if (audioSwitch != null) {
                    // The steps depend on the state's ordinal: 0 stops at once, 1 first releases
                    // focus and restores audio, 2 only warns, and any other ordinal does nothing.
                    val ordinal = audioSwitch.state.ordinal
                    val deviceScanner = audioSwitch.deviceScanner
                    when (ordinal) {
                        0 -> {
                            deviceScanner.stop()
                            audioSwitch.deviceChangeListener = null
                            audioSwitch.state = AudioSwitchState.STOPPED
                        }
                        1 -> {
                            // Activated: release focus and restore the saved audio settings before stopping
                            if (audioSwitch.state.ordinal == 1) {
                                audioSwitch.releaseFocus()
                                val deviceManager = audioSwitch.deviceManager
                                val audioManager = deviceManager.audioManager
                                // Mode, microphone mute and speakerphone are set back to the
                                // original values the device manager saved.
                                audioManager.mode = deviceManager.originalAudioMode
                                audioManager.isMicrophoneMute = deviceManager.originalMicrophoneMute
                                deviceManager.restoreSpeakerphone(deviceManager.originalSpeakerphone)
                                // On API 26 and above focus is abandoned through the stored
                                // request, which is then cleared; older levels abandon it through
                                // the listener.
                                if (Build.VERSION.SDK_INT >= 26) {
                                    val audioFocusRequest = deviceManager.audioFocusRequest
                                    if (audioFocusRequest != null) {
                                        audioManager.abandonAudioFocusRequest(audioFocusRequest)
                                    }
                                    deviceManager.audioFocusRequest = null
                                } else {
                                    audioManager.abandonAudioFocus(deviceManager.audioFocusChangeListener)
                                }
                                // This STARTED state is overwritten with STOPPED a few lines
                                // below.
                                audioSwitch.state = AudioSwitchState.STARTED
                            }
                            // After the release steps, the same stop sequence as ordinal 0
                            // follows: stop the scanner, drop the listener, mark the controller
                            // STOPPED.
                            deviceScanner.stop()
                            audioSwitch.deviceChangeListener = null
                            audioSwitch.state = AudioSwitchState.STOPPED
                        }
                        2 -> audioSwitch.logger.warn(
                            "AudioSwitch",
                            "Redundant stop() invocation while already in the stopped state"
                        )
                    }
                }
            }
        }
    }
}
