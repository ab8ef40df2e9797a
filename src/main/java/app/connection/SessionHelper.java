/*
 * Serves several unrelated callers through six untyped slots, whose meaning depends on the
 * constructor that filled them, plus static helpers for drawables, color filters and media period
 * matching. Its main use is a per-key cooldown store. The (MultiCaseAction, String, int)
 * constructor loads saved versions, deadlines and contexts from JSON; recordResponse updates them
 * from server replies; persist trims them and hands JSON to a callback; removePending frees an
 * in-flight key. buildCandidates and tryAddCandidate instead treat the slots as a queue of media
 * period ids and a map from period id to Timeline. The cooldown methods synchronize on the
 * instance, the same lock that readers of the alias fields hold.
 */
package app.connection;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Surface;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.AbstractMap;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutionException;

import org.json.JSONObject;

import app.ptt.MultiCaseAction;
import app.ptt.Ticket;
import app.ptt.TimeMillisFunction;

import io.livekit.android.room.SignalClient;
import androidx.appcompat.widget.ResourceManagerInternal;
import androidx.appcompat.widget.ThemeUtils;
import com.google.common.collect.ImmutableMap;
import androidx.appcompat.widget.AppCompatDrawableManager;
import androidx.media3.common.Format;
import androidx.media3.common.Timeline;
import androidx.media3.exoplayer.mediacodec.MediaCodecInfo;
import androidx.media3.exoplayer.source.MediaSource;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.common.collect.ImmutableList;
import com.google.firebase.FirebaseApp;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlinx.coroutines.Dispatchers;
import dagger.internal.Factory;
import javax.inject.Provider;
import io.livekit.android.webrtc.peerconnection.RTCThreadToken;
import androidx.media3.common.util.Util;
import androidx.core.graphics.ColorUtils;
import kotlinx.coroutines.CoroutineDispatcher;
import androidx.appcompat.content.res.AppCompatResources;
import com.google.common.base.Objects;
import androidx.media3.exoplayer.mediacodec.LoudnessCodecController;

public final class SessionHelper implements Factory {
    /**
     * Slot use by caller: the cooldown store keeps the clock, persist callback, versions by name,
     * deadlines in millis by key, in-flight keys and contexts by key in first through sixth.
     * buildCandidates reads second as the queue, fourth to sixth as period ids and third as the
     * previous map. The media constructor fills all six with codec settings. addMetadata expects
     * sixth to be a HashMap.
     */
    public Object first;
    public Object second;
    public Object third;
    public Object fourth;
    public Object fifth;
    public Object sixth;

    public SessionHelper(Set set, String primary, String secondary) {
        throw new UnsupportedOperationException("library-internal case SessionHelper(Set, String, String)");
    }

    /**
     * Linear scan of ids. An empty array returns false, and {3, 7} with id 7 returns true on the
     * second element.
     */
    public static boolean containsId(int[] ids, int id) {
        for (int value : ids) {
            if (value == id) {
                return true;
            }
        }
        return false;
    }

    public static ColorStateList createStateList(Context context, int color) {
        throw new UnsupportedOperationException("library-internal case createStateList");
    }

