/*
 * Carries one deferred action as an opcode plus two untyped references, so a single Runnable type
 * can be posted to handlers or executors for unrelated jobs. run() switches on the opcode and
 * casts target and payload to the types that branch expects. The branches restore or persist an
 * App Check token in shared preferences, drain and publish a channel recording, retry a pending
 * shared-image send, request a chat refresh, play or stop sound cues, and run a playback-capture
 * read loop. The capture loop (opcode 13) reports back by posting new instances with opcode 14
 * (status text) and opcode 12 (error) to the capture's main handler, so those two run on that
 * handler's thread.
 */
package app.appcheck;



import androidx.media3.exoplayer.PlayerMessage;
import androidx.media3.exoplayer.ExoPlaybackException;

import androidx.media3.exoplayer.audio.AudioSink.AudioTrackConfig;
import app.ptt.AudioSink;
import app.ptt.VolumeSettings;
import app.ptt.ChannelUtils;
import app.ptt.ServiceCallback;
import app.ptt.ChatImageTarget;
import app.ptt.CueType;
import app.ptt.SoundCuePlayer;
import chat.roster.AvatarPreviewCallback;
import app.ptt.ChannelRecorder;
import app.ptt.AudioSupport;
import app.ptt.ActionHandler3;
import app.ptt.ChannelCallbacks;
import app.ptt.PlaybackCapture;

import com.google.firebase.components.Lazy;
import androidx.media3.exoplayer.source.MediaSource.MediaPeriodId;

import androidx.media3.extractor.SeekMap;
import android.app.job.JobParameters;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.AudioRecord;
import android.net.Uri;
import android.os.Handler;
import android.os.StrictMode;
import android.os.SystemClock;
import android.util.Log;
import android.widget.EditText;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;

import java.io.Closeable;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import net.cyvivan.sibaruga.pttapp.ChatOnlyActivity;
import net.cyvivan.sibaruga.pttapp.MainActivity;

import org.json.JSONException;
import org.json.JSONObject;

import androidx.media3.common.Timeline.Period;
import androidx.media3.common.Timeline;
import androidx.media3.common.VideoSize;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;
import androidx.media3.exoplayer.audio.MediaCodecAudioRenderer;
import com.google.android.gms.tasks.TaskCompletionSource;
import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref.ObjectRef;
import kotlin.ranges.IntProgression;
import kotlin.ranges.IntProgressionIterator;
import kotlin.ranges.RangesKt;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.core.content.res.ResourcesCompat;
import androidx.media3.common.util.Assertions;
import androidx.media3.common.util.Util;
import androidx.media3.exoplayer.audio.AudioRendererEventListener;
import androidx.media3.exoplayer.video.VideoRendererEventListener;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;
import io.livekit.android.webrtc.peerconnection.RTCThreadToken;
import kotlin.Result;

// Runs one of several deferred actions, selected by opcode, on a target with a payload.
public final class DispatchRunnable implements Runnable {
    /**
     * Selects the branch in run(); it is fixed at construction, so one instance performs one kind
     * of action each time it runs.
     */
    public final int opcode;
    /**
     * Receiver of the action; its runtime type must match the cast in the branch chosen by opcode,
     * or run() throws ClassCastException.
     */
    public final Object target;
    /**
     * Argument for the action, cast per branch like target (a TaskCompletionSource, token,
     * recorder, edit text, peer id, cue, AudioRecord, status string and so on).
     */
    public final Object payload;

