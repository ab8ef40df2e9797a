/*
 * Runs captured PCM through an effect chain in place and copies a gain-scaled 16-bit mono or
 * stereo version into a ring of chunks held by a KaraokeMonitor bound to the preferred output
 * device. process converts each frame to floats, applies EffectProcessor, writes the result back
 * and then feeds the monitor, unless transmit monitoring is on, in which case monitorTransmit
 * feeds the final transmit buffer instead. feedCapture writes the ring, rebuilding the monitor
 * when the rate or channel count changes and waking waiters after each chunk. An error closes the
 * processor first, so later calls do nothing, and then posts the message to the main thread.
 */
package app.ptt

import android.content.Context
import android.media.AudioManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import app.receiver.DeviceChangeCallback
import net.cyvivan.sibaruga.pttapp.PttAudioService
import java.nio.ByteBuffer
import java.nio.ByteOrder

/** Applies karaoke effects to device PCM and feeds a monitor track on the wired or USB-C output. */
class KaraokeProcessor(service: PttAudioService, val listener: ActionHandler3) : AutoCloseable {
    private val audioManager = service.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    /**
     * Chosen once at construction; the init check rejects a null result, and each KaraokeMonitor
     * is built on this device.
     */
    private val routedDevice = ChannelUtils.findPreferredAudioDevice(audioManager)
    private val handler = Handler(Looper.getMainLooper())
    private val effectChain = EffectProcessor()
    /**
     * Scratch space for one frame; its eight slots match the 1..8 channel range that process
     * accepts.
     */
    private val frameBuffer = FloatArray(8)
    private val deviceCallback = DeviceChangeCallback(1, this)
    /**
     * Set once by close and checked by reportError, process, monitorTransmit and close, which
     * makes close and error reporting one-shot.
     */
    @Volatile private var closed = false
    @Volatile var config = KaraokeSettings(80, 0, 0, 15, 28, 0, false)
    private var captureBuffer: KaraokeMonitor? = null
    private var sampleRate = 0
    private var channelCount = 0
    /**
     * True once a buffer has been processed or monitored, so releaseBuffer can skip work when
     * nothing ran.
     */
    private var active = false

    init {
        // Throws IllegalArgumentException below API 23, which the device callback needs, when no
        // preferred device was found, or when the output check fails; no callback is registered in
        // those cases.
        require(Build.VERSION.SDK_INT >= 23 && routedDevice != null && ChannelUtils.isSpeakerOnlyOutput(audioManager)) {
            "Karaoke memerlukan headset jack atau USB Type-C. Soundcard USB/OTG dan Bluetooth tidak didukung."
        }
        // The callback is unregistered only in close, so each constructed processor must be
        // closed.
        audioManager.registerAudioDeviceCallback(deviceCallback, handler)
    }

    fun reportError(message: String) {
        if (closed) return
        // Closing first sets closed, so a second error does nothing and only one message is
        // posted.
        close()
        handler.post(DeferredCall(this, message, 0))
    }

    fun feedCapture(input: ByteBuffer, bytesPerSample: Int, channels: Int, sampleRate: Int, frames: Int, gainPercent: Int) {
        // A zero or negative gain tears the monitor down instead of feeding silence; the next
        // positive gain builds a new one.
        if (gainPercent <= 0) {
            captureBuffer?.close()
            captureBuffer = null
            return
        }
        val buffer = captureBuffer
        // Rebuild when the format changes, for example from 48000 Hz stereo to 44100 Hz, because
        // the chunk sizes below come from the monitor's rate and channel count.
        if (buffer == null || this.sampleRate != sampleRate || this.channelCount != channels) {
            captureBuffer?.close()
            this.sampleRate = sampleRate
            this.channelCount = channels
            captureBuffer = KaraokeMonitor(
                requireNotNull(routedDevice),
                sampleRate,
                channels,
                MultiCaseAction(4, this)
            )
        }
        val current = captureBuffer ?: return
        val gain = gainPercent / 100f
        if (current.closed) return
        // Monitor output is mono or stereo; for 3 to 8 input channels only the first two are
        // copied.
        val outputChannels = if (current.channelCount == 1) 1 else 2
        // Roughly 10 ms per chunk, capped at 8192 samples: 48000 Hz stereo gives min(480, 4096) =
        // 480 frames.
        val chunkFrames = minOf(current.sampleRate / 100, 8192 / outputChannels)
        var frameIndex = 0
        while (frameIndex < frames) {
            val copyFrames = minOf(chunkFrames, frames - frameIndex)
            synchronized(current.lock) {
                // Checked again under the lock because the monitor may close between chunks; this
                // return leaves feedCapture entirely.
                if (current.closed) return
                // When the ring is full, drop the oldest chunk.
                if (current.sampleOffset == current.buffers.size) {
                    // sampleOffset counts queued chunks and bufferIndex marks the oldest;
                    // advancing it and decrementing the count discards that chunk, so the writer
                    // never waits.
                    current.bufferIndex = (current.bufferIndex + 1) % current.buffers.size
                    current.sampleOffset--
                }
                val chunk = current.buffers[current.sampleCount]
                for (i in 0 until copyFrames) {
                    for (channel in 0 until outputChannels) {
                        // Offsets step over the input's full channel stride and are absolute from
                        // index 0, not from the buffer's position.
                        val offset = ((frameIndex + i) * channels + channel) * bytesPerSample
                        val value = when (bytesPerSample) {
                            2 -> input.getShort(offset) / 32768f
                            else -> input.getFloat(offset)
                        }
                        // Gain is applied, then the value is clamped to 16 bits: gainPercent 80 on
                        // a sample of 0.5 gives 0.5 × 0.8 × 32768 = 13107.
                        chunk[i * outputChannels + channel] = (value * gain * 32768f).toInt().coerceIn(-32768, 32767).toShort()
                    }
                }
                // The size is stored in samples, not frames, so 480 stereo frames record 960.
                current.bufferSizes[current.sampleCount] = copyFrames * outputChannels
                current.sampleCount = (current.sampleCount + 1) % current.buffers.size
                // The queued count grows, then any thread waiting on the lock is woken to read the
                // chunk.
                current.sampleOffset++
                (current.lock as java.lang.Object).notifyAll()
            }
            frameIndex += copyFrames
        }
    }

