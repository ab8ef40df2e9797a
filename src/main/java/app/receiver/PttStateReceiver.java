/*
 * Routes Android broadcasts to one of several targets picked by the kind number given at
 * construction. Kinds 1, 2, 4 and 5 each update a single object: app preferences plus a visibility
 * broadcast, a mic panel switch, a media player panel, or a refresh handle. Kind 3 sends three
 * actions to MainActivity through handleStateIntent, and the STATE action there does most of the
 * work. It drops broadcasts that are stale or belong to another channel, rebuilds connectionState,
 * and then updates caches, preferences, coroutine jobs and views in a fixed order. Kind 0 and any
 * unlisted kind throw when a broadcast arrives.
 */
package app.receiver;

import app.ptt.DeviceInfo;
import app.ptt.TelephonyCallbackAdapter;
import app.ptt.ActivityVisibilityTracker;
import app.ptt.ChatHelpersKt;
import app.ptt.PlayerPanel;
import app.ptt.MicRecorder;
import app.ptt.PlaybackController2;
import app.ptt.StatusRecord;
import app.ptt.ChannelUtils;
import app.ptt.ChannelStatusUpdateTask;
import app.ptt.SoundCuePlayer;
import app.ptt.FlagApplier;
import app.ptt.MessengerClient;
import app.ptt.ChannelOccupant;
import ptt.Channel;
import app.ptt.SoundPlayer;
import app.ptt.ProfileFeature;
import app.ptt.RoomState;
import app.ptt.binding.PttScreenBinding;
import app.ptt.RefreshHandle;
import app.ptt.TagRenderer;
import kotlin.collections.SetsKt;
import kotlin.ResultKt;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwnerKt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CancellationException;

import kotlin.Pair;
import kotlin.Result;
import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.collections.IntIterator;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;
import kotlin.text.StringsKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CompletableDeferred;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

import net.cyvivan.sibaruga.pttapp.MainActivity;
import net.cyvivan.sibaruga.pttapp.SibarugaApplication;
import net.cyvivan.sibaruga.pttapp.SibarugaAudioVisualizerView;

import org.json.JSONArray;
import org.json.JSONObject;
import util.ToastUtil;
import kotlin.collections.MapsKt;

/**
 * One receiver class serves several unrelated targets. Each instance is fixed to a single branch
 * of onReceive by kind, and target is cast to the type that branch expects.
 */
public final class PttStateReceiver extends BroadcastReceiver {
    /**
     * Picks the branch in onReceive and never changes after construction. 0 and values above 5
     * make every broadcast throw UnsupportedOperationException.
     */
    public final int kind;
    /**
     * Must match kind: SibarugaApplication for 1, MicRecorder for 2, MainActivity for 3,
     * PlayerPanel for 4, RefreshHandle for 5. Any other pairing fails with ClassCastException when
     * the first broadcast arrives.
     */
    public final Object target;

