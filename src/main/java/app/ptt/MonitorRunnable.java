/*
 * Plays queued audio chunks back to one chosen output device with low latency, or stops that
 * playback without tearing it down. In the playback mode it builds a 16-bit PCM AudioTrack pinned
 * to the monitor's device and publishes it in monitor.track. It then checks the routing and drains
 * the monitor's ring of chunks under monitor.lock until monitor.closed is set. The other mode
 * pauses and flushes whatever track is published.
 */
package app.ptt;

import android.media.AudioAttributes;
import android.media.AudioDeviceInfo;
import android.media.AudioFormat;
import android.media.AudioTrack;
import android.os.Build;
import kotlin.ResultKt;

/**
 * Runs the headset monitoring playback loop ({@code mode == 0}) or pauses and flushes
 * the monitoring track (any other mode).
 */
public final class MonitorRunnable implements Runnable {

  public final int mode;
  public final KaraokeMonitor monitor;

  public MonitorRunnable(KaraokeMonitor monitor, int i) {
    this.mode = i;
    this.monitor = monitor;
  }

  @Override
  public final void run() {
    switch (this.mode) {
      case 0: {
        KaraokeMonitor monitor = this.monitor;
        AudioTrack audioTrack = null;
        try {
          // -16 is Android's urgent-audio thread priority, raised so playback keeps up with the
          // queue.
          android.os.Process.setThreadPriority(-16);
          // 4 and 12 are the mono and stereo output channel masks, and encoding 2 is 16-bit PCM.
          int channelConfig = monitor.channelCount == 1 ? 4 : 12;
          int minBufferSize =
            AudioTrack.getMinBufferSize(monitor.sampleRate, channelConfig, 2);
          if (minBufferSize <= 0) {
            throw new IllegalArgumentException("Failed requirement.");
          }
          AudioTrack.Builder trackBuilder = new AudioTrack.Builder();
          AudioAttributes.Builder attributesBuilder = new AudioAttributes.Builder()
            .setUsage(1)
            .setContentType(2);
          int sdkInt = Build.VERSION.SDK_INT;
          if (sdkInt >= 29) {
            attributesBuilder.setAllowedCapturePolicy(AudioAttributes.ALLOW_CAPTURE_BY_SYSTEM);
          }
          AudioAttributes attributes = attributesBuilder.build();
          AudioFormat format = new AudioFormat.Builder()
            .setSampleRate(monitor.sampleRate)
            .setChannelMask(channelConfig)
            .setEncoding(2)
            .build();
          // The buffer is at least 20 ms of 16-bit audio: at 48000 Hz stereo that is 48000 * 2 /
          // 50 * 2 = 3840 bytes, used when larger than the platform minimum.
          AudioTrack.Builder configuredBuilder = trackBuilder.setAudioAttributes(attributes).setAudioFormat(format)
            .setTransferMode(AudioTrack.MODE_STREAM)
            .setBufferSizeInBytes(
              Math.max(minBufferSize, monitor.sampleRate * (monitor.channelCount == 1 ? 1 : 2) / 50 * 2)
            );
          if (sdkInt >= 26) {
            configuredBuilder.setPerformanceMode(AudioTrack.PERFORMANCE_MODE_LOW_LATENCY);
          }
          audioTrack = configuredBuilder.build();

          // Construction must leave the track initialized and accept the requested device, else
          // the run is reported as failed.
          if (audioTrack.getState() != 1 || !audioTrack.setPreferredDevice(monitor.device)) {
            throw new IllegalArgumentException("Failed requirement.");
          }
          monitor.track = audioTrack;
          if (!monitor.closed) {
            audioTrack.play();
            // 10 ms of silence is written right after play: 48000 Hz stereo gives 480 * 2 = 960
            // samples.
            int primeFrames = monitor.sampleRate / 100 * (monitor.channelCount == 1 ? 1 : 2);
            audioTrack.write(new short[primeFrames], 0, primeFrames, AudioTrack.WRITE_BLOCKING);

            // Give the track a short time to report the device it is routed to.
            int attempts = 0;
            // At most ten 2 ms sleeps, so roughly 20 ms, pass before the routed device is checked;
            // playing anywhere other than the requested device ends the run.
            while (!monitor.closed && audioTrack.getRoutedDevice() == null) {
              if (attempts++ >= 10) {
                break;
              }
              Thread.sleep(2L);
            }
            if (!monitor.closed) {
              AudioDeviceInfo routedDevice = audioTrack.getRoutedDevice();
              if (routedDevice == null || routedDevice.getId() != monitor.device.getId()) {
                throw new IllegalArgumentException("Rute headset tidak dapat dipastikan.");
              }
            }

            short[] chunk = new short[8192];
            while (!monitor.closed) {
              int length;
              // Take the next queued chunk from the ring buffer, waiting until one is available.
              synchronized (monitor.lock) {
                // The loop wakes only on a notify of monitor.lock; closed is rechecked so shutdown
                // ends the wait without reading a chunk.
                while (monitor.sampleCount == 0 && !monitor.closed) {
                  monitor.lock.wait();
                }
                if (monitor.closed) {
                  length = 0;
                } else {
                  int readIndex = monitor.bufferIndex;
                  length = monitor.bufferSizes[readIndex];
                  System.arraycopy(monitor.buffers[readIndex], 0, chunk, 0, length);
                  // bufferIndex is the read slot and wraps modulo the ring size, while sampleCount
                  // counts chunks still queued.
                  monitor.bufferIndex = (monitor.bufferIndex + 1) % monitor.buffers.length;
                  monitor.sampleCount--;
                }
              }
              if (length != 0) {
                AudioDeviceInfo routedDevice = audioTrack.getRoutedDevice();
                // Routing is rechecked before every chunk so a device change stops playback
                // instead of sending audio elsewhere.
                if (routedDevice == null || routedDevice.getId() != monitor.device.getId()) {
                  throw new IllegalStateException("Monitoring tidak menuju headset kabel; karaoke dihentikan.");
                }
                int written;
                // Blocking writes can return fewer samples than asked, so the offset advances by
                // what was written; zero or a negative error code ends the run.
                for (int offset = 0; offset < length; offset += written) {
                  if (monitor.closed) {
                    break;
                  }
                  written = audioTrack.write(chunk, offset, length - offset, AudioTrack.WRITE_BLOCKING);
                  if (written <= 0) {
                    throw new IllegalStateException("Monitoring audio tidak tersedia.");
                  }
                }
              }
            }
          }
        } catch (Exception e) {
          // Failures after close are silent; otherwise the callback gets the message, or a fixed
          // fallback when there is none.
          if (!monitor.closed) {
            String message = e.getMessage();
            monitor.callback.invoke("Monitoring mic gagal: "
              + (message == null ? "perangkat tidak mendukung" : message));
          }
        } finally {
          // Stop and release sit in separate guards so a failing stop still releases the track,
          // and monitor.track is cleared last.
          if (audioTrack != null) {
            try {
              audioTrack.stop();
            } catch (Throwable t) {
              ResultKt.createFailure(t);
            }
          }

          if (audioTrack != null) {
            try {
              audioTrack.release();
            } catch (Throwable t) {
              ResultKt.createFailure(t);
            }
          }

          monitor.track = null;
        }
        return;
      }
      default: {
        KaraokeMonitor monitor = this.monitor;
        // Pause and flush are guarded separately, so a failed pause still lets the flush run.
        try {
          AudioTrack audioTrack = monitor.track;
          if (audioTrack != null) {
            audioTrack.pause();
          }
        } catch (Throwable t) {
          ResultKt.createFailure(t);
        }
        try {
          AudioTrack audioTrack = monitor.track;
          if (audioTrack != null) {
            audioTrack.flush();
          }
        } catch (Throwable t) {
          ResultKt.createFailure(t);
        }
        return;
      }
    }
  }
}