    /**
     * Builds a three-layer drawable from two resource drawables, at a square size read from
     * dimenId. A drawable that is already a BitmapDrawable of exactly size by size is used as is;
     * any other is drawn onto a new ARGB_8888 bitmap of that size. The layer ids let code that
     * looks up layers by android.R.id.background, secondaryProgress and progress find them.
     */
    public static LayerDrawable buildLayeredProgressDrawable(ResourceManagerInternal resources, Context context, int dimenId) {
        int size = context.getResources().getDimensionPixelSize(dimenId);
        Drawable background = resources.getDrawable(context, 2131230829);
        Drawable foreground = resources.getDrawable(context, 2131230830);
        BitmapDrawable backgroundLayer;
        BitmapDrawable progressLayer;
        if (background instanceof BitmapDrawable && background.getIntrinsicWidth() == size
                && background.getIntrinsicHeight() == size) {
            backgroundLayer = (BitmapDrawable) background;
            // The progress layer is a separate BitmapDrawable over the same bitmap, so setting its
            // tile mode below leaves the background layer untouched.
            progressLayer = new BitmapDrawable(backgroundLayer.getBitmap());
        } else {
            Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            background.setBounds(0, 0, size, size);
            background.draw(canvas);
            backgroundLayer = new BitmapDrawable(bitmap);
            progressLayer = new BitmapDrawable(bitmap);
        }
        // Only the progress layer repeats horizontally: with size 24 and wider bounds, the
        // 24-pixel image is tiled across the width.
        progressLayer.setTileModeX(Shader.TileMode.REPEAT);
        BitmapDrawable secondaryLayer;
        if (foreground instanceof BitmapDrawable && foreground.getIntrinsicWidth() == size
                && foreground.getIntrinsicHeight() == size) {
            secondaryLayer = (BitmapDrawable) foreground;
        } else {
            // The foreground is rasterized the same way, but its layer keeps the default tile
            // mode.
            Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            foreground.setBounds(0, 0, size, size);
            foreground.draw(canvas);
            secondaryLayer = new BitmapDrawable(bitmap);
        }
        LayerDrawable layers = new LayerDrawable(new Drawable[]{backgroundLayer, secondaryLayer, progressLayer});
        layers.setId(0, android.R.id.background);
        layers.setId(1, android.R.id.secondaryProgress);
        layers.setId(2, android.R.id.progress);
        return layers;
    }

    /**
     * The uid must equal periodUid, so a null periodUid never matches. During an ad, the group and
     * index must equal the playing ad's. Otherwise the id must have group -1 and its nextAdGroupIndex must equal
     * nextAdGroup.
     */
    public static boolean isMatchingPeriod(MediaSource.MediaPeriodId periodId, Object periodUid, boolean playingAd, int adGroup, int adIndex, int nextAdGroup) {
        if (!periodId.periodUid.equals(periodUid)) {
            return false;
        }
        int group = periodId.adGroupIndex;
        // Example: while ad group 2, index 1 plays, only ids with group 2 and index 1 match.
        // Outside an ad, with nextAdGroup 3, an id with group -1 and nextAdGroupIndex 3 matches,
        // but one with group 0 does not.
        return playingAd && group == adGroup && periodId.adIndexInAdGroup == adIndex || !playingAd && group == -1 && periodId.nextAdGroupIndex == nextAdGroup;
    }

    public static void applyColorFilter(Drawable drawable, int color, PorterDuff.Mode mode) {
        // mutate() keeps the filter from spreading to other drawables that share the same state. A
        // null mode uses SRC_IN.
        drawable.mutate().setColorFilter(AppCompatDrawableManager.getPorterDuffColorFilter(color, mode == null ? PorterDuff.Mode.SRC_IN : mode));
    }

    /**
     * A repeated key overwrites the earlier value, and a null sixth throws IllegalStateException.
     */
    public void addMetadata(String key, String value) {
        HashMap metadata = (HashMap) this.sixth;
        if (metadata == null) {
            throw new IllegalStateException("Property \"autoMetadata\" has not been set");
        }
        metadata.put(key, value);
    }

    /**
     * Maps a period id to the new timeline if that timeline still knows the id's periodUid.
     * Otherwise it maps the id to the timeline the previous buildCandidates stored for it in
     * third. A null id, or one found in neither, adds nothing.
     */
    public void tryAddCandidate(ImmutableMap.Builder builder, MediaSource.MediaPeriodId periodId, Timeline timeline) {
        if (periodId != null) {
            if (timeline.getIndexOfPeriod(periodId.periodUid) != -1) {
                builder.put(periodId, timeline);
                return;
            }
            Timeline storedTimeline = (Timeline) ((ImmutableMap) this.third).get(periodId);
            if (storedTimeline != null) {
                builder.put(periodId, storedTimeline);
            }
        }
    }

    /**
     * Frees the ticket's in-flight key in fifth under the instance lock. A null ticket or an
     * absent key changes nothing.
     */
    public synchronized void removePending(Ticket ticket) {
        if (ticket != null) {
            ((LinkedHashSet) this.fifth).remove(ticket.key);
        }
    }

    public Task attachContinuation(Task task) {
        throw new UnsupportedOperationException("library-internal case attachContinuation");
    }

