/*
 * Plays short audio cues through a two-stream SoundPool, scaling each by receive and cue levels
 * and mute flags read from shared preferences. The constructor loads one sound per CueType and
 * registers a preference listener and a load listener. playCue plays a sound only when its id is
 * in loadedIds and otherwise remembers the cue in pending. Stream ids of played cues are kept in
 * streamIds so later volume changes, stops and release can reach them, and playCue, onRemoteTxEnd
 * and stopRemoteTxEnd re-post themselves to the main thread when called from another thread.
 */
package app.ptt;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import app.appcheck.DispatchRunnable;
import app.tasks.TaskRunnable;
import chat.roster.AvatarPreviewCallback;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import kotlin.Pair;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.enums.EnumEntries;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;

public final class SoundCuePlayer {
    public float cueVolume;
    public final Handler handler;
    /**
     * Pool sound ids that playCue and onRemoteTxEnd accept as ready to play.
     */
    public final LinkedHashSet loadedIds;
    public boolean rxMuted;
    /**
     * Enable flags keyed by preference key that take precedence over the stored preference in
     * isEnabled.
     */
    public final LinkedHashMap overrides;
    public final SharedPreferences prefs;
    /**
     * Last cue asked for before its sound had loaded, paired with its elapsed-realtime request
     * time; each playCue call, the stop methods, release and a zero overall volume clear it.
     */
    public Pair pending;
    public final PreferenceChangeListener prefsListener;
    public float rxVolume;
    /**
     * Pool sound id per cue type, filled once in the constructor.
     */
    public final LinkedHashMap soundIds;
    /**
     * Stream id of the latest playback of each cue type; a new play of the same type replaces the
     * entry.
     */
    public final LinkedHashMap streamIds;
    public boolean cueMuted;
    public float txVolume;
    public final SoundPool soundPool;
    public float otherVolume = 1.0f;
    public boolean released = false;
    /**
     * Forces effectiveVolume to zero, whatever the mute flags and levels are.
     */
    public boolean silenced;

