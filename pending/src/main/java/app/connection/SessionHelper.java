package app.connection;

import androidx.media3.exoplayer.PlaybackInfo;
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
import androidx.media3.exoplayer.ExoPlayerImpl;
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

/**
 * The six slots hold different types depending on which constructor built the instance, and each
 * method casts them to the types it expects. Calling a method meant for another layout fails with
 * ClassCastException.
 */
public final class SessionHelper implements Factory {
    public Object first;
    public Object second;
    public Object third;
    public Object fourth;
    public Object fifth;
    public Object sixth;

    /**
     * first is a read-only view of the caller's set, so later changes to that set show through.
     * second is a read-only copy taken now. A null set gives empty sets for both.
     */
    public SessionHelper(Set set, String primary, String secondary) {
        G2.a_2 defaultOptions = G2.a_2.o;
        Set fixedSet;
        if (set == null) {
            fixedSet = Collections.EMPTY_SET;
        } else {
            fixedSet = Collections.unmodifiableSet(set);
        }
        this.first = fixedSet;
        Map extras = Collections.EMPTY_MAP;
        this.third = primary;
        this.fourth = secondary;
        this.fifth = defaultOptions;
        HashSet copy = new HashSet<>(fixedSet);
        Iterator it = extras.values().iterator();
        if (it.hasNext()) {
            it.next().getClass();
            throw new ClassCastException();
        }
        this.second = Collections.unmodifiableSet(copy);
    }

    /**
     * An empty array gives false, and a null array throws NullPointerException.
     */
    public static boolean containsId(int[] ids, int id) {
        for (int value : ids) {
            if (value == id) {
                return true;
            }
        }
        return false;
    }

    /**
     * colors[i] belongs to states[i], and ColorStateList uses the first state that matches, so the
     * four entries must keep this order. The last entry carries the plain color.
     */
    public static ColorStateList createStateList(Context context, int color) {
        int[] colors = new int[4];
        int highlight = ThemeUtils.getThemeAttrColor(context, 2130968803);
        colors[0] = ThemeUtils.getDisabledThemeAttrColor(context, 2130968800);
        colors[1] = ColorUtils.compositeColors(highlight, color);
        colors[2] = ColorUtils.compositeColors(highlight, color);
        colors[3] = color;
        int[][] states = {ThemeUtils.DISABLED_STATE_SET, ThemeUtils.FOCUSED_STATE_SET, ThemeUtils.PRESSED_STATE_SET, ThemeUtils.EMPTY_STATE_SET};
        return new ColorStateList(states, colors);
    }

    /**
     * Returns the first queue entry that matches the player's current period and ad position. When
     * the queue is empty, playingPeriodId is returned if it matches; otherwise the result is null.
     */
    public static MediaSource.MediaPeriodId findCurrentMediaPeriodId(ExoPlayerImpl player, ImmutableList queue, MediaSource.MediaPeriodId playingPeriodId, Timeline.Period period) {
        Timeline timeline = player.getCurrentTimeline();
        player.verifyApplicationThread();
        // An empty player timeline falls back to period index 0.
        boolean emptyTimeline = player.playbackInfo.timeline.isEmpty();
        int i = 0;
        int periodIndex;
        if (emptyTimeline) {
            periodIndex = 0;
        } else {
            PlaybackInfo playbackInfo = player.playbackInfo;
            periodIndex = playbackInfo.timeline.getIndexOfPeriod(playbackInfo.periodId.periodUid);
        }
        Object periodUid;
        if (timeline.isEmpty()) {
            periodUid = null;
        } else {
            periodUid = timeline.getUidOfPeriod(periodIndex);
        }
        int adGroupIndex;
        // This is -1 while an ad plays or the timeline is empty. Otherwise it is the ad group at
        // the player position less period.positionInWindowUs, within the period at periodIndex.
        if (!player.isPlayingAd() && !timeline.isEmpty()) {
            adGroupIndex = timeline.getPeriod(periodIndex, period, false).getAdGroupIndexAfterPositionUs(Util.msToUs(player.getCurrentPosition()) - period.positionInWindowUs);
        } else {
            adGroupIndex = -1;
        }
        for (; i < queue.size(); i++) {
            MediaSource.MediaPeriodId candidate = (MediaSource.MediaPeriodId) queue.get(i);
            if (isMatchingPeriod(candidate, periodUid, player.isPlayingAd(), player.getCurrentAdGroupIndex(), player.getCurrentAdIndexInAdGroup(), adGroupIndex)) {
                return candidate;
            }
        }
        if (queue.isEmpty() && playingPeriodId != null
                && isMatchingPeriod(playingPeriodId, periodUid, player.isPlayingAd(), player.getCurrentAdGroupIndex(), player.getCurrentAdIndexInAdGroup(), adGroupIndex)) {
            return playingPeriodId;
        }
        return null;
    }