    @Override
    public Object get() {
        throw new UnsupportedOperationException("library-internal case get");
    }

    public ColorStateList resolveColorStateList(Context context, int drawableId) {
        throw new UnsupportedOperationException("library-internal case resolveColorStateList");
    }

    /**
     * Nothing is recorded unless version parses to a positive long. A version older than the one
     * stored for name ends the call, and a newer one first resets name's deadlines. The body is
     * read only for a non-null ticket with a 2xx or 429 code, and it counts only when its scope
     * equals the ticket's.
     */
    public synchronized void recordResponse(String name, Ticket ticket, int code, String version, String body) {
        if (version != null) {
            // Example: "7" gives 7, while "0", "-3" and "abc" all leave the stored state
            // untouched.
            Long parsed = StringsKt.toLongOrNull(version);
            if (parsed != null) {
                long parsedValue = parsed.longValue();
                Object none = null;
                if (parsedValue <= 0L) {
                    parsed = null;
                }
                if (parsed != null) {
                    long newVersion = parsed;
                    Long known = (Long) ((LinkedHashMap) this.third).get(name);
                    long knownVersion;
                    // A name never seen before counts as version 0, so any positive version is
                    // newer.
                    if (known != null) {
                        knownVersion = known;
                    } else {
                        knownVersion = 0L;
                    }
                    if (newVersion < knownVersion) {
                        return;
                    }
                    // A newer version drops every deadline stored under "name|".
                    if (newVersion > knownVersion) {
                        Iterable keys = ((LinkedHashMap) this.fourth).keySet();
                        Intrinsics.checkNotNullExpressionValue(keys, "<get-keys>(...)");
                        Iterator iterator = keys.iterator();
                        while (iterator.hasNext()) {
                            String key = (String) iterator.next();
                            Intrinsics.checkNotNullParameter(key, "it");
                            // Prefix match on name plus "|": for name chat, key chat|send is
                            // removed but chatroom|send is kept. Removing through the key-set
                            // iterator removes the map entry.
                            if (StringsKt.startsWith(key, name.concat("|"), false)) {
                                iterator.remove();
                            }
                        }
                        ((LinkedHashMap) this.third).put(name, parsed);
                        // The version change is persisted here even if the body below turns out to
                        // be unusable.
                        persist();
                    }
                    // Success and 429 answers may carry a wait time in seconds for the ticket's scope.
                    if (ticket != null && (200 <= code && code < 300 || code == 429)) {
                        Object result;
                        try {
                            // A body that does not parse as a JSON object, a null one included,
                            // ends the call without touching deadlines.
                            result = new JSONObject(body == null ? "" : body);
                        } catch (Throwable e) {
                            result = ResultKt.createFailure(e);
                        }
                        JSONObject response = (JSONObject) (!(result instanceof Result.Failure) ? result : none);
                        if (response == null) {
                            return;
                        }
                        if (!Intrinsics.areEqual(response.optString("scope"), ticket.scope)) {
                            return;
                        }
                        // A 429 reads retryAfterSeconds and a success reads seconds. A missing
                        // field gives -1 and fails the range check, as does any value above
                        // 315360000, so neither case changes or persists anything.
                        long seconds = response.optLong(code == 429 ? "retryAfterSeconds" : "seconds", -1L);
                        if (0L <= seconds && seconds < 315360001L) {
                            // A positive wait sets the deadline to the clock plus seconds in
                            // millis and keeps the ticket's context; for example, 30 seconds at
                            // clock 1000 gives 31000. Zero clears both the deadline and the
                            // context for the key.
                            if (seconds > 0L) {
                                ((LinkedHashMap) this.fourth)
                                        .put(ticket.key, seconds * 1000 + ((Number) ((Function0) this.first).invoke()).longValue());
                                ((LinkedHashMap) this.sixth).put(ticket.key, ticket.context);
                            } else {
                                ((LinkedHashMap) this.fourth).remove(ticket.key);
                                ((LinkedHashMap) this.sixth).remove(ticket.key);
                            }
                            persist();
                            return;
                        }
                        return;
                    }
                    return;
                }
            }
        }
    }

