/*
 * Runs the two stages of a ChannelRecorder on its executor: kind 0 opens an output file and starts
 * recording, and any other kind is the periodic tick that writes audio. Starting picks a folder,
 * checks free space, creates an encoder in the preferred format or a fallback, resets the counters
 * and schedules the tick every 20 ms. Each tick renders PCM from the sink, writes it, updates
 * duration and levels, and notifies audioQueue from time to time. A failure while starting undoes
 * the setup and reports a message; a failure during a tick ends the recording.
 */
package app.ptt;

import android.content.Context;
import android.os.Environment;

import java.io.Closeable;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import kotlin.ResultKt;

public final class RecordingTask implements Runnable {
    public final int kind;
    public final ChannelRecorder channelRecorder;

    public RecordingTask(final ChannelRecorder pttRecorder, final int kind) {
        this.kind = kind;
        this.channelRecorder = pttRecorder;
    }

    @Override
    public final void run() {
        final int kind = this.kind;
        final ChannelRecorder channelRecorder = this.channelRecorder;
        switch (kind) {
            default: {
                // Ticks that arrive after recording was switched off do nothing.
                if (channelRecorder.recording) {
                    try {
                        final byte[] array = channelRecorder.sink.renderPcm(channelRecorder.gain);
                        final AudioSink encoder = channelRecorder.encoder;
                        if (encoder != null) {
                            encoder.write(array);
                        }
                        // Each tick adds 3840 to the counter. At 192000 per second, 50 ticks give
                        // durationMs = 192000 * 1000 / 192000 = 1000.
                        channelRecorder.startedAt += 3840;
                        channelRecorder.durationMs = channelRecorder.startedAt * 1000L / 192000L;
                        channelRecorder.peakLevel = channelRecorder.sink.peak;
                        channelRecorder.rmsLevel = channelRecorder.sink.rms;
                        channelRecorder.segmentCount += 1;
                        if (channelRecorder.segmentCount % 50 == 0) {
                            final AudioSink encoder2 = channelRecorder.encoder;
                            if (encoder2 != null) {
                                encoder2.abort();
                            }
                        }
                        // Notify more often while the overlay is visible and the recording is finalizing.
                        int interval = 50;
                        if (FloatingPttOverlay.appVisible && channelRecorder.finalizing) {
                            interval = 5;
                        }
                        // With an interval of 5, notifications happen on segments 5, 10, 15 and so
                        // on, instead of on every 50th segment.
                        if (channelRecorder.segmentCount % interval == 0) {
                            channelRecorder.audioQueue.invoke(null);
                        }
                        return;
                    }
                    catch (Exception ex2) {
                        String message = ex2.getMessage();
                        if (message == null) {
                            message = "Penyimpanan rekaman gagal";
                        }
                        // Any render or write error ends the recording with the exception's
                        // message, or with a fallback text when the exception has no message.
                        channelRecorder.finishRecording(message);
                    }
                }
                return;
            }
            case 0: {
                try {
                    final Context context = channelRecorder.context;
                    final File externalFilesDir = context.getExternalFilesDir(Environment.DIRECTORY_MUSIC);
                    // Falls back to the internal files directory when getExternalFilesDir returns
                    // null.
                    final File file = new File(externalFilesDir == null ? context.getFilesDir() : externalFilesDir, "ChannelRecordings");
                    file.mkdirs();
                    // Requires more than 16777216 usable bytes before creating a file.
                    if (file.getUsableSpace() <= 16777216L) {
                        throw new IllegalStateException("Ruang penyimpanan tidak cukup");
                    }
                    // A millisecond timestamp in Locale.ROOT gives names that sort by start time
                    // and differ for starts in different milliseconds.
                    final String format = new SimpleDateFormat("yyyyMMdd-HHmmss-SSS", Locale.ROOT).format(new Date());
                    final AudioFormat2 loadRecordingFormat = MicAgcManager.Companion.loadRecordingFormat(channelRecorder.context);
                    final OpenedFile recorder = MicAgcManager.Companion.createRecorder(file, "sibaruga-rec-" + format, loadRecordingFormat);
                    channelRecorder.mediaFormat = recorder.format;
                    channelRecorder.outputFile = recorder.file;
                    channelRecorder.channelName = channelRecorder.outputFile.getName();
                    channelRecorder.encoder = recorder.encoder;
                    String status = "";
                    // The recorder may return a different format. In that case the status names
                    // the requested format and the label of the one in use; otherwise the status
                    // is empty.
                    if (channelRecorder.mediaFormat != loadRecordingFormat) {
                        status = loadRecordingFormat.name() + " tidak tersedia; memakai " + channelRecorder.mediaFormat.label;
                    }
                    channelRecorder.status = status;
                    // Counters and the sink are cleared before recording is set to true, so the
                    // first tick starts from zero.
                    channelRecorder.startedAt = 0L;
                    channelRecorder.durationMs = 0L;
                    channelRecorder.segmentCount = 0;
                    channelRecorder.sink.clear();
                    channelRecorder.flushing = false;
                    channelRecorder.recording = true;
                    // The first tick runs after 80 ms, then every 20 ms at a fixed rate; the
                    // future is kept in pendingTimeout.
                    channelRecorder.pendingTimeout = channelRecorder.executor.scheduleAtFixedRate(new RecordingTask(channelRecorder, 1), 80L, 20L, TimeUnit.MILLISECONDS);
                    channelRecorder.audioQueue.invoke(null);
                    // A stop requested during setup is carried out now that the file exists.
                    if (channelRecorder.stopRequested) {
                        channelRecorder.finishRecording(null);
                    }
                    return;
                }
                catch (Exception ex) {
                    // Undoes the start. Close errors are swallowed so the partial file is still
                    // deleted, then the executor is shut down and audioQueue receives the error
                    // text.
                    channelRecorder.recording = false;
                    channelRecorder.flushing = false;
                    try {
                        final Closeable encoder3 = channelRecorder.encoder;
                        if (encoder3 != null) {
                            encoder3.close();
                        }
                    }
                    catch (Throwable closeError) {
                        ResultKt.createFailure(closeError);
                    }
                    channelRecorder.encoder = null;
                    final File outputFile = channelRecorder.outputFile;
                    if (outputFile != null) {
                        outputFile.delete();
                    }
                    channelRecorder.executor.shutdown();
                    final PttAudioDelegate sink = channelRecorder.audioQueue;
                    final String message2 = ex.getMessage();
                    sink.invoke(message2 == null ? "Rekaman gagal dimulai" : message2);
                    return;
                }
            }
        }
    }
}