    public PttStateReceiver(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    /**
     * Runs on the main thread, like any BroadcastReceiver callback, so each branch touches views
     * and target fields directly with no locking. Each branch returns on its own, and a broadcast
     * whose action does not match changes nothing, except in case 1.
     */
    @Override
    public final void onReceive(Context context, Intent intent) {
        String errorText = null;
        Object target = this.target;
        switch (kind) {
            case 0:
                throw new UnsupportedOperationException("library-internal case 0");
            case 1: {
                // Only the disable action turns the floating PTT preference off. The preference
                // file is named "platform" and opened with mode 0 (private).
                if (Intrinsics.areEqual(intent.getAction(), "net.cyvivan.sibaruga.DISABLE_FLOATING_PTT")) {
                    ((SibarugaApplication) target).getSharedPreferences("platform", 0).edit()
                            .putBoolean("floating_ptt", false).apply();
                }
                // Runs for every broadcast this kind receives, whatever the action, so visibility
                // is broadcast again even when the preference was left alone.
                ActivityVisibilityTracker tracker = ActivityVisibilityTracker.INSTANCE;
                ActivityVisibilityTracker.broadcastVisibility();
                return;
            }
            case 2:
                // The null-safe action check also guards the later intent dereferences. When
                // intent is null the comparison is false and the branch is skipped.
                if (Intrinsics.areEqual(intent != null ? intent.getAction() : null, "pttlab.KARAOKE_STATE")) {
                    MicRecorder karaokePanel = (MicRecorder) target;
                    // active is true only while the switch is set from the broadcast. It is
                    // cleared straight after setChecked, so it does not stay set for later user
                    // taps.
                    karaokePanel.active = true;
                    // The "vocal" extra wins. If it is absent, the "enabled" extra is used, and if
                    // that is absent too the switch turns off.
                    karaokePanel.vocalSwitch.setChecked(
                            intent.getBooleanExtra("vocal", intent.getBooleanExtra("enabled", false)));
                    karaokePanel.active = false;
                    karaokePanel.effectsControl.setEnabled(karaokePanel.vocalSwitch.isChecked());
                    TextView statusText = karaokePanel.statusText;
                    // A blank error counts as no error. errorText stays null and the status falls
                    // back to the on or off message chosen by the switch state.
                    String stringExtra = intent.getStringExtra("error");
                    if (stringExtra != null && !StringsKt.isBlank(stringExtra)) {
                        errorText = stringExtra;
                    }
                    statusText.setText(errorText == null
                            ? karaokePanel.vocalSwitch.isChecked()
                                    ? "Karaoke ON \u00b7 efek dan monitoring mic hanya saat PTT/TX aktif."
                                    : "Karaoke OFF \u00b7 proses dan monitoring mic dilepas."
                            : errorText);
                }
                return;
            case 3:
                handleStateIntent(context, intent);
                return;
            case 4:
                if (Intrinsics.areEqual(intent != null ? intent.getAction() : null, "pttlab.KARAOKE_STATE")) {
                    boolean enabled = intent.getBooleanExtra("enabled", false);
                    PlayerPanel panel = (PlayerPanel) target;
                    // Capture counts as active only when all three hold: enabled is set, the
                    // capture flag extra is set, and captureSource equals the panel's own web
                    // source. A capture started for another source therefore shows as off here.
                    panel.youtubeCaptureActive = enabled && intent.getBooleanExtra("youtube", false)
                            && Intrinsics.areEqual(intent.getStringExtra("captureSource"), panel.getWebSource());
                    panel.musicMode = intent.getBooleanExtra("musicMode", false);
                    panel.syncMusicMode();
                    // suppressToggleEvents brackets both setChecked calls and the re-enable calls.
                    // Code that reads the flag can then tell these changes came from the
                    // broadcast, not from the user.
                    panel.suppressToggleEvents = true;
                    boolean captureActive = panel.youtubeCaptureActive;
                    CompoundButton captureToggle = panel.captureToggle;
                    captureToggle.setChecked(captureActive);
                    boolean compactActive = panel.youtubeCaptureActive;
                    CompoundButton captureToggleCompact = panel.captureToggleCompact;
                    captureToggleCompact.setChecked(compactActive);
                    captureToggle.setEnabled(true);
                    captureToggleCompact.setEnabled(true);
                    panel.suppressToggleEvents = false;
                    String stringExtra = intent.getStringExtra("error");
                    String status = "";
                    // A missing error becomes "" so that isBlank can be called without a null
                    // check.
                    if (stringExtra == null) {
                        stringExtra = "";
                    }
                    // Priority for the status text: a non-blank error, then the status extra but
                    // only while capture is active, otherwise empty. An empty status hides the
                    // view (GONE) instead of leaving a blank line.
                    if (!StringsKt.isBlank(stringExtra)) {
                        status = stringExtra;
                    } else if (panel.youtubeCaptureActive) {
                        String statusExtra = intent.getStringExtra("status");
                        if (statusExtra != null) {
                            status = statusExtra;
                        }
                    }
                    TextView view = panel.captureStatusText;
                    view.setText(status);
                    view.setVisibility(!StringsKt.isBlank(status) ? View.VISIBLE : View.GONE);
                    // Only a non-blank error raises the long toast; the ordinary status text never
                    // does. refreshControls then runs for every matching broadcast.
                    if (!StringsKt.isBlank(stringExtra)) {
                        Toast.makeText(panel.context, stringExtra, Toast.LENGTH_LONG).show();
                    }
                    panel.refreshControls();
                }
                return;
            // Kind 5 passes every broadcast on without looking at its action or extras.
            case 5:
                ((RefreshHandle) target).onBroadcast();
                return;
            // Reached for any kind other than 0 to 5, so a bad kind shows up at the first
            // broadcast, not at construction.
            default: {
                throw new UnsupportedOperationException("library-internal case default");
            }
        }
    }

    /**
     * Handles three actions for MainActivity. Recording and player state go to the playback
     * controller when it exists. The STATE action runs a long series of gates before it replaces
     * connectionState and refreshes the UI. Every gate returns early, so the order of the checks
     * decides which broadcasts can reach the full update.
     */
    private void handleStateIntent(Context context, Intent intent) {
        MainActivity mainActivity = (MainActivity) this.target;
        if (Intrinsics.areEqual(intent != null ? intent.getAction() : null, "pttlab.RECORDING_STATE")) {
            PlaybackController2 playbackController2 = mainActivity.playerController;
            if (playbackController2 != null) {
                Intrinsics.checkNotNullParameter(intent, "intent");
                // The latest recording intent is stored before it is forwarded, so the controller
                // keeps the last state even when no player panel is attached.
                playbackController2.pendingIntent = intent;
                PlayerPanel mediaDeckPanel = playbackController2.player;
                if (mediaDeckPanel != null) {
                    mediaDeckPanel.onRecordingState(intent);
                }
                // A recording error is shown as a notice after the panel has handled the intent.
                // Without an error, nothing more happens.
                String recordingError = intent.getStringExtra("error");
                if (recordingError != null) {
                    playbackController2.controllers.notice.invoke(recordingError);
                    return;
                }
                return;
            }
            return;
        }
        if (Intrinsics.areEqual(intent != null ? intent.getAction() : null, "pttlab.PLAYER_STATE")) {
            PlaybackController2 playbackController22 = mainActivity.playerController;
            if (playbackController22 != null) {
                Intrinsics.checkNotNullParameter(intent, "intent");
                PlayerPanel mediaDeckPanel2 = playbackController22.player;
                if (mediaDeckPanel2 != null) {
                    mediaDeckPanel2.onPlayerState(intent);
                    return;
                }
                return;
            }
            return;
        }
        // A null intent never matches this action, so the extras read below can rely on intent
        // being non-null.
        if (Intrinsics.areEqual(intent != null ? intent.getAction() : null, "pttlab.STATE")) {
            int i = MainActivity.STATE_FLAGS;
            Unit unit = Unit.INSTANCE;
            // A handover reply ends processing whether or not it matches, and never takes part in
            // the epoch check or the state update.
            if (intent.hasExtra("handoverReady")) {
                Log.i("SibarugaHandover", "step=mode-close-received matches=" + Intrinsics.areEqual(intent.getStringExtra("handoverReady"), mainActivity.cachedTitle));
                // The reply counts only when handoverReady equals cachedTitle, so a reply for a
                // different handover is ignored. Without a handoverError the deferred completes
                // normally; with one it fails with an IllegalStateException that carries the error
                // text.
                if (Intrinsics.areEqual(intent.getStringExtra("handoverReady"), mainActivity.cachedTitle)) {
                    String stringExtra = intent.getStringExtra("handoverError");
                    if (stringExtra == null) {
                        CompletableDeferred handoverSignal = mainActivity.monitorSyncJob;
                        if (handoverSignal != null) {
                            handoverSignal.complete(unit);
                            return;
                        }
                        return;
                    }
                    CompletableDeferred failedHandoverSignal = mainActivity.monitorSyncJob;
                    if (failedHandoverSignal != null) {
                        failedHandoverSignal.completeExceptionally(new IllegalStateException(stringExtra));
                        return;
                    }
                    return;
                }
                return;
            }
            // Every STATE broadcast that is not a handover reply is ignored while inFront is true.
            if (mainActivity.inFront) {
                return;
            }
            // A released-channel notice is kept for 15 seconds of elapsed realtime, and a negative
            // count is stored as 0. For example, released_count -3 at elapsed time 100000 stores
            // (0, 115000). The notice returns without any further state processing.
            String stringExtra2 = intent.getStringExtra("released_channel");
            LinkedHashMap releasedChannels = mainActivity.channelCache;
            if (stringExtra2 != null) {
                int releasedCount = intent.getIntExtra("released_count", 0);
                releasedChannels.put(stringExtra2, new Pair(Integer.valueOf(releasedCount >= 0 ? releasedCount : 0), Long.valueOf(SystemClock.elapsedRealtime() + 15000)));
                mainActivity.refreshReleasedChannels();
                return;
            }
            // The partial updates below (timing, format, peer levels and levels) apply only when
            // currentChannel is null and the broadcast's channel_slug equals activeChannel.
            // Anything else is dropped.
            if (intent.getBooleanExtra("record_timing_only", false)) {
                if (mainActivity.currentChannel != null || !Intrinsics.areEqual(intent.getStringExtra("channel_slug"), mainActivity.activeChannel)) {
                    return;
                }
                // Only the record elapsed and record duration values change. Both default to 0
                // when missing, and the other fields of connectionState are kept.
                mainActivity.connectionState = RoomState.copy$default(mainActivity.connectionState, null, null, null, 0, 0.0f, 0.0f, intent.getLongExtra("record_elapsed_ms", 0L), intent.getLongExtra("record_duration_ms", 0L), 10239);
                mainActivity.renderRecordTiming();
                return;
            }
            if (intent.getBooleanExtra("format_only", false)) {
                if (mainActivity.currentChannel != null || !Intrinsics.areEqual(intent.getStringExtra("channel_slug"), mainActivity.activeChannel)) {
                    return;
                }
                RoomState pttState = mainActivity.connectionState;
                String stringExtra3 = intent.getStringExtra("audio_format");
                // A missing audio_format is stored as "". No redraw follows, so the new format
                // shows at the next render that reads connectionState.
                mainActivity.connectionState = RoomState.copy$default(pttState, null, stringExtra3 == null ? "" : stringExtra3, null, 0, 0.0f, 0.0f, 0L, 0L, 16375);
                return;
            }
            boolean booleanExtra = intent.getBooleanExtra("peer_levels_only", false);
            List list = EmptyList.INSTANCE;
            LinkedHashMap visualizerViews = mainActivity.visualizerViews;
            // Per-peer meters are drawn only when there is more than one current speaker key. With
            // a single speaker, the levels-only path below draws that speaker's meter instead.
            if (booleanExtra) {
                if (mainActivity.currentChannel != null || !Intrinsics.areEqual(intent.getStringExtra("channel_slug"), mainActivity.activeChannel) || mainActivity.currentSpeakerKeys.size() <= 1) {
                    return;
                }
                List stringArrayListExtra = intent.getStringArrayListExtra("peer_level_ids");
                if (stringArrayListExtra == null) {
                    stringArrayListExtra = list;
                }
                float[] floatArrayExtra = intent.getFloatArrayExtra("peer_levels");
                if (floatArrayExtra == null) {
                    return;
                }
                int index = 0;
                // Ids are cut to the length of the level array, so the two lists line up by index
                // and extra ids go unused. With 3 ids and 2 levels, only the first two ids are
                // handled.
                for (Object peer : CollectionsKt.take(stringArrayListExtra, floatArrayExtra.length)) {
                    int nextIndex = index + 1;
                    if (index < 0) {
                        CollectionsKt.throwIndexOverflow();
                        throw null;
                    }
                    String peerId = (String) peer;
                    // A peer is drawn only if it is a current speaker and is not blocked. Ids with
                    // no visualizer view in visualizerViews are skipped without error.
                    if (mainActivity.currentSpeakerKeys.contains(peerId) && !mainActivity.blockedUserIds.contains(peerId)) {
                        float rawLevel = floatArrayExtra[index];
                        Float level = rawLevel;
                        // Infinite and NaN levels are treated as silence (0) before scaling.
                        if (Float.isInfinite(rawLevel) || Float.isNaN(rawLevel)) {
                            level = null;
                        }
                        // The level is clamped to 0..1 and then square-rooted, so quiet input
                        // shows larger. For example 0.25 becomes 0.5, 1.7 becomes 1.0, and NaN
                        // becomes 0.
                        float scaledLevel = (float) Math.sqrt(level != null ? RangesKt.coerceIn(level.floatValue(), 0.0f, 1.0f) : 0.0f);
                        SibarugaAudioVisualizerView sibarugaAudioVisualizerView = (SibarugaAudioVisualizerView) visualizerViews.get(peerId);
                        if (sibarugaAudioVisualizerView != null) {
                            sibarugaAudioVisualizerView.updateLevels(scaledLevel, scaledLevel, true);
                        }
                    }
                    index = nextIndex;
                }
                return;
            }
            if (intent.getBooleanExtra("levels_only", false)) {
                if (mainActivity.currentChannel != null || !Intrinsics.areEqual(intent.getStringExtra("channel_slug"), mainActivity.activeChannel)) {
                    return;
                }
                // connectionState takes the new left and right levels before the visibility check
                // below, so levels are stored even when nothing is drawn.
                mainActivity.connectionState = RoomState.copy$default(mainActivity.connectionState, null, null, null, 0, intent.getFloatExtra("audio_left", 0.0f), intent.getFloatExtra("audio_right", 0.0f), 0L, 0L, 15999);
                // Drawing stops here when isForeground is false and the lifecycle is at least
                // CREATED.
                if (!mainActivity.isForeground && mainActivity.getLifecycle().getCurrentState().compareTo(Lifecycle.State.CREATED) >= 0) {
                    return;
                }
                // A blank or blocked speaker id becomes null. The meters are then fed with
                // no-speaker values and the stereo meter shows 0 on both sides.
                String speakerId = mainActivity.currentGroupId;
                if (speakerId == null || mainActivity.blockedUserIds.contains(speakerId)) {
                    speakerId = null;
                }
                // Same scaling as the peer meters: clamp to 0..1, then square root.
                float leftLevel = (float) Math.sqrt(RangesKt.coerceIn(mainActivity.connectionState.audioLeft, 0.0f, 1.0f));
                float rightLevel = (float) Math.sqrt(RangesKt.coerceIn(mainActivity.connectionState.audioRight, 0.0f, 1.0f));
                PttScreenBinding pttScreenBinding = mainActivity.binding;
                if (pttScreenBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                pttScreenBinding.visualizerView.updateLevels(leftLevel, rightLevel, speakerId != null);
                PttScreenBinding pttScreenBinding2 = mainActivity.binding;
                if (pttScreenBinding2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                pttScreenBinding2.stereoMeter.setLevels(speakerId != null ? mainActivity.connectionState.audioLeft : 0.0f, speakerId != null ? mainActivity.connectionState.audioRight : 0.0f);
                // The speaker's own row meter is driven from the main levels only when there is at
                // most one speaker key; with more, the peer-levels path handles it.
                if (speakerId != null && mainActivity.currentSpeakerKeys.size() <= 1) {
                    SibarugaAudioVisualizerView sibarugaAudioVisualizerView2 = (SibarugaAudioVisualizerView) visualizerViews.get(speakerId);
                    if (sibarugaAudioVisualizerView2 != null) {
                        sibarugaAudioVisualizerView2.updateLevels(leftLevel, rightLevel, true);
                    }
                }
                // The record progress and title below apply only when the speaker is the current
                // user, the selected channel's roomType is "audio_record", and connectionState
                // shows transmitting or record playback.
                ChannelOccupant channelOccupant = mainActivity.currentUser;
                if (!Intrinsics.areEqual(speakerId, channelOccupant != null ? channelOccupant.id : null)) {
                    return;
                }
                Channel selectedChannel = mainActivity.findSelectedChannel();
                if (!Intrinsics.areEqual(selectedChannel != null ? selectedChannel.roomType : null, "audio_record")) {
                    return;
                }
                RoomState pttState2 = mainActivity.connectionState;
                if (!pttState2.transmitting && !pttState2.recordPlayback) {
                    return;
                }
                // Progress is the louder scaled side times 100, cut down to an int. For example
                // left 0.36 and right 0.49 scale to 0.6 and 0.7, giving progress 70.
                int max = (int) (Math.max(leftLevel, rightLevel) * 100.0f);
                PttScreenBinding pttScreenBinding3 = mainActivity.binding;
                if (pttScreenBinding3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                pttScreenBinding3.progressBar.setProgress(max);
                // During record playback the title shows a fixed playback label. Otherwise it
                // shows a recording label with formatElapsedTime appended.
                String recordStatus = mainActivity.connectionState.recordPlayback ? "Playback lokal" : "Merekam · sisa ".concat(mainActivity.formatElapsedTime());
                PttScreenBinding pttScreenBinding4 = mainActivity.binding;
                if (pttScreenBinding4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                ChannelOccupant channelOccupant2 = mainActivity.currentUser;
                String ownName = channelOccupant2 != null ? channelOccupant2.displayName : null;
                // Null parts are removed and the rest are joined with " · ". A blank or missing
                // display name therefore leaves only the status and level parts. The limit of -1
                // means the title is never truncated.
                String statusLine = CollectionsKt.joinToString(ArraysKt.filterNotNull(new String[]{(ownName == null || StringsKt.isBlank(ownName)) ? null : ownName, recordStatus, ToastUtil.format(max, "Level ", "%")}), " · ", "", "", -1, "...", null);
                pttScreenBinding4.titleText.setText(statusLine);
                return;
            }
            // Stats updates check only that the slug matches, not currentChannel, so they still
            // apply while a channel switch is pending.
            if (intent.getBooleanExtra("stats_only", false)) {
                if (!Intrinsics.areEqual(intent.getStringExtra("channel_slug"), mainActivity.activeChannel)) {
                    return;
                }
                RoomState pttState3 = mainActivity.connectionState;
                String stringExtra4 = intent.getStringExtra("traffic");
                // A missing ping_ms is stored as -1 and missing traffic as "". The stored ping is
                // recorded by lCodec before being copied out.
                mainActivity.connectionState = RoomState.copy$default(pttState3, null, null, stringExtra4 == null ? "" : stringExtra4, intent.getIntExtra("ping_ms", -1), 0.0f, 0.0f, 0L, 0L, 16335);
                mainActivity.lCodec.recordPing(mainActivity.connectionState.pingMs);
                // The ping and traffic are copied into these two fields before
                // renderConnectionStats runs.
                mainActivity.selectedChannelId = mainActivity.connectionState.pingMs;
                mainActivity.lastChannelId = mainActivity.connectionState.traffic;
                mainActivity.renderConnectionStats();
                return;
            }
            // onConnectionActive runs for any of these four connection values before the epoch
            // check. It therefore fires even for a broadcast that the check then drops.
            if (CollectionsKt.contains(CollectionsKt.listOf(new String[]{"CONNECTED", "CONNECTING", "SWITCHING", "RECONNECTING"}), intent.getStringExtra("connection"))) {
                mainActivity.onConnectionActive();
            }
            boolean booleanExtra2 = intent.getBooleanExtra("directSnapshot", false);
            String stringExtra5 = intent.getStringExtra("stateEpoch");
            long longExtra = intent.getLongExtra("stateSequence", -1L);
            long longExtra2 = intent.getLongExtra("sessionGeneration", -1L);
            StatusRecord statusRecord = mainActivity.apiClient;
            // Drop state broadcasts that are stale or out of order for the current epoch.
            if (stringExtra5 == null || StringsKt.isBlank(stringExtra5)) {
                // A broadcast without an epoch is accepted only while no epoch is known and no
                // direct snapshot is awaited. It leaves sequence and generation unchanged.
                if (statusRecord.epoch != null || statusRecord.awaitingDirectSnapshot) {
                    return;
                }
            } else {
                // A direct snapshot with a new epoch starts over: sequence and generation go to
                // -1, so any sequence from -1 up is accepted next.
                if (booleanExtra2 && !stringExtra5.equals(statusRecord.epoch)) {
                    statusRecord.epoch = stringExtra5;
                    statusRecord.sequence = -1L;
                    statusRecord.generation = -1L;
                    statusRecord.awaitingDirectSnapshot = false;
                }
                // While a direct snapshot is awaited, only direct snapshots get past this point.
                if (statusRecord.awaitingDirectSnapshot && !booleanExtra2) {
                    return;
                }
                if (statusRecord.epoch == null) {
                    statusRecord.epoch = stringExtra5;
                }
                // Drops a broadcast that has a different epoch, a lower sequence, the same
                // sequence unless it is direct, or a lower generation. For example, with stored
                // sequence 5, a broadcast at 4 is dropped, a non-direct one at 5 is dropped, and a
                // direct one at 5 or any at 6 passes.
                if (!Intrinsics.areEqual(statusRecord.epoch, stringExtra5) || longExtra < statusRecord.sequence || ((longExtra == statusRecord.sequence && !booleanExtra2) || longExtra2 < statusRecord.generation)) {
                    return;
                }
                // The accepted position becomes the new floor for later broadcasts, and any
                // pending wait for a direct snapshot ends.
                statusRecord.sequence = longExtra;
                statusRecord.generation = longExtra2;
                statusRecord.awaitingDirectSnapshot = false;
            }
            // Every broadcast that passed the epoch check updates the receive time, the prepared
            // flag (batteryOk) and the connect request. Both gates below come after this, so these
            // fields change even when processing stops there.
            mainActivity.elapsedMillis = SystemClock.elapsedRealtime();
            mainActivity.batteryOk = intent.getBooleanExtra("prepared", false);
            String stringExtra6 = intent.getStringExtra("connectRequest");
            if (stringExtra6 == null) {
                stringExtra6 = "";
            }
            mainActivity.currentSessionId = stringExtra6;
            // Phone-call state changes only when the extra is present, so a broadcast without it
            // leaves inCall and all muting as they were.
            if (intent.hasExtra("phoneCallActive")) {
                boolean booleanExtra3 = intent.getBooleanExtra("phoneCallActive", false);
                mainActivity.inCall = booleanExtra3;
                mainActivity.renderPhoneCallState();
                SoundCuePlayer soundCuePlayer = mainActivity.uiCues;
                if (soundCuePlayer == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("uiCues");
                    throw null;
                }
                // Cue volumes are recomputed only when silenced actually flips. The sound player
                // is released only when muting turns on.
                if (soundCuePlayer.silenced != booleanExtra3) {
                    soundCuePlayer.silenced = booleanExtra3;
                    soundCuePlayer.updateVolumes();
                }
                MessengerClient messengerClient = mainActivity.channelStore;
                if (messengerClient == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("speech");
                    throw null;
                }
                // The flag is applied through runOnMainThread on the messenger client, not called
                // directly.
                messengerClient.runOnMainThread(new FlagApplier(messengerClient, booleanExtra3));
                SoundPlayer soundPlayer = mainActivity.getSoundPlayer();
                if (soundPlayer.muted != booleanExtra3) {
                    soundPlayer.muted = booleanExtra3;
                    if (booleanExtra3) {
                        soundPlayer.release();
                    }
                }
            }
            // While foreground is set and a session key is held, only direct snapshots or
            // broadcasts whose visualStateRequest equals that key get past this point.
            if (mainActivity.foreground && mainActivity.activeSessionKey != null && !booleanExtra2 && !Intrinsics.areEqual(intent.getStringExtra("visualStateRequest"), mainActivity.activeSessionKey)) {
                return;
            }
            String stringExtra7 = intent.getStringExtra("error");
            // Any of these three monitor errors leaves monitor mode and ends processing before
            // connectionState is replaced.
            if (CollectionsKt.contains(ArraysKt.toSet(new String[]{"monitor_expired", "monitor_forbidden", "monitor_shared_room_restricted"}), stringExtra7)) {
                mainActivity.leaveMonitorMode();
                return;
            }
            // While isFlagged is set, monitor broadcasts are ignored unless they report
            // DISCONNECTED. Any broadcast that is not a monitor broadcast clears the flag on the
            // next line.
            if (mainActivity.isFlagged) {
                String stringExtra8 = intent.getStringExtra("connection");
                if (intent.getBooleanExtra("monitor", false) && !Intrinsics.areEqual(stringExtra8, "DISCONNECTED")) {
                    return;
                }
            }
            if (!intent.getBooleanExtra("monitor", false)) {
                mainActivity.isFlagged = false;
            }
            // The previous connection, transmitting flag and channel slug are captured before
            // connectionState is replaced. They are used later to find the move to CONNECTED and
            // to decide both renderConnection arguments.
            String connection = mainActivity.connectionState.getConnection();
            boolean transmitting = mainActivity.connectionState.getTransmitting();
            String previousSlug = mainActivity.currentChannelSlug;
            // A missing connection extra counts as DISCONNECTED, so a bare broadcast is treated as
            // a disconnect.
            String stringExtra9 = intent.getStringExtra("connection");
            if (stringExtra9 == null) {
                stringExtra9 = "DISCONNECTED";
            }
            String connectionExtra = stringExtra9;
            boolean booleanExtra4 = intent.getBooleanExtra("voiceHandover", false);
            List stringArrayListExtra2 = intent.getStringArrayListExtra("participants");
            List participants = stringArrayListExtra2 == null ? list : stringArrayListExtra2;
            boolean booleanExtra5 = intent.getBooleanExtra("transmitting", false);
            String stringExtra10 = intent.getStringExtra("audio_format");
            if (stringExtra10 == null) {
                stringExtra10 = "";
            }
            String audioFormat = stringExtra10;
            String stringExtra11 = intent.getStringExtra("traffic");
            String traffic = stringExtra11 == null ? "" : stringExtra11;
            int intExtra = intent.getIntExtra("ping_ms", -1);
            String stringExtra12 = intent.getStringExtra("error");
            float floatExtra = intent.getFloatExtra("audio_left", 0.0f);
            float floatExtra2 = intent.getFloatExtra("audio_right", 0.0f);
            int intExtra2 = intent.getIntExtra("record_remaining_seconds", 0);
            boolean booleanExtra6 = intent.getBooleanExtra("record_playback", false);
            long longExtra3 = intent.getLongExtra("record_elapsed_ms", 0L);
            long longExtra4 = intent.getLongExtra("record_duration_ms", 0L);
            // connectionState is replaced as a whole, not copied, so any field missing from the
            // intent falls back to its default here: "" for strings, -1 for ping, 0 or false for
            // the rest, and null for error.
            mainActivity.connectionState = new RoomState(connectionExtra, participants, booleanExtra5, audioFormat, traffic, intExtra, stringExtra12, floatExtra, floatExtra2, intExtra2, booleanExtra6, longExtra3, longExtra4, booleanExtra4);
            String stringExtra13 = intent.getStringExtra("channel_slug");
            // A blank channel_slug clears activeChannel, which the partial-update gates above
            // compare against.
            mainActivity.activeChannel = (stringExtra13 == null || StringsKt.isBlank(stringExtra13)) ? null : stringExtra13;
            // Checking isInitialized avoids creating the RTC service just to sync it.
            if (mainActivity.rtcLazy.isInitialized()) {
                mainActivity.getRtcService().syncState();
            }
            String stringExtra14 = intent.getStringExtra("transport_mode");
            if (stringExtra14 == null) {
                stringExtra14 = "";
            }
            String stringExtra15 = intent.getStringExtra("room_type");
            if (stringExtra15 == null) {
                stringExtra15 = "";
            }
            // A blank transport_mode or room_type keeps the last known value instead of clearing
            // it.
            if (!StringsKt.isBlank(stringExtra14)) {
                mainActivity.lastRoomMode = stringExtra14;
            }
            if (!StringsKt.isBlank(stringExtra15)) {
                mainActivity.lastPermissionChannel = stringExtra15;
            }
            String stringExtra16 = intent.getStringExtra("livekit_room");
            if (stringExtra16 == null) {
                stringExtra16 = "";
            }
            // Room number: it is 0 unless the connection is CONNECTED in private_room mode. Then
            // it is the digits after the last '_' of the room-name extra, with the whole string
            // used when there is no '_'. For example "room_7" gives 7. If that text is not an int,
            // a positive retryCount3 is kept, otherwise 0.
            int roomNumber = 0;
            if (Intrinsics.areEqual(mainActivity.connectionState.getConnection(), "CONNECTED") && Intrinsics.areEqual(stringExtra14, "private_room")) {
                Integer parsedRoom = StringsKt.toIntOrNull(StringsKt.substringAfterLast(stringExtra16, '_', stringExtra16));
                if (parsedRoom != null) {
                    roomNumber = parsedRoom.intValue();
                } else {
                    int previousRoom = mainActivity.retryCount3;
                    Integer valueOf = Integer.valueOf(previousRoom);
                    Integer num = previousRoom > 0 ? valueOf : null;
                    if (num != null) {
                        roomNumber = num.intValue();
                    }
                }
            }
            // A room change stores the number in both callState and retryCount3 and clears
            // searchQuery. The same number leaves all three alone.
            if (roomNumber != mainActivity.callState) {
                mainActivity.callState = roomNumber;
                mainActivity.retryCount3 = roomNumber;
                mainActivity.searchQuery = "";
            }
            // A running background job is cancelled once the connection reaches CONNECTED.
            Job reconnectJob = mainActivity.backgroundJob2;
            if (reconnectJob != null && reconnectJob.isActive() && Intrinsics.areEqual(mainActivity.connectionState.getConnection(), "CONNECTED")) {
                Job runningJob = mainActivity.backgroundJob2;
                if (runningJob != null) {
                    runningJob.cancel((CancellationException) null);
                }
                mainActivity.backgroundJob2 = null;
            } else {
                Job pendingReconnectJob = mainActivity.backgroundJob2;
                // A running background job ending in DISCONNECTED with a non-blank error is
                // cancelled. The session is reset with the described error, and that return skips
                // every step below.
                if (pendingReconnectJob != null && pendingReconnectJob.isActive() && Intrinsics.areEqual(mainActivity.connectionState.getConnection(), "DISCONNECTED")) {
                    String error = mainActivity.connectionState.getError();
                    if (error != null && !StringsKt.isBlank(error)) {
                        Job runningJob2 = mainActivity.backgroundJob2;
                        if (runningJob2 != null) {
                            runningJob2.cancel((CancellationException) null);
                        }
                        mainActivity.backgroundJob2 = null;
                        String error2 = mainActivity.connectionState.getError();
                        if (error2 == null) {
                            error2 = "";
                        }
                        mainActivity.resetSession(MainActivity.describeError(error2));
                        return;
                    }
                }
            }
            boolean connectedNow = Intrinsics.areEqual(mainActivity.connectionState.getConnection(), "CONNECTED");
            kotlinx.coroutines.channels.Channel eventChannel = mainActivity.logger;
            TagRenderer tagRenderer = mainActivity.flagRenderer;
            // Only the move into CONNECTED, not a repeated CONNECTED broadcast, clears the three
            // cached entries for the current slug, marks the directory dirty and offers Unit on
            // the event channel. offer does not suspend.
            if (connectedNow && !Intrinsics.areEqual(connection, "CONNECTED")) {
                String joinedSlug = mainActivity.currentChannelSlug;
                if (joinedSlug != null) {
                    ((LinkedHashMap) tagRenderer.nameCache).remove(joinedSlug);
                    ((LinkedHashMap) tagRenderer.badgeCache).remove(joinedSlug);
                    ((LinkedHashMap) tagRenderer.presenceCache).remove(joinedSlug);
                }
                ProfileFeature.INSTANCE.markDirty(SetsKt.setOf("directory"));
                eventChannel.offer(unit);
            }
            Channel pending = MainActivity.pendingChannel(mainActivity);
            // A session counts as recovered when all of these hold: the pending channel, the
            // current slug and the pending switch slug all match; the session is prepared; the
            // connection is CONNECTED; and the monitor flag matches monitoring. A connect-request
            // mismatch is only logged.
            boolean recoveredSession = Intrinsics.areEqual(pending != null ? pending.getSlug() : null, mainActivity.currentChannelSlug) && Intrinsics.areEqual(mainActivity.currentChannelSlug, mainActivity.pendingSwitchSlug) && MainActivity.pendingChannel(mainActivity) != null && mainActivity.batteryOk && Intrinsics.areEqual(mainActivity.connectionState.getConnection(), "CONNECTED") && intent.getBooleanExtra("monitor", false) == mainActivity.monitoring;
            if (recoveredSession && !Intrinsics.areEqual(intent.getStringExtra("connectRequest"), mainActivity.currentTag)) {
                Log.i("SibarugaHandover", "accepting recovered prepared session channel=" + mainActivity.currentChannelSlug + " request=" + mainActivity.currentTag);
            }
            // Recovering finishes the switch: the switch job is cancelled, the monitor preference
            // is saved, the pending markers and dialog are cleared, and the same cache reset as on
            // connect runs.
            if (recoveredSession) {
                Job switchJob = mainActivity.listState;
                if (switchJob != null) {
                    switchJob.cancel((CancellationException) null);
                }
                mainActivity.listState = null;
                mainActivity.channelsLoaded = intent.getBooleanExtra("monitor", false);
                mainActivity.getPreferences().edit().putBoolean("monitor_mode", mainActivity.channelsLoaded).apply();
                mainActivity.pendingSwitchSlug = null;
                mainActivity.currentChannel = null;
                mainActivity.isHidden = false;
                Dialog switchDialog = mainActivity.imageHolder;
                if (switchDialog != null) {
                    switchDialog.dismiss();
                }
                mainActivity.imageHolder = null;
                String recoveredSlug = mainActivity.currentChannelSlug;
                if (recoveredSlug != null) {
                    ((LinkedHashMap) tagRenderer.nameCache).remove(recoveredSlug);
                    ((LinkedHashMap) tagRenderer.badgeCache).remove(recoveredSlug);
                    ((LinkedHashMap) tagRenderer.presenceCache).remove(recoveredSlug);
                }
                ProfileFeature.INSTANCE.markDirty(SetsKt.setOf("directory"));
                eventChannel.offer(unit);
            }
            // While a switch is pending, any error is passed to updateChannelKey, even when the
            // connection is otherwise up.
            if (MainActivity.pendingChannel(mainActivity) != null && mainActivity.connectionState.getError() != null) {
                String error3 = mainActivity.connectionState.getError();
                if (error3 == null) {
                    error3 = "";
                }
                MainActivity.updateChannelKey(error3, mainActivity);
            }
            // A settled connection (no pending channel, known slug, CONNECTED) records the monitor
            // flag, remembers the channel, and may start a status update task before
            // onChannelJoined.
            if (MainActivity.pendingChannel(mainActivity) == null && mainActivity.currentChannelSlug != null && Intrinsics.areEqual(mainActivity.connectionState.getConnection(), "CONNECTED")) {
                mainActivity.monitoring = mainActivity.channelsLoaded = intent.getBooleanExtra("monitor", false);
                mainActivity.channelName = mainActivity.currentChannelSlug;
                String channelSlug = mainActivity.currentChannelSlug;
                ChannelOccupant channelOccupant3 = mainActivity.currentUser;
                if (channelOccupant3 != null) {
                    String userId = channelOccupant3.id;
                    if (userId != null && channelSlug != null && !StringsKt.isBlank(channelSlug)) {
                        SharedPreferences preferences = mainActivity.getPreferences();
                        String prefKey = MainActivity.channelPrefKey(userId);
                        // Writes the per-user and last-channel preferences only when either
                        // differs, avoiding a disk write on every repeated broadcast.
                        if (!Intrinsics.areEqual(preferences.getString(prefKey, null), channelSlug) || !Intrinsics.areEqual(mainActivity.getPreferences().getString("last_channel", null), channelSlug)) {
                            mainActivity.getPreferences().edit().putString(prefKey, channelSlug).putString("last_channel", channelSlug).apply();
                        }
                    }
                }
                String activeSlug = mainActivity.activeChannel;
                if (activeSlug != null) {
                    int activeRoom = mainActivity.callState;
                    // A status task starts only inside a numbered room. currentTopic ("slug:room",
                    // for example "lobby:3") stops the same room from starting a second task on
                    // later broadcasts.
                    if (activeRoom > 0 && Intrinsics.areEqual(mainActivity.connectionState.connection, "CONNECTED")) {
                        String topic = activeSlug + ":" + activeRoom;
                        if (!Intrinsics.areEqual(mainActivity.currentTopic, topic)) {
                            mainActivity.currentTopic = topic;
                            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(mainActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (launchScope, launchCont) -> new ChannelStatusUpdateTask(activeRoom, activeSlug, mainActivity).run(launchCont));
                        }
                    }
                }
                MainActivity.onChannelJoined(mainActivity);
            }
            // Any failure while parsing the users JSON, such as bad JSON or an entry that is not
            // an object, turns the whole list into an empty list instead of a partial one. A
            // missing extra parses as "[]".
            Object parsedUsers;
            try {
                String usersJson = intent.getStringExtra("users");
                JSONArray jSONArray = new JSONArray(usersJson == null ? "[]" : usersJson);
                IntRange indices = RangesKt.until(0, jSONArray.length());
                ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(indices, 10));
                parsedUsers = arrayList;
                IntIterator indexIterator = indices.iterator();
                while (indexIterator.hasNext()) {
                    JSONObject jSONObject = jSONArray.getJSONObject(indexIterator.nextInt());
                    Intrinsics.checkNotNullExpressionValue(jSONObject, "getJSONObject(...)");
                    arrayList.add(ChannelUtils.parseRoom(jSONObject));
                }
            } catch (Throwable th) {
                parsedUsers = ResultKt.createFailure(th);
            }
            List users = (List) (parsedUsers instanceof Result.Failure ? list : parsedUsers);
            // Each parsed user is merged with the matching known occupant by id. The first merge
            // argument is null when there is no match.
            LinkedHashMap buildRoomMap = ChannelUtils.buildRoomMap(mainActivity.channelList, mainActivity.currentChannelSlug, mainActivity.currentUser);
            ArrayList mergedUsers = new ArrayList(CollectionsKt.collectionSizeOrDefault(users, 10));
            Iterator userIterator = users.iterator();
            while (userIterator.hasNext()) {
                ChannelOccupant channelOccupant4 = (ChannelOccupant) userIterator.next();
                mergedUsers.add(ChatHelpersKt.mergeUsers((ChannelOccupant) buildRoomMap.get(channelOccupant4.getId()), channelOccupant4));
            }
            mainActivity.activeLabels = mergedUsers;
            // Channel list, presence and member count are updated only while CONNECTED with a
            // known slug. DISCONNECTED instead clears channelName2 and unbinds playback.
            if (Intrinsics.areEqual(mainActivity.connectionState.getConnection(), "CONNECTED") && mainActivity.currentChannelSlug != null) {
                ArrayList channelList = mainActivity.channelList;
                Object joinedMatch = null;
                Iterator channelIterator = channelList.iterator();
                while (true) {
                    if (!channelIterator.hasNext()) {
                        break;
                    }
                    Object next = channelIterator.next();
                    if (Intrinsics.areEqual(((Channel) next).getSlug(), mainActivity.currentChannelSlug)) {
                        joinedMatch = next;
                        break;
                    }
                }
                Channel channel = (Channel) joinedMatch;
                // Presence is updated only for a settled public channel: no pending switch,
                // private room not active, and callState 0. A missing departed_users extra is
                // passed on as null.
                if (MainActivity.pendingChannel(mainActivity) == null && channel != null && !channel.getPrivateRoom().getActive() && mainActivity.callState == 0) {
                    String presenceSlug = channel.getSlug();
                    long currentTimeMillis = System.currentTimeMillis();
                    List stringArrayListExtra3 = intent.getStringArrayListExtra("departed_users");
                    Set departedUsers = stringArrayListExtra3 != null ? CollectionsKt.toSet(stringArrayListExtra3) : null;
                    mainActivity.flagRenderer.updatePresence(presenceSlug, channel.occupants, users, currentTimeMillis, departedUsers);
                }
                mainActivity.submitChannelItems(MainActivity.buildChannelItems(mainActivity, mainActivity.channelList));
                mainActivity.channelName2 = mainActivity.currentChannelSlug;
                Object memberMatch = null;
                Iterator memberIterator = mainActivity.channelList.iterator();
                while (true) {
                    if (!memberIterator.hasNext()) {
                        break;
                    }
                    Object next2 = memberIterator.next();
                    if (Intrinsics.areEqual(((Channel) next2).getSlug(), mainActivity.currentChannelSlug)) {
                        memberMatch = next2;
                        break;
                    }
                }
                Channel channel2 = (Channel) memberMatch;
                List members = channel2 != null ? channel2.occupants : null;
                // Counts users and channel occupants together, keeping distinct ids only. Blank
                // ids and ids starting with "monitor:" are skipped, and so is the user's own id
                // when channelsLoaded is set. For example users [a, b] with occupants [b, c,
                // monitor:x] give 3.
                List combined = CollectionsKt.plus(users, members == null ? list : members);
                ArrayList identities = new ArrayList(CollectionsKt.collectionSizeOrDefault(combined, 10));
                Iterator combinedIterator = combined.iterator();
                while (combinedIterator.hasNext()) {
                    identities.add(((ChannelOccupant) combinedIterator.next()).getId());
                }
                ArrayList countedIdentities = new ArrayList();
                for (Object identity : identities) {
                    String identityKey = (String) identity;
                    if (!StringsKt.isBlank(identityKey) && !StringsKt.startsWith(identityKey, "monitor:", false)) {
                        if (mainActivity.channelsLoaded) {
                            ChannelOccupant self = mainActivity.currentUser;
                            if (Intrinsics.areEqual(identityKey, self != null ? self.getId() : null)) {
                                continue;
                            }
                        }
                        countedIdentities.add(identity);
                    }
                }
                mainActivity.keyCount = CollectionsKt.distinct(countedIdentities).size();
                String releasedSlug = mainActivity.currentChannelSlug;
                // Being connected to the channel removes any released-channel notice stored for
                // it.
                releasedChannels.remove(releasedSlug);
            } else if (Intrinsics.areEqual(mainActivity.connectionState.getConnection(), "DISCONNECTED")) {
                mainActivity.channelName2 = null;
                mainActivity.unbindPlaybackService();
            }
            // Runs for every broadcast that reaches this point, before the two terminal errors
            // below are checked.
            MainActivity.onConnectRequest(intent.getStringExtra("connectRequest"), mainActivity);
            // A displaced session or a recovery timeout ends processing before any render step.
            if (Intrinsics.areEqual(mainActivity.connectionState.getError(), "session_displaced")) {
                mainActivity.forceDisconnect();
                return;
            }
            if (Intrinsics.areEqual(mainActivity.connectionState.getError(), "connection_recovery_timeout")) {
                mainActivity.resetSession("Koneksi belum pulih dalam 90 detik. Silakan pilih server kembali.");
                return;
            }
            // From here the UI is rendered from the new connectionState. countsMatch is the
            // channel whose slug is current, or null.
            mainActivity.renderChannelState();
            Object countsMatch;
            Iterator countsIterator = mainActivity.channelList.iterator();
            while (true) {
                if (!countsIterator.hasNext()) {
                    countsMatch = null;
                    break;
                } else {
                    countsMatch = countsIterator.next();
                    if (Intrinsics.areEqual(((Channel) countsMatch).getSlug(), mainActivity.currentChannelSlug)) {
                        break;
                    }
                }
            }
            Channel channel3 = (Channel) countsMatch;
            String stringExtra17 = intent.getStringExtra("channel_counts");
            Map emptyMap = MapsKt.emptyMap();
            // Per-channel counts apply only to a settled shared_ptt connection that is not
            // monitoring, has callState 0 and a non-blank counts extra. Any other case clears the
            // counts and channelKey.
            if (Intrinsics.areEqual(mainActivity.connectionState.getConnection(), "CONNECTED") && Intrinsics.areEqual(stringExtra14, "shared_ptt") && MainActivity.pendingChannel(mainActivity) == null && !mainActivity.monitoring && mainActivity.callState == 0 && stringExtra17 != null && !StringsKt.isBlank(stringExtra17)) {
                Object counts;
                try {
                    JSONObject jSONObject2 = new JSONObject(stringExtra17);
                    Iterator<String> keys = jSONObject2.keys();
                    Intrinsics.checkNotNullExpressionValue(keys, "keys(...)");
                    Sequence keySequence = SequencesKt.asSequence(keys);
                    LinkedHashMap channelCounts = new LinkedHashMap();
                    counts = channelCounts;
                    Iterator keyIterator = keySequence.iterator();
                    while (keyIterator.hasNext()) {
                        Object key = keyIterator.next();
                        // optInt gives 0 for a value that is not a number, and negatives are
                        // stored as 0. For example {"a":3,"b":-1} becomes a=3, b=0. A JSON parse
                        // failure falls back to an empty map.
                        int optInt = jSONObject2.optInt((String) key);
                        channelCounts.put(key, Integer.valueOf(optInt >= 0 ? optInt : 0));
                    }
                } catch (Throwable th2) {
                    counts = ResultKt.createFailure(th2);
                }
                mainActivity.userStates = (Map) (!(counts instanceof Result.Failure) ? counts : emptyMap);
                mainActivity.channelKey = channel3 != null ? channel3.slug : null;
                mainActivity.connectTime = SystemClock.elapsedRealtime();
            } else {
                mainActivity.userStates = emptyMap;
                mainActivity.channelKey = null;
            }
            // The first flag is true only for a steady connection: CONNECTED before and after,
            // same slug, no pending switch and no error. The second flag is true when transmitting
            // changed during this broadcast.
            MainActivity.renderConnection(mainActivity, Intrinsics.areEqual(connection, "CONNECTED") && Intrinsics.areEqual(mainActivity.connectionState.getConnection(), "CONNECTED") && mainActivity.currentChannelSlug != null && Intrinsics.areEqual(previousSlug, mainActivity.currentChannelSlug) && MainActivity.pendingChannel(mainActivity) == null && mainActivity.connectionState.getError() == null, transmitting != mainActivity.connectionState.getTransmitting());
            // The first broadcast rendered while visible and resumed clears foreground, cancels
            // the visual-state timeout and hides the overlay. After that, the visualStateRequest
            // gate no longer applies.
            if (mainActivity.isForeground && mainActivity.resumed) {
                mainActivity.foreground = false;
                MainActivity.clearVisualStateRequest(mainActivity);
                Job visualStateTimeout = MainActivity.visualStateTimeout(mainActivity);
                if (visualStateTimeout != null) {
                    visualStateTimeout.cancel((CancellationException) null);
                }
                MainActivity.hideStateOverlay(mainActivity);
                PttScreenBinding pttScreenBinding5 = mainActivity.binding;
                if (pttScreenBinding5 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                pttScreenBinding5.toolbarRow.setAlpha(1.0f);
            }
            // Only a direct snapshot of a prepared session, with no pending switch, restores that
            // session.
            if (booleanExtra2 && MainActivity.hasPreparedSession(mainActivity) && mainActivity.batteryOk && MainActivity.pendingChannel(mainActivity) == null) {
                MainActivity.restorePreparedSession(mainActivity);
                MainActivity.refreshSessionControls(mainActivity);
            }
            // PTT controls are updated on every full state broadcast that reaches this point. The
            // connected-only update follows.
            MainActivity.updatePttControls(mainActivity);
            if (Intrinsics.areEqual(mainActivity.connectionState.getConnection(), "CONNECTED")) {
                MainActivity.onConnectedUpdate(mainActivity);
            }
            // Without a non-blank error, processing ends here. With one, a moderator end of TX has
            // its own message and any other error goes through describeError.
            String error4 = mainActivity.connectionState.getError();
            if (error4 == null || StringsKt.isBlank(error4)) {
                return;
            }
            String message;
            if (Intrinsics.areEqual(mainActivity.connectionState.getError(), "tx_ended_by_moderator")) {
                message = "TX Anda diakhiri oleh moderator. Tekan PTT untuk berbicara kembali.";
            } else {
                String error5 = mainActivity.connectionState.getError();
                message = MainActivity.describeError(error5 != null ? error5 : "");
            }
            MainActivity.showStatusMessage(message, mainActivity);
        }
    }
}