    // Trims the stored state and hands it as JSON to the persist callback.
    public void persist() {
        LinkedHashMap deadlines = (LinkedHashMap) this.fourth;
        Set entries = deadlines.entrySet();
        Intrinsics.checkNotNullExpressionValue(entries, "<get-entries>(...)");
        // Keeps only the deadline entries that the MultiCaseAction(0, this) predicate accepts.
        CollectionsKt.retainAll(entries, new MultiCaseAction(0, this));
        LinkedHashMap contexts = (LinkedHashMap) this.sixth;
        Set contextKeys = contexts.keySet();
        Set deadlineKeys = deadlines.keySet();
        Intrinsics.checkNotNullExpressionValue(deadlineKeys, "<get-keys>(...)");
        // Contexts whose key lost its deadline are dropped, so both maps share keys at this point.
        contextKeys.retainAll(deadlineKeys);
        // Caps deadlines at 512 by removing the earliest-inserted key first; with 514 entries, the
        // two oldest go. Contexts of these keys stay in memory until the next call, but the loop
        // below filters them out of the JSON.
        while (deadlines.size() > 512) {
            Set keys = deadlines.keySet();
            Intrinsics.checkNotNullExpressionValue(keys, "<get-keys>(...)");
            deadlines.remove(CollectionsKt.first(keys));
        }
        try {
            Function1 callback = (Function1) this.second;
            // Versions and deadlines are copied into the JSON as they stand; versions are never
            // trimmed.
            JSONObject state = new JSONObject().put("versions", new JSONObject(MapsKt.toMap((LinkedHashMap) this.third)))
                    .put("deadlines", new JSONObject(MapsKt.toMap(deadlines)));
            AbstractMap liveContexts = new LinkedHashMap<>();
            for (Map.Entry entry : (Set<Map.Entry>) contexts.entrySet()) {
                if (deadlines.containsKey((String) entry.getKey())) {
                    liveContexts.put(entry.getKey(), entry.getValue());
                }
            }
            String json = state.put("contexts", new JSONObject(liveContexts)).toString();
            Intrinsics.checkNotNullExpressionValue(json, "toString(...)");
            callback.invoke(json);
            return;
        } catch (Throwable e) {
            ResultKt.createFailure(e);
            return;
        }
    }

    public void fillRequestExtras(String sender, String scope, Bundle bundle) throws ExecutionException, InterruptedException {
        throw new UnsupportedOperationException("library-internal case fillRequestExtras");
    }

    public Task sendRequest(String sender, String scope, Bundle bundle) {
        throw new UnsupportedOperationException("library-internal case sendRequest");
    }

    /**
     * Rebuilds third as an immutable map from period id to timeline. With a non-empty queue in
     * second, each queued id is tried in order, then fourth only if the queue lacks it; fifth and
     * sixth are not tried. The equality checks keep one id from being put twice, which
     * buildOrThrow rejects.
     */
    public void buildCandidates(Timeline timeline) {
        ImmutableMap.Builder builder = ImmutableMap.builder();
        // With an empty queue, fifth is tried first. sixth and fourth are tried only when the
        // Objects.equal checks against the ids before them are false.
        if (((ImmutableList) this.second).isEmpty()) {
            tryAddCandidate(builder, (MediaSource.MediaPeriodId) this.fifth, timeline);
            if (!Objects.equal((MediaSource.MediaPeriodId) this.sixth, (MediaSource.MediaPeriodId) this.fifth)) {
                tryAddCandidate(builder, (MediaSource.MediaPeriodId) this.sixth, timeline);
            }
            if (!Objects.equal((MediaSource.MediaPeriodId) this.fourth, (MediaSource.MediaPeriodId) this.fifth) && !Objects.equal((MediaSource.MediaPeriodId) this.fourth, (MediaSource.MediaPeriodId) this.sixth)) {
                tryAddCandidate(builder, (MediaSource.MediaPeriodId) this.fourth, timeline);
            }
        } else {
            for (int i = 0; i < ((ImmutableList) this.second).size(); i++) {
                tryAddCandidate(builder, (MediaSource.MediaPeriodId) ((ImmutableList) this.second).get(i), timeline);
            }
            if (!((ImmutableList) this.second).contains((MediaSource.MediaPeriodId) this.fourth)) {
                tryAddCandidate(builder, (MediaSource.MediaPeriodId) this.fourth, timeline);
            }
        }
        // third is replaced only after every tryAddCandidate call, since those calls read the
        // previous map from it.
        this.third = builder.buildOrThrow();
    }

