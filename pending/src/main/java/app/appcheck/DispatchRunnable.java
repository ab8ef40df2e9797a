package app.appcheck;

import A1.F_2;
import A1.x_2;

import A3.b_2;
import A3.e_2;
import A3.i_2;

import C0.C_2;
import C0.D_2;
import C0.G_2;
import C0.L;
import C0.f0_2;
import C0.i0_2;
import C0.k0_2;
import C0.n_2;
import C0.q_2;

import E0.l;
import E0.m_2;

import app.ptt.AudioSink;
import app.ptt.VolumeSettings;
import app.ptt.JsonParser;
import app.ptt.ServiceCallback;
import app.ptt.SubmitState;
import app.ptt.CueType;
import app.ptt.UiCueController;
import app.ptt.ChannelRecorder;
import app.ptt.AudioSupport;
import app.ptt.ActionHandler3;
import app.ptt.ChannelCallbacks;
import app.ptt.PlaybackCapture;

import F3.o_2;
import F3.p_2;

import M0.A_2;
import M0.Q_2;

import U0.y_2;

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

import v0.K_2;
import v0.M_2;
import v0.W_2;

import y0.t_2;

// Runs one of several deferred actions, selected by opcode, on a target with a payload.
public final class DispatchRunnable implements Runnable {
    /**
     * Selects the case in run(). 0 to 28 are handled, and any other value takes the default case,
     * which expects an Exception payload.
     */
    public final int opcode;
    public final Object target;
    public final Object payload;