    /**
     * A drawable is used as is only when it is already a bitmap of exactly size by size pixels.
     * Otherwise it is drawn into a new ARGB_8888 bitmap of that size, and a size of 0 makes
     * Bitmap.createBitmap throw.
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
            // The progress layer gets its own BitmapDrawable over the same bitmap, so its
            // repeating X tile mode leaves the background layer untouched.
            progressLayer = new BitmapDrawable(backgroundLayer.getBitmap());
        } else {
            Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            background.setBounds(0, 0, size, size);
            background.draw(canvas);
            backgroundLayer = new BitmapDrawable(bitmap);
            progressLayer = new BitmapDrawable(bitmap);
        }
        progressLayer.setTileModeX(Shader.TileMode.REPEAT);
        BitmapDrawable secondaryLayer;
        if (foreground instanceof BitmapDrawable && foreground.getIntrinsicWidth() == size
                && foreground.getIntrinsicHeight() == size) {
            secondaryLayer = (BitmapDrawable) foreground;
        } else {
            Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            foreground.setBounds(0, 0, size, size);
            foreground.draw(canvas);
            secondaryLayer = new BitmapDrawable(bitmap);
        }
        // setId indices refer to positions in this array, so the layer order and the ids must
        // change together.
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
        return playingAd && group == adGroup && periodId.adIndexInAdGroup == adIndex || !playingAd && group == -1 && periodId.nextAdGroupIndex == nextAdGroup;
    }

    public static void applyColorFilter(Drawable drawable, int color, PorterDuff.Mode mode) {
        // mutate() keeps the filter from spreading to other drawables that share the same state. A
        // null mode uses SRC_IN.
        drawable.mutate().setColorFilter(AppCompatDrawableManager.getPorterDuffColorFilter(color, mode == null ? PorterDuff.Mode.SRC_IN : mode));
    }

    public void addMetadata(String key, String value) {
        // sixth must already hold a HashMap, as the build() layout expects.
        HashMap metadata = (HashMap) this.sixth;
        if (metadata == null) {
            throw new IllegalStateException("Property \"autoMetadata\" has not been set");
        }
        metadata.put(key, value);
    }

    public void tryAddCandidate(ImmutableMap.Builder builder, MediaSource.MediaPeriodId periodId, Timeline timeline) {
        // A null id adds nothing. The given timeline is preferred when it knows the id's uid;
        // otherwise the timeline stored for that id in third is used. With neither, the id is
        // skipped.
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
     * All missing required properties are collected, so one exception names every gap; second may
     * stay null. With first and fifth unset, the message reads "Missing required properties:
     * transportName uptimeMillis".
     */
    public R1.h_2 build() {
        String str = "";
        if ((String) this.first == null) {
            str = " transportName";
        }
        if ((R1.l) this.third == null) {
            str = str.concat(" encodedPayload");
        }
        if ((Long) this.fourth == null) {
            str = str + " eventMillis";
        }
        if ((Long) this.fifth == null) {
            str = str + " uptimeMillis";
        }
        if ((HashMap) this.sixth == null) {
            str = str + " autoMetadata";
        }
        if (str.isEmpty()) {
            return new R1.h_2((String) this.first, (Integer) this.second, (R1.l) this.third, (Long) this.fourth, (Long) this.fifth, (HashMap) this.sixth);
        }
        throw new IllegalStateException("Missing required properties:".concat(str));
    }

    /**
     * A null ticket is ignored. This method shares the instance lock with recordResponse.
     */
    public synchronized void removePending(Ticket ticket) {
        if (ticket != null) {
            ((LinkedHashSet) this.fifth).remove(ticket.key);
        }
    }