    /**
     * Bit 2 of defaults swaps the persist callback for one that does nothing, and bit 4 drops
     * saved. So defaults 6 gives a store that starts empty and never reports. The clock is always
     * TimeMillisFunction.CURRENT_TIME.
     */
    public SessionHelper(MultiCaseAction persistAction, String saved, int defaults) {
        Object persist = persistAction;
        TimeMillisFunction clock = TimeMillisFunction.CURRENT_TIME;
        if ((defaults & 2) != 0) {
            persist = (Function1<String, kotlin.Unit>) s -> kotlin.Unit.INSTANCE;
        }
        if ((defaults & 4) != 0) {
            saved = null;
        }
        this.first = clock;
        this.second = persist;
        this.third = new LinkedHashMap<>();
        this.fourth = new LinkedHashMap<>();
        this.fifth = new LinkedHashSet<>();
        this.sixth = new LinkedHashMap<>();
        this.clock = this.first;
        this.cooldownUntil = this.fourth;
        this.cooldownScopes = this.sixth;
        this.inFlight = this.fifth;
        // A null saved is read as an empty object. Text that is not a JSON object is caught below,
        // and the maps then stay empty.
        String json = saved == null ? "{}" : saved;
        try {
            JSONObject state = new JSONObject(json);
            // Contexts, versions and deadlines are read independently, and a missing section
            // leaves its map empty.
            JSONObject contexts = state.optJSONObject("contexts");
            if (contexts != null) {
                Iterator<String> iterator = contexts.keys();
                Intrinsics.checkNotNullExpressionValue(iterator, "keys(...)");
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    ((LinkedHashMap) this.sixth).put(key, contexts.optString(key));
                }
            }
            JSONObject versions = state.optJSONObject("versions");
            if (versions != null) {
                Iterator<String> iterator = versions.keys();
                Intrinsics.checkNotNullExpressionValue(iterator, "keys(...)");
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    ((LinkedHashMap) this.third).put(key, versions.optLong(key));
                }
            }
            JSONObject deadlines = state.optJSONObject("deadlines");
            if (deadlines != null) {
                Iterator<String> iterator = deadlines.keys();
                Intrinsics.checkNotNullExpressionValue(iterator, "keys(...)");
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    ((LinkedHashMap) this.fourth).put(key, deadlines.optLong(key));
                }
            }
        } catch (Throwable e) {
            ResultKt.createFailure(e);
        }
    }

    /**
     * Only stores the codec settings in the six slots, in argument order.
     */
    public SessionHelper(MediaCodecInfo codecEntry, MediaFormat mediaFormat, Format format, Surface surface, MediaCrypto mediaCrypto, LoudnessCodecController options) {
        this.first = codecEntry;
        this.second = mediaFormat;
        this.third = format;
        this.fourth = surface;
        this.fifth = mediaCrypto;
        this.sixth = options;
    }

    /**
     * Leaves every slot and alias null; addMetadata throws IllegalStateException until sixth holds
     * a HashMap.
     */
    public SessionHelper() {
    }

    // The cooldown store's slots under the names ApiClient.sendRateLimited reads (set only by the
    // (MultiCaseAction, String, int) constructor, to the same objects): the clock, the deadline
    // per key, the scope (ticket context) per key and the keys of requests in flight. ApiClient
    // reads and reserves them while holding this instance's lock, the lock of the methods below.
    public Object clock;
    public Object cooldownUntil;
    public Object cooldownScopes;
    public Object inFlight;

    /** Hands back the in-flight reservation of a finished request (removePending). */
    public void release(Ticket ticket) {
        removePending(ticket);
    }

    /** Records a reply's cooldown policy version and cooldown body for the ticket (recordResponse). */
    public void record(String name, Ticket ticket, int code, String version, String body) {
        recordResponse(name, ticket, code, version, body);
    }
}