    @Synchronized fun releaseBuffer() {
        // There is nothing to undo when no buffer has run since the last release and no monitor
        // exists.
        if (!active && captureBuffer == null) return
        active = false
        captureBuffer?.close()
        captureBuffer = null
        effectChain.reset()
    }

    /** Feeds unprocessed PCM to the monitor while transmit monitoring is enabled. */
    @Synchronized fun monitorTransmit(input: ByteBuffer, encoding: Int, channels: Int, sampleRate: Int, byteCount: Int) {
        if (closed || !config.monitorTx) return
        // Encoding 4 is read as 32-bit float and any other value as 16-bit, without the validation
        // that process does.
        val bytesPerSample = if (encoding == 4) 4 else 2
        // Unsupported formats are ignored silently here, unlike in process, which reports them and
        // closes.
        if (channels !in 1..8 || sampleRate !in 8000..192000) return
        active = true
        val buffer = input.duplicate().order(ByteOrder.nativeOrder())
        // Only whole frames count: byteCount 3840 of 16-bit stereo gives 3840 / 4 = 960 frames,
        // and a negative count gives 0.
        val frameCount = minOf(byteCount, input.limit()).coerceAtLeast(0) / (bytesPerSample * channels)
        feedCapture(buffer, bytesPerSample, channels, sampleRate, frameCount, config.monitor)
    }

    @Synchronized fun process(input: ByteBuffer, encoding: Int, channels: Int, sampleRate: Int, byteCount: Int) {
        // Snapshot taken once, so a single settings object drives the whole buffer even if config
        // is replaced meanwhile.
        val settings = config
        if (closed) return
        if (channels !in 1..8 || sampleRate !in 8000..192000) {
            reportError("Format audio perangkat belum didukung karaoke.")
            return
        }
        // These are AudioFormat codes: 2 is 16-bit PCM, 4 is float, and 1 (default) is treated as
        // 16-bit.
        val bytesPerSample = when (encoding) {
            1, 2 -> 2
            4 -> 4
            else -> {
                reportError("Format PCM belum didukung karaoke.")
                return
            }
        }
        effectChain.configure(sampleRate, channels)
        effectChain.applySettings(settings)
        active = true
        // The duplicate shares the caller's bytes but not its position or limit, so the writes
        // below apply the effects in place.
        val buffer = input.duplicate().order(ByteOrder.nativeOrder())
        val frameCount = minOf(byteCount, input.limit()).coerceAtLeast(0) / (bytesPerSample * channels)
        for (frame in 0 until frameCount) {
            for (channel in 0 until channels) {
                val offset = (frame * channels + channel) * bytesPerSample
                frameBuffer[channel] = when (bytesPerSample) {
                    2 -> buffer.getShort(offset) / 32768f
                    else -> buffer.getFloat(offset)
                }
            }
            // Works on the frame in place; the result is read back from frameBuffer.
            effectChain.process(frameBuffer)
            for (channel in 0 until channels) {
                val offset = (frame * channels + channel) * bytesPerSample
                when (bytesPerSample) {
                    2 -> buffer.putShort(offset, (frameBuffer[channel] * 32768f).toInt().coerceIn(-32768, 32767).toShort())
                    else -> buffer.putFloat(offset, frameBuffer[channel])
                }
            }
        }
        // With transmit monitoring on, monitorTransmit feeds the final buffer instead, so the
        // processed mic buffer is not also fed here.
        if (!settings.monitorTx) feedCapture(buffer, bytesPerSample, channels, sampleRate, frameCount, settings.monitor)
    }

    /**
     * Also reached from reportError, before the error is posted.
     */
    @Synchronized override fun close() {
        if (closed) return
        closed = true
        releaseBuffer()
        effectChain.reset()
        audioManager.unregisterAudioDeviceCallback(deviceCallback)
    }

    /** The name MicrophoneBufferProcessor uses for process: vocal effects on the captured mic buffer. */
    fun processPcm(input: ByteBuffer, encoding: Int, channels: Int, sampleRate: Int, byteCount: Int) =
        process(input, encoding, channels, sampleRate, byteCount)

    /** The name MicrophoneBufferProcessor uses for monitorTransmit: the final transmit buffer to the monitor. */
    fun processPlayback(input: ByteBuffer, encoding: Int, channels: Int, sampleRate: Int, byteCount: Int) =
        monitorTransmit(input, encoding, channels, sampleRate, byteCount)

    /** The main-thread handler, for MultiCaseAction 4, which posts capture messages back through it. */
    @JvmField val mainHandler: Handler = handler
}
