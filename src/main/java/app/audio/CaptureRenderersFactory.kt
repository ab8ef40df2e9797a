package app.audio

import android.content.Context
import androidx.media3.common.C
import androidx.media3.common.Format
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.audio.AudioSink
import androidx.media3.exoplayer.audio.ForwardingAudioSink
import app.ptt.AudioSyncBuffer
import app.ptt.PlaybackController
import java.nio.ByteBuffer
import java.nio.ByteOrder
import net.cyvivan.sibaruga.pttapp.PttAudioService

/**
 * The media player's renderers, with an audio sink that also copies every decoded PCM buffer into
 * the controller's broadcast buffer (txState), from which the microphone path mixes the music into
 * the transmitted audio. The sound still plays through the normal sink.
 */
class CaptureRenderersFactory(
    service: PttAudioService,
    private val controller: PlaybackController
) : DefaultRenderersFactory(service) {
    override fun buildAudioSink(
        context: Context,
        enableFloatOutput: Boolean,
        enableAudioTrackPlaybackParams: Boolean
    ): AudioSink? {
        val sink = super.buildAudioSink(context, enableFloatOutput, enableAudioTrackPlaybackParams) ?: return null
        return CaptureSink(sink, controller)
    }

    /**
     * Writes each buffer once, at the ring slots of its presentation time (48 kHz sample index),
     * and keeps the buffer's base time at the position now playing.
     */
    class CaptureSink(sink: AudioSink, private val controller: PlaybackController) : ForwardingAudioSink(sink) {
        var encoding = C.ENCODING_INVALID
        var sampleRate = 0
        var channelCount = 0
        var lastBuffer: ByteBuffer? = null
        var lastPresentationUs = Long.MIN_VALUE

        override fun configure(inputFormat: Format, specifiedBufferSize: Int, outputChannels: IntArray?) {
            encoding = inputFormat.pcmEncoding
            sampleRate = inputFormat.sampleRate
            channelCount = inputFormat.channelCount
            super.configure(inputFormat, specifiedBufferSize, outputChannels)
        }

        override fun handleBuffer(buffer: ByteBuffer, presentationTimeUs: Long, encodedAccessUnitCount: Int): Boolean {
            // A buffer that was not fully taken comes back unchanged; it is copied only once.
            if (buffer !== lastBuffer || presentationTimeUs != lastPresentationUs) {
                lastBuffer = buffer
                lastPresentationUs = presentationTimeUs
                copyToTx(buffer, presentationTimeUs)
            }
            val handled = super.handleBuffer(buffer, presentationTimeUs, encodedAccessUnitCount)
            val positionUs = getCurrentPositionUs(false)
            if (positionUs != AudioSink.CURRENT_POSITION_NOT_SET) {
                controller.txState.setBaseTime(positionUs, System.nanoTime())
            }
            return handled
        }

        override fun play() {
            controller.txState.started = true
            super.play()
        }

        override fun pause() {
            controller.txState.started = false
            super.pause()
        }

        override fun flush() {
            lastBuffer = null
            lastPresentationUs = Long.MIN_VALUE
            controller.txState.reset()
            super.flush()
        }

        /** 16-bit and float PCM are copied; other encodings are not broadcast. */
        fun copyToTx(buffer: ByteBuffer, presentationTimeUs: Long) {
            val bytesPerSample = when (encoding) {
                C.ENCODING_PCM_16BIT -> 2
                C.ENCODING_PCM_FLOAT -> 4
                else -> return
            }
            if (sampleRate <= 0 || channelCount <= 0 || presentationTimeUs < 0L) return
            val tx: AudioSyncBuffer = controller.txState
            val data = buffer.duplicate().order(ByteOrder.nativeOrder())
            val start = buffer.position()
            val frames = buffer.remaining() / (bytesPerSample * channelCount)
            if (frames <= 0) return
            synchronized(tx) {
                if (tx.released || tx.bufferSize <= 0) return
                val rate = tx.sampleRate
                val firstIndex = presentationTimeUs * rate / 1_000_000L
                // The buffer's frames are spread over the ring's rate, nearest frame per slot.
                val slots = (frames.toLong() * rate / sampleRate).toInt()
                for (i in 0 until slots) {
                    val frame = (i.toLong() * sampleRate / rate).toInt().coerceAtMost(frames - 1)
                    val index = firstIndex + i
                    val slot = Math.floorMod(index, tx.bufferSize.toLong()).toInt()
                    for (channel in 0 until tx.channels) {
                        // A mono source fills both ring channels.
                        val source = channel.coerceAtMost(channelCount - 1)
                        val offset = start + (frame * channelCount + source) * bytesPerSample
                        tx.samples[slot * tx.channels + channel] =
                            if (bytesPerSample == 2) data.getShort(offset) / 32768f else data.getFloat(offset)
                    }
                    tx.timestamps[slot] = index
                }
            }
        }
    }
}