    @Override
    public final void run() {
        switch (this.opcode) {
            case 0: {
                AppCheckManager appCheck = (AppCheckManager) this.target;
                appCheck.getClass();
                String tag = StorageHolder.logger.a;
                Lazy prefs = appCheck.storage.store;
                // Both the type key and the token key must be present; if either is missing
                // nothing is parsed and cachedToken keeps whatever value it already had.
                String string = ((SharedPreferences) prefs.get()).getString("com.google.firebase.appcheck.TOKEN_TYPE", null);
                String string2 = ((SharedPreferences) prefs.get()).getString("com.google.firebase.appcheck.APP_CHECK_TOKEN", null);
                AppCheckToken storedToken = null;
                if (string != null && string2 != null) {
                    try {
                        // Maps the stored type name to 1 for DEFAULT_APP_CHECK_TOKEN or 2 for
                        // UNKNOWN_APP_CHECK_TOKEN; any other name throws here, and the catch below
                        // logs it and removes both keys so the bad entry is not read again on the
                        // next load.
                        int tokenType = 2;
                        if (string.equals("DEFAULT_APP_CHECK_TOKEN")) {
                            tokenType = 1;
                        } else if (!string.equals("UNKNOWN_APP_CHECK_TOKEN")) {
                            throw new IllegalArgumentException("No enum constant com.google.firebase.appcheck.internal.StorageHelper.TokenType."
                                    .concat(string));
                        }
                        // Converts the 1-based type to a 0-based ordinal: DEFAULT gives 0 and
                        // takes the JSON form written by opcode 1, UNKNOWN gives 1 and treats the
                        // stored string as a raw token value. For example
                        // "UNKNOWN_APP_CHECK_TOKEN" goes 2, then ordinal 1, then fromValue.
                        int ordinal = tokenType - 1;
                        if (ordinal == 0) {
                            storedToken = AppCheckToken.deserializeTokenFromJsonString(string2);
                        } else if (ordinal == 1) {
                            storedToken = AppCheckToken.fromValue(string2);
                        } else {
                            Log.e(tag, "Reached unreachable section in #retrieveAppCheckToken()", null);
                        }
                    } catch (IllegalArgumentException e) {
                        Log.e(tag,
                                new StringBuilder("Failed to parse TokenType of stored token  with type [").append(string).append(
                                        "] with exception: ").append(e.getMessage()).toString(), null);
                        ((SharedPreferences) prefs.get()).edit().remove("com.google.firebase.appcheck.APP_CHECK_TOKEN").remove("com.google.firebase.appcheck.TOKEN_TYPE").apply();
                    }
                }
                // Only a parsed, non-null token replaces cachedToken. The payload task is then
                // completed with null whether or not a token was found, so anything waiting on the
                // load is released once the attempt finishes.
                if (storedToken != null) {
                    appCheck.cachedToken = storedToken;
                }
                ((TaskCompletionSource) this.payload).setResult(null);
                return;
            }
            case 1: {
                // Persists the payload token so opcode 0 can restore it later: as JSON with keys
                // token, receivedAt and expiresIn, tagged DEFAULT_APP_CHECK_TOKEN so opcode 0
                // routes it to deserializeTokenFromJsonString.
                StorageHolder storage = ((AppCheckManager) this.target).storage;
                storage.getClass();
                AppCheckToken token = (AppCheckToken) this.payload;
                Lazy prefs = storage.store;
                String serialized = null;
                if (token instanceof AppCheckToken) {
                    SharedPreferences.Editor editor = ((SharedPreferences) prefs.get()).edit();
                    token.getClass();
                    try {
                        JSONObject jSONObject = new JSONObject();
                        jSONObject.put("token", token.token);
                        jSONObject.put("receivedAt", token.issuedAt);
                        jSONObject.put("expiresIn", token.lifetime);
                        serialized = jSONObject.toString();
                    } catch (JSONException e) {
                        Log.e("A3.b", "Could not serialize token: " + e.getMessage());
                    }
                    // If building the JSON failed, serialized is still null at this point, and
                    // that null is written as the token value next to the DEFAULT type tag.
                    editor.putString("com.google.firebase.appcheck.APP_CHECK_TOKEN", serialized).putString("com.google.firebase.appcheck.TOKEN_TYPE", "DEFAULT_APP_CHECK_TOKEN").apply();
                } else {
                    ((SharedPreferences) prefs.get()).edit().putString("com.google.firebase.appcheck.APP_CHECK_TOKEN", token.token).putString("com.google.firebase.appcheck.TOKEN_TYPE", "UNKNOWN_APP_CHECK_TOKEN").apply();
                }
                return;
            }
            case 2: {
                throw new UnsupportedOperationException("library-internal case 2");
            }
            case 3: {
                throw new UnsupportedOperationException("library-internal case 3");
            }
            case 4: {
                throw new UnsupportedOperationException("library-internal case 4");
            }
            case 5: {
                throw new UnsupportedOperationException("library-internal case 5");
            }
            case 6: {
                // The target string is the status reported at the end; it is replaced by an error
                // message when draining the sink throws or when publishing the finished file
                // fails.
                String status = (String) this.target;
                ChannelRecorder recorder = (ChannelRecorder) this.payload;
                try {
                    // Drains every remaining buffered chunk, rendered with the recorder's gain;
                    // chunks are still consumed and counted when no encoder is attached.
                    while (recorder.sink.hasData()) {
                        byte[] chunk = recorder.sink.renderPcm(recorder.gain);
                        AudioSink audioSink = recorder.encoder;
                        if (audioSink != null) {
                            audioSink.write(chunk);
                        }
                        // Each chunk adds a fixed 3840 bytes to bytesWritten, and duration is
                        // bytesWritten * 1000 / 192000 in milliseconds. One chunk gives 3840 *
                        // 1000 / 192000 = 20 ms; ten chunks give 38400 bytes, or 200 ms.
                        recorder.durationMs = (recorder.bytesWritten += (long) 3840) * 1000 / 192000;
                    }
                    AudioSink audioSink2 = recorder.encoder;
                    if (audioSink2 != null) {
                        audioSink2.flush();
                    }
                } catch (Exception e) {
                    String message = e.getMessage();
                    status = message == null ? "Rekaman gagal disimpan" : message;
                } finally {
                    // Runs after success or failure: the encoder is closed with any close error
                    // swallowed (the createFailure result is dropped), then the field is nulled
                    // and the sink cleared, so a later drain has nothing left to write.
                    try {
                        Closeable closeable = recorder.encoder;
                        if (closeable != null) {
                            closeable.close();
                        }
                    } catch (Throwable t) {
                        ResultKt.createFailure(t);
                    }
                    recorder.encoder = null;
                    recorder.sink.clear();
                }
                File file = recorder.outputFile;
                // Only an existing file longer than 44 bytes is published; a shorter or missing
                // file is left alone and the status is not changed here.
                if (file != null && file.length() > 44L) {
                    Object result;
                    try {
                        recorder.publishFile(file);
                        result = Unit.INSTANCE;
                    } catch (Throwable t) {
                        result = ResultKt.createFailure(t);
                    }
                    // publishFile failures are captured as a Result.Failure value instead of
                    // propagating, so the cleanup below still runs.
                    Throwable failure = result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
                    if (failure != null) {
                        status = "Tersimpan di aplikasi; salinan Music/Sibaruga gagal: " + failure.getMessage();
                        // When the public copy fails, the file is still recorded in the app's own
                        // recordings index: an entry built from its name and file URI is handed to
                        // ActionHandler3 under the recordings lock, and any error there is
                        // swallowed.
                        try {
                            Context context = recorder.context;
                            String name = file.getName();
                            Uri uri = Uri.fromFile(file);
                            JSONObject entry = recorder.indexEntry(file, uri);
                            ChannelUtils.withRecordingsLock(context, new ActionHandler3(0, name, entry));
                        } catch (Throwable t) {
                            ResultKt.createFailure(t);
                        }
                    }
                }
                // Resets meters and flags and shuts the executor down after every drain,
                // successful or not, then passes the final status to the audioQueue callback.
                recorder.rmsLevel = 0.0f;
                recorder.peakLevel = 0.0f;
                recorder.executor.shutdown();
                recorder.recording = false;
                recorder.flushing = false;
                recorder.audioQueue.invoke(status);
                return;
            }
            case 7: {
                MainActivity mainActivity = (MainActivity) this.target;
                if (mainActivity.pendingShareUri != null) {
                    EditText messageInput = mainActivity.messageInput;
                    AppCompatEditText editText = (AppCompatEditText) this.payload;
                    // The share is sent only when the payload is the activity's current message
                    // input, that input is enabled and the share has been marked ready; otherwise
                    // nothing changes and the URI stays pending.
                    if (editText == messageInput && editText.isEnabled() && mainActivity.pendingShareReady) {
                        Uri uri = mainActivity.pendingShareUri;
                        Intrinsics.checkNotNull(uri);
                        ChatImageTarget submitState = mainActivity.buildMessageDraft(editText);
                        // Pending share state is cleared only if a draft could be built and
                        // sendWhenReady reports success, so a failed attempt leaves the URI for a
                        // later run to retry.
                        if (submitState != null && mainActivity.sendWhenReady(uri, submitState)) {
                            mainActivity.pendingShareUri = null;
                            mainActivity.pendingShareReady = false;
                        }
                    }
                }
                return;
            }
            case 8: {
                ChatOnlyActivity chatOnlyActivity = (ChatOnlyActivity) this.target;
                String peerId = (String) this.payload;
                // A null peer id, or no active peer, acts as a wildcard; otherwise the refresh is
                // requested only for the peer currently open, and never while chat is hidden.
                if (chatOnlyActivity.chatVisible && (peerId == null || chatOnlyActivity.activePeerId == null || Intrinsics.areEqual(chatOnlyActivity.activePeerId, peerId))) {
                    // Queues a Unit signal rather than refreshing directly, so the consumer of
                    // refreshRequests decides when to reload.
                    chatOnlyActivity.refreshRequests.offer(Unit.INSTANCE);
                }
                return;
            }
            // Plays the payload cue on the target player; opcode 10 passes a remote transmit-end
            // event to the same kind of player.
            case 9:
                ((SoundCuePlayer) this.target).play((CueType) this.payload);
                return;
            case 10: {
                AvatarPreviewCallback event = (AvatarPreviewCallback) this.payload;
                ((SoundCuePlayer) this.target).onRemoteTxEnd(event);
                return;
            }
            case 11: {
                SoundCuePlayer uiCueController = (SoundCuePlayer) this.target;
                // A released player ignores preference changes entirely, so no prefs are read and
                // no streams are touched after release.
                if (!uiCueController.released) {
                    // Only these keys trigger a reload of volumes; any other changed key skips
                    // straight to stopping disabled cues.
                    Set volumeKeys = ArraysKt.toSet(new String[]{"cue_volume", "cue_muted", "rx_volume", "rx_muted",
                            "cue_volume_audio_linear_v1", "rx_volume_audio_linear_v1"});
                    String changedKey = (String) this.payload;
                    if (CollectionsKt.contains(volumeKeys, changedKey)) {
                        float unused = VolumeSettings.LINEAR_MAX;
                        SharedPreferences sharedPreferences = uiCueController.prefs;
                        // Volumes default to 100 and mute flags to false when unset, and
                        // applyVolumes pushes the reloaded values out.
                        uiCueController.rxVolume = VolumeSettings.getVolume(sharedPreferences, "rx_volume", 100);
                        uiCueController.rxMuted = sharedPreferences.getBoolean("rx_muted", false);
                        uiCueController.cueVolume = VolumeSettings.getVolume(sharedPreferences, "cue_volume", 100);
                        uiCueController.cueMuted = sharedPreferences.getBoolean("cue_muted", false);
                        uiCueController.applyVolumes();
                    }
                    LinkedHashMap activeStreams = uiCueController.streamIds;
                    // Matching cues are collected first and removed afterwards, because removing
                    // from the map while iterating its key set would throw
                    // ConcurrentModificationException.
                    ArrayList staleCues = new ArrayList();
                    for (Object next : activeStreams.keySet()) {
                        CueType cueType = (CueType) next;
                        // A playing cue is stopped only when its own preference key is the one
                        // that changed and the cue is now disabled.
                        if (cueType.prefKey.equals(changedKey) && !uiCueController.isEnabled(cueType)) {
                            staleCues.add(next);
                        }
                    }
                    for (CueType cueType : (ArrayList<CueType>) staleCues) {
                        // remove returns the stream id stored for the cue, or null when no id is
                        // stored, in which case nothing is stopped.
                        Number streamId = (Integer) activeStreams.remove(cueType);
                        if (streamId != null) {
                            uiCueController.soundPool.stop(streamId.intValue());
                        }
                    }
                    // A queued cue whose type has just been disabled is dropped so it will not
                    // play later.
                    Pair pendingCue = uiCueController.pending;
                    if (pendingCue != null) {
                        CueType cueType2 = (CueType) pendingCue.getFirst();
                        if (cueType2 != null && !uiCueController.isEnabled(cueType2)) {
                            uiCueController.pending = null;
                        }
                    }
                }
                return;
            }
            case 12: {
                PlaybackCapture capture = (PlaybackCapture) this.target;
                ObjectRef error = (ObjectRef) this.payload;
                // Skipped when the capture is already closed, so an error arriving after a close
                // from elsewhere does not reach the error callback.
                if (!capture.closed) {
                    capture.close();
                    ServiceCallback errorCallback = capture.inputTrack;
                    Object message = error.element;
                    Intrinsics.checkNotNull(message);
                    errorCallback.invoke(message);
                }
                return;
            }
            case 13: {
                PlaybackCapture capture = (PlaybackCapture) this.target;
                AudioRecord audioRecord = (AudioRecord) this.payload;
                capture.getClass();
                ObjectRef error = new ObjectRef();
                try {
                    // Raises this thread's scheduling priority before reading, since the loop
                    // blocks on audio reads for as long as the capture is open.
                    android.os.Process.setThreadPriority(-16);
                    audioRecord.startRecording();
                    // 3 is AudioRecord's recording state; any other state after startRecording is
                    // treated as a failure and reported through the catch.
                    if (audioRecord.getRecordingState() != 3) {
                        throw new IllegalStateException("Check failed.");
                    }
                    // One buffer of 960 shorts is reused for every read; only the first frameSize
                    // samples of each read are looked at.
                    short[] samples = new short[960];
                    String lastStatus = "";
                    long lastReadAt = 0L;
                    long maxReadGap = 0L;
                    long lastAudibleAt = 0L;
                    long lastStatusAt = 0L;
                    while (!capture.closed) {
                        int frameSize = AudioSupport.readAudioFrame(audioRecord, samples);
                        // closed is checked again after the blocking read, so a read that returns
                        // after close ends the loop instead of raising a spurious error.
                        if (capture.closed) {
                            break;
                        }
                        // A zero or negative read count stops capture by throwing; its message
                        // carries the count and is reported through opcode 12.
                        if (frameSize <= 0) {
                            throw new IllegalStateException(("Capture audio terhenti (" + frameSize + ").").toString());
                        }
                        capture.meter.write(samples, frameSize);
                        long now = SystemClock.elapsedRealtime();
                        if (lastReadAt > 0L) {
                            maxReadGap = Math.max(maxReadGap, now - lastReadAt);
                        }
                        // A frame counts as audible when any sample exceeds a small noise floor.
                        IntProgression indices = RangesKt.until(0, frameSize);
                        if (!(indices instanceof Collection) || !((Collection) indices).isEmpty()) {
                            Iterator iterator = indices.iterator();
                            while (((IntProgressionIterator) iterator).hasNext()) {
                                if (Math.abs(samples[((IntProgressionIterator) iterator).nextInt()]) > 4) {
                                    lastAudibleAt = now;
                                    break;
                                }
                            }
                        }
                        // Status is recomputed at most once per 1000 ms and reports audio as
                        // captured when the last audible frame is under 1500 ms old. Example:
                        // audible at 10000, check at 11200 gives 1200, so captured; silent until
                        // 12300 gives 2300, so not captured.
                        if (now - lastStatusAt >= 1000L) {
                            String status;
                            if (lastAudibleAt > 0L && now - lastAudibleAt < 1500L) {
                                status = "Audio " + capture.channelLabel + " tertangkap · ikut TX saat PTT aktif.";
                            } else {
                                status = "Belum ada audio tertangkap. Putar media; sumber/perangkat mungkin membatasi capture.";
                            }
                            // Only a changed message is posted to the main handler as opcode 14,
                            // so the UI is not updated every second with the same text.
                            if (!Intrinsics.areEqual(status, lastStatus)) {
                                capture.mainHandler.post(new DispatchRunnable(14, capture, status));
                                lastStatus = status;
                            }
                            lastReadAt = now;
                            lastStatusAt = lastReadAt;
                        } else {
                            lastReadAt = now;
                        }
                    }
                } catch (Exception e) {
                    // Errors raised after the capture was closed are ignored, so shutting down
                    // never reports a failure.
                    if (!capture.closed) {
                        String message = e.getMessage();
                        error.element = message == null ? "Capture audio tidak tersedia." : message;
                    }
                } finally {
                    // The recorder is stopped, with stop errors swallowed, and released on every
                    // exit; an error is posted as opcode 12 only when one was recorded above.
                    try {
                        audioRecord.stop();
                    } catch (Throwable t) {
                        ResultKt.createFailure(t);
                    }
                    audioRecord.release();
                    if (error.element != null) {
                        capture.mainHandler.post(new DispatchRunnable(12, capture, error));
                    }
                }
                return;
            }
            case 14: {
                PlaybackCapture capture = (PlaybackCapture) this.target;
                String status = (String) this.payload;
                // Status updates that arrive after close are dropped instead of reaching the
                // output callback.
                if (!capture.closed) {
                    capture.outputTrack.invoke(status);
                }
                return;
            }
            case 15: {
                throw new UnsupportedOperationException("library-internal case 15");
            }
            case 16: {
                throw new UnsupportedOperationException("library-internal case 16");
            }
            case 17: {
                throw new UnsupportedOperationException("library-internal case 17");
            }
            case 18: {
                throw new UnsupportedOperationException("library-internal case 18");
            }
            case 19: {
                throw new UnsupportedOperationException("library-internal case 19");
            }
            // Delivers the loaded typeface to the font callback on whatever thread runs this
            // instance.
            case 20:
                ((ResourcesCompat.FontCallback) this.target).onFontRetrieved((Typeface) this.payload);
                return;
            case 21: {
                throw new UnsupportedOperationException("library-internal case 21");
            }
            case 22: {
                RTCThreadToken token = (RTCThreadToken) this.target;
                Lambda callback = (Lambda) this.payload;
                // The callback runs only when token.isDisposed() is false.
                if (!token.isDisposed()) {
                    ((Function0) callback).invoke();
                }
                return;
            }
            case 23:
                throw new UnsupportedOperationException("library-internal case 23");
            case 24:
                throw new UnsupportedOperationException("library-internal case 24");
            case 25: {
                throw new UnsupportedOperationException("library-internal case 25");
            }
            case 26: {
                throw new UnsupportedOperationException("library-internal case 26");
            }
            case 27: {
                throw new UnsupportedOperationException("library-internal case 27");
            }
            case 28: {
                throw new UnsupportedOperationException("library-internal case 28");
            }
            default: {
                throw new UnsupportedOperationException("library-internal case default");
            }
        }
    }

    /**
     * General form: the caller picks the opcode and must supply target and payload of the types
     * that branch casts to.
     */
    public DispatchRunnable(int i, Object obj, Object obj2) {
        this.opcode = i;
        this.target = obj;
        this.payload = obj2;
    }

    /**
     * Fixes the opcode to 22, so running this instance invokes the callback only while the token
     * is not disposed.
     */
    public DispatchRunnable(RTCThreadToken token, Function0 callback) {
        this.opcode = 22;
        this.target = token;
        this.payload = (Lambda) callback;
    }
}