    public Task attachContinuation(Task task) {
        return task.continueWith(new D1.d_2(0), new Z.b_2(5, this));
    }

    @Override
    public Object get() {
        SignalClient client = (SignalClient) ((Provider) this.first).get();
        q4.e_2 options = (q4.e_2) ((D2.c_2) this.fifth).o;
        CoroutineDispatcher dispatcher = Dispatchers.getIO();
        dagger.internal.Preconditions.checkNotNullFromProvides(dispatcher);
        RTCThreadToken checker = (RTCThreadToken) ((Provider) this.second).get();
        n4.a_2 defaults = n4.a_2.a;
        u4.y_2 firstDependency = (u4.y_2) ((Provider) this.third).get();
        u4.w_2 secondDependency = (u4.w_2) ((Provider) this.fourth).get();
        boolean enabled = (Boolean) ((m4.g_2) this.sixth).get();
        return new io.livekit.android.room.a_2(client, options, dispatcher, checker, defaults, firstDependency, secondDependency, enabled);
    }

    /**
     * Checks run in this order and the first match wins, so an id listed in more than one array
     * gets the tint of the earliest check. Unknown ids return null.
     */
    public ColorStateList resolveColorStateList(Context context, int drawableId) {
        if (drawableId == 2131230786) {
            return AppCompatResources.getColorStateList(context, 2131099669);
        }
        if (drawableId == 2131230832) {
            return AppCompatResources.getColorStateList(context, 2131099672);
        }
        if (drawableId == 2131230831) {
            int[][] states = new int[3][];
            int[] colors = new int[3];
            ColorStateList thumbColors = ThemeUtils.getThemeAttrColorStateList(context, 2130968854);
            // A missing or stateless themed list is rebuilt from single attribute colors. A
            // stateful one keeps its own colors for the first and last states.
            if (thumbColors == null || !thumbColors.isStateful()) {
                states[0] = ThemeUtils.DISABLED_STATE_SET;
                colors[0] = ThemeUtils.getDisabledThemeAttrColor(context, 2130968854);
                states[1] = ThemeUtils.CHECKED_STATE_SET;
                colors[1] = ThemeUtils.getThemeAttrColor(context, 2130968802);
                states[2] = ThemeUtils.EMPTY_STATE_SET;
                colors[2] = ThemeUtils.getThemeAttrColor(context, 2130968854);
            } else {
                states[0] = ThemeUtils.DISABLED_STATE_SET;
                colors[0] = thumbColors.getColorForState(states[0], 0);
                states[1] = ThemeUtils.CHECKED_STATE_SET;
                colors[1] = ThemeUtils.getThemeAttrColor(context, 2130968802);
                states[2] = ThemeUtils.EMPTY_STATE_SET;
                colors[2] = thumbColors.getDefaultColor();
            }
            return new ColorStateList(states, colors);
        }
        if (drawableId == 2131230774) {
            return createStateList(context, ThemeUtils.getThemeAttrColor(context, 2130968800));
        }
        if (drawableId == 2131230768) {
            return createStateList(context, 0);
        }
        if (drawableId == 2131230773) {
            return createStateList(context, ThemeUtils.getThemeAttrColor(context, 2130968798));
        }
        if (drawableId == 2131230827 || drawableId == 2131230828) {
            return AppCompatResources.getColorStateList(context, 2131099671);
        }
        if (containsId((int[]) this.second, drawableId)) {
            return ThemeUtils.getThemeAttrColorStateList(context, 2130968804);
        }
        if (containsId((int[]) this.fifth, drawableId)) {
            return AppCompatResources.getColorStateList(context, 2131099668);
        }
        if (containsId((int[]) this.sixth, drawableId)) {
            return AppCompatResources.getColorStateList(context, 2131099667);
        }
        if (drawableId == 2131230824) {
            return AppCompatResources.getColorStateList(context, 2131099670);
        }
        return null;
    }