    public SoundCuePlayer(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("platform", 0);
        this.prefs = sharedPreferences;
        // At most two cue streams sound at once.
        SoundPool.Builder poolBuilder = new SoundPool.Builder().setMaxStreams(2);
        // Usage 1 and content type 4 are the media usage and sonification content-type constants.
        AudioAttributes.Builder attributesBuilder = new AudioAttributes.Builder().setUsage(1).setContentType(4);
        // The capture-policy setter only exists from API 29 on.
        if (Build.VERSION.SDK_INT >= 29) {
            attributesBuilder.setAllowedCapturePolicy(AudioAttributes.ALLOW_CAPTURE_BY_SYSTEM);
        }
        AudioAttributes attributes = attributesBuilder.build();
        SoundPool build = poolBuilder.setAudioAttributes(attributes).build();
        this.soundPool = build;
        this.txVolume = 1.0f;
        float linearMin = AudioVolume.LINEAR_MAX;
        // Levels are stored on a 0–100 scale with 100 as default; mute flags default to off.
        this.rxVolume = AudioVolume.getVolume(sharedPreferences, "rx_volume", 100);
        this.rxMuted = sharedPreferences.getBoolean("rx_muted", false);
        this.cueVolume = AudioVolume.getVolume(sharedPreferences, "cue_volume", 100);
        this.cueMuted = sharedPreferences.getBoolean("cue_muted", false);
        this.overrides = new LinkedHashMap();
        this.handler = new Handler(Looper.getMainLooper());
        this.loadedIds = new LinkedHashSet();
        this.streamIds = new LinkedHashMap();
        PreferenceChangeListener preferenceChangeListener = new PreferenceChangeListener(this);
        this.prefsListener = preferenceChangeListener;
        build.setOnLoadCompleteListener(new SoundLoadListener(this));
        sharedPreferences.registerOnSharedPreferenceChangeListener(preferenceChangeListener);
        EnumEntries entries = CueType.ENTRIES;
        int capacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(entries, 10));
        LinkedHashMap linkedHashMap = new LinkedHashMap(capacity < 16 ? 16 : capacity);
        Iterator it = entries.iterator();
        while (it.hasNext()) {
            Object next = it.next();
            // Each cue type is loaded with priority 1 here, so no cue is playable until its id
            // counts as loaded.
            linkedHashMap.put(next, Integer.valueOf(this.soundPool.load(context, ((CueType) next).resId, 1)));
        }
        this.soundIds = linkedHashMap;
    }

    /**
     * Combined cue gain: zero when silenced or either mute is set, otherwise cue level times
     * receive level, each clamped to 0–100 and scaled to 0–1. For example, rx 80 and cue 50 give
     * 0.8 × 0.5 = 0.4, and a stored 150 counts as 1.0.
     */
    public final float effectiveVolume() {
        float volume = 0.0f;
        if (this.silenced) {
            return 0.0f;
        }
        if (!this.rxMuted && !this.cueMuted) {
            float rxLevel = RangesKt.coerceIn(this.rxVolume, 0.0f, 100.0f) / 100.0f;
            volume = RangesKt.coerceIn(this.cueVolume, 0.0f, 100.0f) / 100.0f * rxLevel;
        }
        return volume;
    }

    public final boolean isEnabled(CueType cue) {
        Boolean bool = (Boolean) this.overrides.get(cue.prefKey);
        // Without an override the stored flag decides, and a cue with no stored flag is enabled.
        return bool != null ? bool.booleanValue() : this.prefs.getBoolean(cue.prefKey, true);
    }

    public final void playCue(CueType cue) {
        // Off the main thread the call is re-posted to the main handler, so this method's pool and
        // map access runs on the main thread.
        if (!Intrinsics.areEqual(Looper.myLooper(), Looper.getMainLooper())) {
            this.handler.post(new DispatchRunnable(9, this, cue));
            return;
        }
        if (this.released) {
            return;
        }
        // Any earlier deferred cue is dropped, even when this cue then turns out disabled or
        // silent.
        this.pending = null;
        if (isEnabled(cue)) {
            float effectiveVolume = effectiveVolume();
            // Cues 2 and 3 use the TX gain, cue 4 the extra gain, the rest play at full level.
            int ordinal = cue.ordinal();
            float volume = (ordinal == 2 || ordinal == 3) ? this.txVolume : ordinal != 4 ? 1.0f : this.otherVolume;
            float gain = effectiveVolume * volume;
            // A zero gain skips playback entirely; for example, cue_muted set with rx at 80 gives
            // 0.
            if (gain == 0.0f) {
                return;
            }
            Integer soundId = (Integer) this.soundIds.get(cue);
            if (soundId == null) {
                return;
            }
            int intValue = soundId.intValue();
            // A stored sound id of 0 is never played.
            if (intValue == 0) {
                return;
            }
            // If the sound has not loaded yet, the cue and its request time go into pending
            // instead of playing.
            if (!this.loadedIds.contains(Integer.valueOf(intValue))) {
                this.pending = new Pair(cue, Long.valueOf(SystemClock.elapsedRealtime()));
                return;
            }
            CueType cueType = CueType.TX_ON;
            // TX_ON and TX_OFF each stop whichever of the two is still sounding, so the transmit
            // start and end cues never overlap.
            if (cue == cueType || cue == CueType.TX_OFF) {
                LinkedHashMap linkedHashMap = this.streamIds;
                Iterator it = ArraysKt.asList(new CueType[]{cueType, CueType.TX_OFF}).iterator();
                while (it.hasNext()) {
                    Integer streamId = (Integer) linkedHashMap.remove((CueType) it.next());
                    if (streamId != null) {
                        this.soundPool.stop(streamId.intValue());
                    }
                }
            }
            // Plays once (loop 0) at normal rate with priority 1; play returns 0 on failure, and
            // that 0 is not recorded as a stream.
            int played = this.soundPool.play(intValue, gain, gain, 1, 0, 1.0f);
            Integer playedStream = played != 0 ? Integer.valueOf(played) : null;
            if (playedStream != null) {
                this.streamIds.put(cue, Integer.valueOf(playedStream.intValue()));
            }
        }
    }

    /**
     * Plays the remote-transmission-end cue only when its sound has loaded and the callback,
     * evaluated on the main thread, returns true; unlike playCue, an unloaded sound is not
     * deferred.
     */
    public final void onRemoteTxEnd(AvatarPreviewCallback shouldPlay) {
        if (!Intrinsics.areEqual(Looper.myLooper(), Looper.getMainLooper())) {
            this.handler.post(new DispatchRunnable(10, this, shouldPlay));
            return;
        }
        if (this.released) {
            return;
        }
        CueType cueType = CueType.REMOTE_TX_END;
        if (CollectionsKt.contains(this.loadedIds, this.soundIds.get(cueType)) && ((Boolean) shouldPlay.invoke()).booleanValue()) {
            playCue(cueType);
        }
    }

    /**
     * Sets released first so re-posted calls become no-ops, then detaches the preference listener,
     * drops queued callbacks and the deferred cue, and frees the pool.
     */
    public final void release() {
        this.released = true;
        this.prefs.unregisterOnSharedPreferenceChangeListener(this.prefsListener);
        this.handler.removeCallbacksAndMessages(null);
        this.pending = null;
        this.streamIds.clear();
        this.soundPool.release();
    }

    /**
     * Stops every tracked stream and cancels queued handler work, but unlike release the player
     * stays usable.
     */
    public final void stopAll() {
        this.handler.removeCallbacksAndMessages(null);
        this.pending = null;
        LinkedHashMap linkedHashMap = this.streamIds;
        Iterator it = linkedHashMap.values().iterator();
        while (it.hasNext()) {
            this.soundPool.stop(((Number) it.next()).intValue());
        }
        linkedHashMap.clear();
    }

    public final void stopRemoteTxEnd() {
        if (!Intrinsics.areEqual(Looper.myLooper(), Looper.getMainLooper())) {
            this.handler.post(new TaskRunnable(11, this));
            return;
        }
        if (this.released) {
            return;
        }
        Pair pair2 = this.pending;
        // A deferred remote-end cue is cancelled as well as one that is playing.
        if ((pair2 != null ? (CueType) pair2.getFirst() : null) == CueType.REMOTE_TX_END) {
            this.pending = null;
        }
        LinkedHashMap linkedHashMap = this.streamIds;
        CueType cueType = CueType.REMOTE_TX_END;
        Integer streamId = (Integer) linkedHashMap.remove(cueType);
        if (streamId != null) {
            this.soundPool.stop(streamId.intValue());
        }
    }

    /**
     * Reapplies gain to each tracked stream using the same per-cue factors as playCue; a stream
     * whose gain drops to zero is stopped and forgotten.
     */
    public final void updateVolumes() {
        LinkedHashMap linkedHashMap = this.streamIds;
        // Iterates over a copy because entries are removed from streamIds inside the loop.
        for (Map.Entry entry : (Set<Map.Entry>) MapsKt.toMap(linkedHashMap).entrySet()) {
            CueType cueType = (CueType) entry.getKey();
            int streamId = ((Number) entry.getValue()).intValue();
            float effectiveVolume = effectiveVolume();
            int ordinal = cueType.ordinal();
            float volume = (ordinal == 2 || ordinal == 3) ? this.txVolume : ordinal != 4 ? 1.0f : this.otherVolume;
            float gain = effectiveVolume * volume;
            SoundPool soundPool = this.soundPool;
            if (gain == 0.0f) {
                soundPool.stop(streamId);
                linkedHashMap.remove(cueType);
            } else {
                soundPool.setVolume(streamId, gain, gain);
            }
        }
        // With the overall volume at zero, the deferred cue is discarded too.
        if (effectiveVolume() == 0.0f) {
            this.pending = null;
        }
    }

    /** The name the posted cue task uses for playCue. */
    public final void play(CueType cue) {
        playCue(cue);
    }

    /** The name the preference task uses for updateVolumes. */
    public final void applyVolumes() {
        updateVolumes();
    }
}