    @Override
    public final void run() {
        switch (this.opcode) {
            case 0: {
                e_2 appCheck = (e_2) this.target;
                appCheck.getClass();
                String tag = i_2.b.a;
                o_2 prefs = appCheck.e.a;
                String string = ((SharedPreferences) prefs.get()).getString("com.google.firebase.appcheck.TOKEN_TYPE", null);
                String string2 = ((SharedPreferences) prefs.get()).getString("com.google.firebase.appcheck.APP_CHECK_TOKEN", null);
                b_2 storedToken = null;
                // Both the type and the token must be stored. If either is missing, nothing is
                // restored and the current token is kept.
                if (string != null && string2 != null) {
                    try {
                        // A stored UNKNOWN type maps to 2 and DEFAULT to 1. Any other type string
                        // throws, and the catch below then deletes both keys so the bad entry is
                        // not read again.
                        int tokenType = 2;
                        if (string.equals("DEFAULT_APP_CHECK_TOKEN")) {
                            tokenType = 1;
                        } else if (!string.equals("UNKNOWN_APP_CHECK_TOKEN")) {
                            throw new IllegalArgumentException("No enum constant com.google.firebase.appcheck.internal.StorageHelper.TokenType."
                                    .concat(string));
                        }
                        int ordinal = y.h_2.b(tokenType);
                        // Ordinals 0 and 1 choose the two parse paths. Anything else is only
                        // logged and leaves storedToken null.
                        if (ordinal == 0) {
                            storedToken = b_2.b(string2);
                        } else if (ordinal == 1) {
                            storedToken = b_2.a(string2);
                        } else {
                            Log.e(tag, "Reached unreachable section in #retrieveAppCheckToken()", null);
                        }
                    } catch (IllegalArgumentException e) {
                        Log.e(tag,
                                c.b_2.p("Failed to parse TokenType of stored token  with type [", string,
                                        "] with exception: ").append(e.getMessage()).toString(), null);
                        ((SharedPreferences) prefs.get()).edit().remove("com.google.firebase.appcheck.APP_CHECK_TOKEN").remove("com.google.firebase.appcheck.TOKEN_TYPE").apply();
                    }
                }
                // The in-memory token is replaced only when a stored one was actually parsed.
                if (storedToken != null) {
                    appCheck.m = storedToken;
                }
                ((J2.j_2) this.payload).a(null);
                return;
            }
            case 1: {
                i_2 storage = ((e_2) this.target).e;
                storage.getClass();
                b_2 token = (b_2) this.payload;
                o_2 prefs = storage.a;
                String serialized = null;
                if (token instanceof b_2) {
                    SharedPreferences.Editor editor = ((SharedPreferences) prefs.get()).edit();
                    token.getClass();
                    try {
                        JSONObject jSONObject = new JSONObject();
                        jSONObject.put("token", token.a);
                        jSONObject.put("receivedAt", token.b);
                        jSONObject.put("expiresIn", token.c);
                        // If serialization fails, serialized stays null. Android treats putString
                        // with null as a removal of that key.
                        serialized = jSONObject.toString();
                    } catch (JSONException e) {
                        Log.e("A3.b", "Could not serialize token: " + e.getMessage());
                    }
                    // Token and type are written through one editor, so they are applied together.
                    // Case 0 restores only when both keys exist.
                    editor.putString("com.google.firebase.appcheck.APP_CHECK_TOKEN", serialized).putString("com.google.firebase.appcheck.TOKEN_TYPE", "DEFAULT_APP_CHECK_TOKEN").apply();
                } else {
                    ((SharedPreferences) prefs.get()).edit().putString("com.google.firebase.appcheck.APP_CHECK_TOKEN", token.a).putString("com.google.firebase.appcheck.TOKEN_TYPE", "UNKNOWN_APP_CHECK_TOKEN").apply();
                }
                return;
            }
            case 2: {
                G_2 player = (G_2) this.target;
                x_2 update = (x_2) this.payload;
                // E counts outstanding operations and update.c acknowledges some of them. The new
                // playback info is applied only when the count reaches exactly 0.
                int pendingAcks = player.E -= update.c;
                if (update.d) {
                    player.F = update.e;
                    player.G = true;
                }
                if (pendingAcks == 0) {
                    M_2 timeline = ((f0_2) update.f).a;
                    // A timeline that goes from non-empty to empty resets Z to -1 and a0 to 0.
                    if (!player.Y.a.p() && timeline.p()) {
                        player.Z = -1;
                        player.a0 = 0L;
                    }
                    if (!timeline.p()) {
                        List timelines = Arrays.asList(((k0_2) timeline).h);
                        // The child timelines are matched to the entries of o by index, so both
                        // lists must have the same length.
                        y0.j_2.g(timelines.size() == player.o.size());
                        for (int i = 0; i < timelines.size(); i++) {
                            ((C0.F_2) player.o.get(i)).b = (M_2) timelines.get(i);
                        }
                    }
                    boolean positionDiscontinuity = true;
                    // Long.MIN_VALUE + 1, used here as the "no start position" marker.
                    long startPositionUs = -9223372036854775807L;
                    if (player.G) {
                        // A discontinuity is reported only if the period id or the position
                        // differs from the current info Y.
                        if (((f0_2) update.f).b.equals(player.Y.b) && ((f0_2) update.f).d == player.Y.s) {
                            positionDiscontinuity = false;
                        }
                        if (positionDiscontinuity) {
                            if (!timeline.p() && !((f0_2) update.f).b.b()) {
                                f0_2 playbackInfo = (f0_2) update.f;
                                A_2 periodId = playbackInfo.b;
                                long positionUs = playbackInfo.d;
                                Object periodUid = periodId.a;
                                K_2 period = player.n;
                                timeline.g(periodUid, period);
                                // Adds the period's offset e. For example, positionUs 2,000,000
                                // with e = 500,000 gives 2,500,000.
                                startPositionUs = positionUs + period.e;
                            } else {
                                startPositionUs = ((f0_2) update.f).d;
                            }
                        }
                    } else {
                        startPositionUs = -9223372036854775807L;
                        positionDiscontinuity = false;
                    }
                    // G is cleared before K, so the next batch of updates starts without a pending
                    // discontinuity.
                    player.G = false;
                    player.K((f0_2) update.f, 1, positionDiscontinuity, player.F, startPositionUs, -1, false);
                }
                return;
            }
            case 3: {
                i0_2 message = (i0_2) this.payload;
                ((L) this.target).getClass();
                try {
                    // Acquires and releases the message's monitor and does nothing inside.
                    // Delivery therefore waits for any current holder and sees that holder's
                    // writes.
                    synchronized (message) {
                    }
                    try {
                        message.a.b(message.d, message.e);
                    } finally {
                        // The message is marked done even when its handler throws.
                        message.b(true);
                    }
                    return;
                } catch (n_2 e) {
                    y0.j_2.l("ExoPlayerImplInternal", "Unexpected error delivering message on external thread.", e);
                    throw new RuntimeException(e);
                }
            }
            case 4: {
                l dispatcher = (l) this.target;
                C0.h_2 counters = (C0.h_2) this.payload;
                dispatcher.getClass();
                // Synchronizes on counters so this thread sees the writes made while the lock was
                // held.
                synchronized (counters) {
                }
                D_2 listener = dispatcher.c;
                int unused = t_2.a_3;
                D0.g_2 collector = listener.o.r;
                collector.K(collector.G((A_2) collector.d.s), 1013, new q_2(23));
                return;
            }
            case 5: {
                m_2 format = (m_2) this.payload;
                l dispatcher = ((E0.F_2) ((f2.i_2) this.target).p).R0;
                Handler handler = dispatcher.b;
                // With no handler, the format is dropped and nothing is posted.
                if (handler != null) {
                    handler.post(new E0.j_2(dispatcher, format, 2));
                }
                return;
            }
            case 6: {
                String status = (String) this.target;
                ChannelRecorder recorder = (ChannelRecorder) this.payload;
                try {
                    // Drains every queued chunk into the sink before finishing it.
                    while (recorder.audioQueue.hasPending()) {
                        byte[] chunk = recorder.audioQueue.take(recorder.chunkSize);
                        AudioSink audioSink = recorder.sink;
                        if (audioSink != null) {
                            audioSink.write(chunk);
                        }
                        // Each chunk adds a fixed 3840 bytes, and duration is bytes * 1000 /
                        // 192000. For example, 50 chunks give 192,000 bytes, which is 1000 ms.
                        recorder.durationMs = (recorder.bytesWritten += (long) 3840) * 1000 / 192000;
                    }
                    AudioSink audioSink2 = recorder.sink;
                    if (audioSink2 != null) {
                        audioSink2.finish();
                    }
                } catch (Exception e) {
                    String message = e.getMessage();
                    // The exception text replaces the status message. A fixed message is used when
                    // the exception has no text.
                    status = message == null ? "Rekaman gagal disimpan" : message;
                } finally {
                    // The sink is closed and nulled, and the queue cleared, whether or not the
                    // drain succeeded. A close failure is swallowed.
                    try {
                        Closeable closeable = recorder.sink;
                        if (closeable != null) {
                            closeable.close();
                        }
                    } catch (Throwable t) {
                        l3.a_2.q(t);
                    }
                    recorder.sink = null;
                    recorder.audioQueue.clear();
                }
                File file = recorder.outputFile;
                // Only a file longer than 44 bytes is copied on.
                if (file != null && file.length() > 44L) {
                    Object result;
                    try {
                        recorder.copyToMusic(file);
                        result = M4.x_2.a;
                    } catch (Throwable t) {
                        result = l3.a_2.q(t);
                    }
                    Throwable failure = M4.j_2.a(result);
                    // If the copy fails, the recording stays in app storage and an index entry is
                    // written under the recordings lock. Errors there are swallowed so the finish
                    // steps below still run.
                    if (failure != null) {
                        status = A.g_2.f("Tersimpan di aplikasi; salinan Music/Sibaruga gagal: ", failure.getMessage());
                        try {
                            Context context = recorder.context;
                            String name = file.getName();
                            Uri uri = Uri.fromFile(file);
                            JSONObject entry = recorder.indexEntry(file, uri);
                            JsonParser.withRecordingsLock(context, new ActionHandler3(0, name, entry));
                        } catch (Throwable t) {
                            l3.a_2.q(t);
                        }
                    }
                }
                // Levels, the executor and the recording flag are reset before onFinished, so the
                // listener sees an idle recorder.
                recorder.level = 0.0f;
                recorder.peakLevel = 0.0f;
                recorder.executor.shutdown();
                recorder.recording = false;
                recorder.listener.onFinished(status);
                return;
            }
            case 7: {
                MainActivity mainActivity = (MainActivity) this.target;
                if (mainActivity.pendingShareUri != null) {
                    EditText messageInput = mainActivity.messageInput;
                    r.t_2 editText = (r.t_2) this.payload;
                    // The shared item is sent only through the enabled message input and only
                    // after the share is marked ready.
                    if (editText == messageInput && editText.isEnabled() && mainActivity.pendingShareReady) {
                        Uri uri = mainActivity.pendingShareUri;
                        b5.i_2.b(uri);
                        SubmitState submitState = mainActivity.buildMessageDraft(editText);
                        // The pending share is cleared only when the send is accepted. Otherwise
                        // it stays pending for a later attempt.
                        if (submitState != null && MainActivity.sendWhenReady(mainActivity, uri, submitState, null, null, 12)) {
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
                // A null peer id on either side matches any peer. Otherwise the ids must be equal.
                if (chatOnlyActivity.chatVisible && (peerId == null || chatOnlyActivity.activePeerId == null || b5.i_2.a(chatOnlyActivity.activePeerId, peerId))) {
                    chatOnlyActivity.refreshRequests.u(M4.x_2.a);
                }
                return;
            }
            case 9:
                ((UiCueController) this.target).play((CueType) this.payload);
                return;
            case 10: {
                B5.o_2 event = (B5.o_2) this.payload;
                ((UiCueController) this.target).onEvent(event);
                return;
            }
            case 11: {
                UiCueController uiCueController = (UiCueController) this.target;
                // Nothing is done after release.
                if (!uiCueController.released) {
                    Set volumeKeys = N4.i_2.K0(new String[]{"cue_volume", "cue_muted", "rx_volume", "rx_muted",
                            "cue_volume_audio_linear_v1", "rx_volume_audio_linear_v1"});
                    String changedKey = (String) this.payload;
                    // Volumes and mutes are reloaded only for the listed keys. Both volumes
                    // default to 100.
                    if (N4.k_2.z0(volumeKeys, changedKey)) {
                        float unused = VolumeSettings.LINEAR_MAX;
                        SharedPreferences sharedPreferences = uiCueController.prefs;
                        uiCueController.rxVolume = VolumeSettings.getVolume(sharedPreferences, "rx_volume", 100);
                        uiCueController.rxMuted = sharedPreferences.getBoolean("rx_muted", false);
                        uiCueController.cueVolume = VolumeSettings.getVolume(sharedPreferences, "cue_volume", 100);
                        uiCueController.cueMuted = sharedPreferences.getBoolean("cue_muted", false);
                        uiCueController.applyVolumes();
                    }
                    LinkedHashMap activeStreams = uiCueController.activeStreams;
                    ArrayList staleCues = new ArrayList();
                    // Streams to stop are collected first and removed afterwards. Removing while
                    // iterating keySet would throw ConcurrentModificationException.
                    for (Object next : activeStreams.keySet()) {
                        CueType cueType = (CueType) next;
                        if (cueType.prefKey.equals(changedKey) && !uiCueController.isEnabled(cueType)) {
                            staleCues.add(next);
                        }
                    }
                    for (CueType cueType : (ArrayList<CueType>) staleCues) {
                        Number streamId = (Integer) activeStreams.remove(cueType);
                        if (streamId != null) {
                            uiCueController.soundPool.stop(streamId.intValue());
                        }
                    }
                    // A pending cue whose type is now disabled is discarded.
                    M4.h_2 pendingCue = uiCueController.pendingCue;
                    if (pendingCue != null) {
                        CueType cueType2 = (CueType) pendingCue.o;
                        if (cueType2 != null && !uiCueController.isEnabled(cueType2)) {
                            uiCueController.pendingCue = null;
                        }
                    }
                }
                return;
            }
            case 12: {
                PlaybackCapture capture = (PlaybackCapture) this.target;
                b5.t_2 error = (b5.t_2) this.payload;
                // After a stop the error is ignored. Otherwise the capture is closed before the
                // callback runs.
                if (!capture.stopped) {
                    capture.close();
                    ServiceCallback errorCallback = capture.errorCallback;
                    Object message = error.o;
                    b5.i_2.b(message);
                    errorCallback.onError(message);
                }
                return;
            }
            case 13: {
                PlaybackCapture capture = (PlaybackCapture) this.target;
                AudioRecord audioRecord = (AudioRecord) this.payload;
                capture.getClass();
                b5.t_2 error = new b5.t_2();
                try {
                    // -16 is Android's THREAD_PRIORITY_AUDIO.
                    android.os.Process.setThreadPriority(-16);
                    audioRecord.startRecording();
                    // 3 is AudioRecord.RECORDSTATE_RECORDING. Any other state aborts the capture.
                    if (audioRecord.getRecordingState() != 3) {
                        throw new IllegalStateException("Check failed.");
                    }
                    short[] samples = new short[960];
                    String lastStatus = "";
                    long lastReadAt = 0L;
                    long maxReadGap = 0L;
                    long lastAudibleAt = 0L;
                    long lastStatusAt = 0L;
                    while (!capture.stopped) {
                        int frameSize = AudioSupport.readAudioFrame(audioRecord, samples);
                        // Checked again after the blocking read, so a stop during the read never
                        // feeds the mixer.
                        if (capture.stopped) {
                            break;
                        }
                        // A zero or negative read count ends the capture with an error that
                        // includes the value.
                        if (frameSize <= 0) {
                            throw new IllegalStateException(("Capture audio terhenti (" + frameSize + ").").toString());
                        }
                        capture.mixer.write(samples, frameSize);
                        long now = SystemClock.elapsedRealtime();
                        if (lastReadAt > 0L) {
                            maxReadGap = Math.max(maxReadGap, now - lastReadAt);
                        }
                        // A frame counts as audible when any sample exceeds a small noise floor.
                        g5.b_2 indices = O5.l.P(0, frameSize);
                        if (!(indices instanceof Collection) || !((Collection) indices).isEmpty()) {
                            Iterator iterator = indices.iterator();
                            while (((g5.c_2) iterator).q) {
                                if (Math.abs(samples[((g5.c_2) iterator).b()]) > 4) {
                                    lastAudibleAt = now;
                                    break;
                                }
                            }
                        }
                        // Status is evaluated at most once per 1000 ms. Audio counts as present if
                        // a loud frame arrived within the last 1500 ms.
                        if (now - lastStatusAt >= 1000L) {
                            String status;
                            if (lastAudibleAt > 0L && now - lastAudibleAt < 1500L) {
                                status = "Audio " + capture.sourceName + " tertangkap · ikut TX saat PTT aktif.";
                            } else {
                                status = "Belum ada audio tertangkap. Putar media; sumber/perangkat mungkin membatasi capture.";
                            }
                            // A new status is posted only when its text changes.
                            if (!b5.i_2.a(status, lastStatus)) {
                                capture.handler.post(new DispatchRunnable(14, capture, status));
                                lastStatus = status;
                            }
                            lastReadAt = now;
                            lastStatusAt = lastReadAt;
                        } else {
                            lastReadAt = now;
                        }
                    }
                } catch (Exception e) {
                    // Errors raised after a stop are not reported.
                    if (!capture.stopped) {
                        String message = e.getMessage();
                        error.o = message == null ? "Capture audio tidak tersedia." : message;
                    }
                } finally {
                    try {
                        // A stop failure is swallowed so that release still runs.
                        audioRecord.stop();
                    } catch (Throwable t) {
                        l3.a_2.q(t);
                    }
                    audioRecord.release();
                    // The error is delivered on the handler's thread through case 12.
                    if (error.o != null) {
                        capture.handler.post(new DispatchRunnable(12, capture, error));
                    }
                }
                return;
            }
            case 14: {
                PlaybackCapture capture = (PlaybackCapture) this.target;
                String status = (String) this.payload;
                // Status updates that arrive after a stop are dropped.
                if (!capture.stopped) {
                    capture.statusListener.onStatus(status);
                }
                return;
            }
            case 15: {
                F3.q_2 provider = (F3.q_2) this.target;
                Q3.a_2 delegate = (Q3.a_2) this.payload;
                // b holds the sentinel d until the first provide. A second call throws.
                if (provider.b != F3.q_2.d) {
                    throw new IllegalStateException("provide() can be called only once.");
                }
                D0.d_2 deferredHandler;
                // The pending handler is taken and the delegate installed under one lock.
                synchronized (provider) {
                    deferredHandler = provider.a;
                    provider.a = null;
                    provider.b = delegate;
                }
                deferredHandler.getClass();
                return;
            }
            case 16: {
                p_2 lazySet = (p_2) this.target;
                Q3.a_2 provider = (Q3.a_2) this.payload;
                synchronized (lazySet) {
                    // Until b is set, providers are queued in a. After that, each one is resolved
                    // right away and its value added to b.
                    if (lazySet.b == null) {
                        lazySet.a.add(provider);
                    } else {
                        lazySet.b.add(provider.get());
                    }
                }
                return;
            }
            case 17: {
                D1.e_2 holder = ((G0.q_2) this.target).q;
                G0.j_2 item = (G0.j_2) this.payload;
                ((H0.b_2) ((G0.k_2) holder.p).p.r.get(item.m)).e(true);
                return;
            }
            case 18: {
                G3.a_2 threadFactory = (G3.a_2) this.target;
                // The factory's priority and StrictMode policy are applied to the running thread
                // before the task starts.
                android.os.Process.setThreadPriority(threadFactory.c);
                StrictMode.ThreadPolicy threadPolicy = threadFactory.d;
                if (threadPolicy != null) {
                    StrictMode.setThreadPolicy(threadPolicy);
                }
                ((Runnable) this.payload).run();
                return;
            }
            case 19: {
                Callable callable = (Callable) this.target;
                f2.i_2 completer = (f2.i_2) this.payload;
                try {
                    Object result = callable.call();
                    G3.i_2 future = (G3.i_2) completer.p;
                    future.getClass();
                    // A null result is stored as w.h_2.u, because null is the expected current
                    // value in the compare-and-set below.
                    Object value = result == null ? w.h_2.u : result;
                    // Only the completion that wins the compare-and-set runs the follow-up.
                    if (w.h_2.t.h(future, null, value)) {
                        w.h_2.c(future);
                    }
                } catch (Exception e) {
                    completer.I(e);
                }
                return;
            }
            case 20:
                ((H.b_2) this.target).i((Typeface) this.payload);
                return;
            case 21: {
                H0.b_2 loader = (H0.b_2) this.target;
                // w is cleared before f is called.
                loader.w = false;
                loader.f((Uri) this.payload);
                return;
            }
            case 22: {
                J4.a_2 token = (J4.a_2) this.target;
                b5.j_2 callback = (b5.j_2) this.payload;
                // The callback runs only when token.a() is false.
                if (!token.a()) {
                    ((a5.a_2) callback).b();
                }
                return;
            }
            case 23:
                ((y0.c_2) this.target).b(this.payload);
                return;
            case 24:
                ((Q_2) this.target).D((y_2) this.payload);
                return;
            case 25: {
                l dispatcher = (l) this.target;
                dispatcher.getClass();
                int unused = t_2.a_3;
                G_2 player = dispatcher.c.o;
                player.getClass();
                C_2 event = new C_2((W_2) this.payload);
                player.l.e(25, event);
                return;
            }
            case 26: {
                l dispatcher = (l) this.target;
                C0.h_2 counters = (C0.h_2) this.payload;
                dispatcher.getClass();
                synchronized (counters) {
                }
                D_2 listener = dispatcher.c;
                int unused = t_2.a_3;
                D0.g_2 collector = listener.o.r;
                D0.a_2 eventTime = collector.G((A_2) collector.d.s);
                collector.K(eventTime, 1020, new F_2(eventTime, counters, 9));
                return;
            }
            case 27: {
                int unused = JobInfoSchedulerService.o;
                ((JobInfoSchedulerService) this.target).jobFinished((JobParameters) this.payload, false);
                return;
            }
            case 28: {
                Object value = ((b5.t_2) this.payload).o;
                ((ChannelCallbacks) (U.d_2) this.target).resolve(value);
                return;
            }
            default: {
                // The exception message is wrapped with code 5 and resolved like a normal value.
                D2.a_2 failure = new D2.a_2(((Exception) this.payload).getMessage(), 5);
                ((ChannelCallbacks) (U.d_2) this.target).resolve(failure);
                return;
            }
        }
    }

    public DispatchRunnable(int i, Object obj, Object obj2) {
        this.opcode = i;
        this.target = obj;
        this.payload = obj2;
    }

    /**
     * Fixes the opcode at 22, so the token and callback go to that case.
     */
    public DispatchRunnable(J4.a_2 token, a5.a_2 callback) {
        this.opcode = 22;
        this.target = token;
        this.payload = (b5.j_2) callback;
    }
}