    /**
     * The version must parse to a positive number, otherwise the response is ignored. A version
     * older than the one stored for name is ignored as well, and an equal one keeps the existing
     * deadlines.
     */
    public synchronized void recordResponse(String name, Ticket ticket, int code, String version, String body) {
        if (version != null) {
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
                            if (StringsKt.startsWith(key, name.concat("|"), false)) {
                                iterator.remove();
                            }
                        }
                        ((LinkedHashMap) this.third).put(name, parsed);
                        // Contexts of the removed keys stay until persist() prunes them against
                        // the deadline keys.
                        persist();
                    }
                    // Success and 429 answers may carry a wait time in seconds for the ticket's scope.
                    if (ticket != null && (200 <= code && code < 300 || code == 429)) {
                        Object result;
                        try {
                            // A null body parses as empty text, which fails, so no deadline
                            // changes.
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
                        // A missing field gives -1 and is ignored, as is anything above 315360000
                        // seconds (3650 days). Zero clears the ticket's deadline and context.
                        long seconds = response.optLong(code == 429 ? "retryAfterSeconds" : "seconds", -1L);
                        if (0L <= seconds && seconds < 315360001L) {
                            // The deadline is the clock reading plus seconds*1000; for example, 30
                            // seconds at clock 5000 gives 35000.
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
        // Deadlines are trimmed first, and contexts are then reduced to the remaining deadline
        // keys, so no context outlives its deadline.
        LinkedHashMap deadlines = (LinkedHashMap) this.fourth;
        Set entries = deadlines.entrySet();
        Intrinsics.checkNotNullExpressionValue(entries, "<get-entries>(...)");
        CollectionsKt.retainAll(entries, new MultiCaseAction(0, this));
        LinkedHashMap contexts = (LinkedHashMap) this.sixth;
        Set contextKeys = contexts.keySet();
        Set deadlineKeys = deadlines.keySet();
        Intrinsics.checkNotNullExpressionValue(deadlineKeys, "<get-keys>(...)");
        contextKeys.retainAll(deadlineKeys);
        // One key is removed per pass until at most 512 deadlines remain.
        while (deadlines.size() > 512) {
            Set keys = deadlines.keySet();
            Intrinsics.checkNotNullExpressionValue(keys, "<get-keys>(...)");
            deadlines.remove(CollectionsKt.first(keys));
        }
        try {
            Function1 callback = (Function1) this.second;
            JSONObject state = new JSONObject().put("versions", new JSONObject(MapsKt.toMap((LinkedHashMap) this.third)))
                    .put("deadlines", new JSONObject(MapsKt.toMap(deadlines)));
            // Contexts are checked against deadlines again because the size cap above may have
            // dropped keys after retainAll.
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

    /**
     * A failed token lookup is only logged, and the request goes on without the auth header. A
     * failure reading the app id propagates.
     */
    public void fillRequestExtras(String sender, String scope, Bundle bundle) throws ExecutionException, InterruptedException {
        bundle.putString("scope", scope);
        bundle.putString("sender", sender);
        bundle.putString("subtype", sender);
        FirebaseApp app = (FirebaseApp) this.first;
        bundle.putString("gmp_app_id", app.getOptions().getApplicationId());
        Q2.d_2 metadata = (Q2.d_2) this.second;
        int servicesVersion;
        synchronized (metadata) {
            // A cached value of 0 means unknown, so the lookup repeats on each call until the
            // package is found. The lock keeps concurrent callers from racing on the cache.
            if (metadata.a == 0) {
                PackageInfo info = metadata.d("com.google.android.gms");
                if (info != null) {
                    metadata.a = info.versionCode;
                }
            }
            servicesVersion = metadata.a;
        }
        bundle.putString("gmsv", Integer.toString(servicesVersion));
        bundle.putString("osv", Integer.toString(Build.VERSION.SDK_INT));
        bundle.putString("app_ver", ((Q2.d_2) this.second).a());
        bundle.putString("app_ver_name", ((Q2.d_2) this.second).b());
        FirebaseApp namedApp = (FirebaseApp) this.first;
        String appName = namedApp.getName();
        String nameHash;
        try {
            // Flags 11 are URL_SAFE, NO_WRAP and NO_PADDING. getBytes() uses the platform default
            // charset, and a null name throws.
            nameHash = Base64.encodeToString(MessageDigest.getInstance("SHA-1").digest(appName.getBytes()), 11);
        } catch (NoSuchAlgorithmException e) {
            nameHash = "[HASH-ERROR]";
        }
        bundle.putString("firebase-app-name-hash", nameHash);
        try {
            String token = ((R3.a_2) Tasks.await(((R3.c_2) (R3.d_2) this.sixth).e())).a;
            if (!TextUtils.isEmpty(token)) {
                bundle.putString("Goog-Firebase-Installations-Auth", token);
            } else {
                Log.w("FirebaseMessaging", "FIS auth token is empty");
            }
        } catch (ExecutionException | InterruptedException e) {
            Log.e("FirebaseMessaging", "Failed to get FIS auth token", e);
        }
        bundle.putString("appid", (String) Tasks.await(((R3.c_2) (R3.d_2) this.sixth).d()));
        bundle.putString("cliv", "fcm-24.1.1");
        O3.g_2 heartbeat = (O3.g_2) ((com.google.firebase.inject.Provider) this.fifth).get();
        Y3.b_2 userAgent = (Y3.b_2) ((com.google.firebase.inject.Provider) this.fourth).get();
        // Both client headers are added only when a heartbeat and a user agent are available and
        // the log type is not 1.
        if (heartbeat != null && userAgent != null) {
            int logType = ((O3.d_2) heartbeat).a();
            if (logType != 1) {
                bundle.putString("Firebase-Client-Log-Type", Integer.toString(logType - 1));
                bundle.putString("Firebase-Client", userAgent.a());
            }
        }
    }

    public Task sendRequest(String sender, String scope, Bundle bundle) {
        try {
            // If filling the bundle fails, nothing is sent; the error goes to w3.b_2.H and its
            // result is returned.
            fillRequestExtras(sender, scope, bundle);
        } catch (InterruptedException | ExecutionException e) {
            return Tasks.forException(e);
        }
        h2.b_2 rpc = (h2.b_2) this.third;
        A0.n_2 availability = rpc.c;
        int servicesVersion = availability.f();
        h2.h_2 executor = h2.h_2.q;
        // Below services version 12000000, the request goes through rpc.a when availability.g() is
        // non-zero. Otherwise it fails with MISSING_INSTANCEID_SERVICE.
        if (servicesVersion < 12000000) {
            if (availability.g() != 0) {
                return rpc.a(bundle).continueWithTask(executor, new S1.f_2(13, rpc, bundle));
            }
            return Tasks.forException(new IOException("MISSING_INSTANCEID_SERVICE"));
        }
        h2.n_2 messenger = h2.n_2.d(rpc.b);
        int requestId;
        synchronized (messenger) {
            // The counter is advanced under the messenger's lock so concurrent requests get
            // distinct ids.
            requestId = messenger.a++;
        }
        return messenger.e(new h2.m_2(requestId, 1, bundle, 1)).continueWith(executor, h2.d_2.p);
    }

    /**
     * tryAddCandidate reads third while candidates are gathered, and third is only replaced at the
     * end, so the lookups use the previously stored timelines.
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
            // fourth is added after the queue entries unless the queue already contains it.
            if (!((ImmutableList) this.second).contains((MediaSource.MediaPeriodId) this.fourth)) {
                tryAddCandidate(builder, (MediaSource.MediaPeriodId) this.fourth, timeline);
            }
        }
        this.third = builder.buildOrThrow();
    }

    /**
     * Bit 2 of defaults replaces the persist callback, and bit 4 drops the saved state. A null
     * state starts from "{}".
     */
    public SessionHelper(MultiCaseAction persistAction, String saved, int defaults) {
        Object persist = persistAction;
        TimeMillisFunction clock = TimeMillisFunction.CURRENT_TIME;
        if ((defaults & 2) != 0) {
            persist = new A5.k_2(2);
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
        String json = saved == null ? "{}" : saved;
        try {
            // Malformed JSON is caught and keeps whatever was loaded before the failure. optLong
            // gives 0 for non-numeric values, and a stored version of 0 is treated like no
            // version.
            JSONObject state = new JSONObject(json);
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

    public SessionHelper(MediaCodecInfo codecEntry, MediaFormat mediaFormat, Format format, Surface surface, MediaCrypto mediaCrypto, LoudnessCodecController options) {
        this.first = codecEntry;
        this.second = mediaFormat;
        this.third = format;
        this.fourth = surface;
        this.fifth = mediaCrypto;
        this.sixth = options;
    }

    /**
     * All slots start null, and build() reports whichever required ones remain unset.
     */
    public SessionHelper() {
    }
}
