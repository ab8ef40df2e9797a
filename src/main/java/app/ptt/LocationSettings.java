/*
 * Decides whether each channel occupant's address row shows the typed address or the last device
 * location. resolveAddress is the main path: it resets caches when the account changes, asks
 * hasDeviceLocation whether a location may be shown, and applies the shared or own mode from
 * preferences. It then starts a LocationFetchCoroutine when the cached location is missing or
 * stale, and checks the location's age before formatting it. For the current account, visibility
 * comes from a server check launched by validateOwnSelection and held in the pending fields.
 * showSourceDialog builds the dialog that sets both modes. Two runnables posted on a main-thread
 * handler debounce view refreshes.
 */
package app.ptt;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.WeakHashMap;

import net.cyvivan.sibaruga.pttapp.MainActivity;

import org.json.JSONObject;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.lifecycle.LifecycleOwnerKt;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Pair;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;
import java.util.concurrent.CancellationException;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlinx.coroutines.sync.Mutex;
import kotlinx.coroutines.sync.MutexKt;

public final class LocationSettings {
    public final MainActivity activity;
    public final ActivityActionTask accountProvider;
    public final ActivityActionTask featureFlagProvider;
    public final ActivityActionTask settingsProvider;
    public final ComponentFactory autoFetchProvider;
    public final ComponentFactory gateProvider;
    public final MainActivityActions dispatcher;
    /**
     * Built on first use through ThunkSupplier, so the preferences are not opened until prefs() is
     * first called.
     */
    public final Lazy prefsLazy;
    /**
     * Fetched locations keyed "account:channel:userId", each with its load time. The map is
     * cleared whenever resolveAddress sees another account.
     */
    public final LinkedHashMap fetchedCache;
    /**
     * Running fetch jobs, stored under the same keys as fetchedCache. A key present here keeps
     * resolveAddress from launching a second fetch for it.
     */
    public final LinkedHashMap inFlightJobs;
    public final Mutex cacheLock;
    public AlertDialog dialog;
    /**
     * Account seen by the last resolveAddress call. It starts as null, so the first call with an
     * account clears the still-empty maps and records that account.
     */
    public String lastAccountId = null;
    /**
     * Set while refreshRunnable is posted, so scheduleFetch posts it at most once until the flag
     * is cleared.
     */
    public boolean fetchScheduled = false;
    /**
     * Set while retryRunnable is posted; it guards scheduleRefresh in the same way.
     */
    public boolean refreshScheduled = false;
    /**
     * Bound to the main looper, so both posted runnables run on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final VisibilityUpdateTask refreshRunnable = new VisibilityUpdateTask(this, 0);
    /**
     * Keys are held weakly, so an entry does not keep its key object alive.
     */
    public final WeakHashMap listeners = new WeakHashMap();
    public final VisibilityUpdateTask retryRunnable = new VisibilityUpdateTask(this, 1);
    public final ScrollListener callback = new ScrollListener(1, this);
    public final GlobalLayoutDispatcher dismissCallback = new GlobalLayoutDispatcher(2, this);
    /**
     * Job of the running server check from validateOwnSelection; while it is active, no other
     * check starts.
     */
    public Job fetchJob;
    public boolean pendingUpdate;
    /**
     * Scope key "account:channel" that pendingEnabled answers for. The answer is used only while
     * this equals the current scope.
     */
    public String pendingKey;
    /**
     * The server's answer for pendingKey: whether the user's own device location may be shown
     * there.
     */
    public boolean pendingEnabled;

    public LocationSettings(MainActivity activity, ActivityActionTask accountProvider, ActivityActionTask featureFlagProvider, ActivityActionTask settingsProvider, ComponentFactory autoFetchProvider, ComponentFactory gateProvider, MainActivityActions dispatcher) {
        this.activity = activity;
        this.accountProvider = accountProvider;
        this.featureFlagProvider = featureFlagProvider;
        this.settingsProvider = settingsProvider;
        this.autoFetchProvider = autoFetchProvider;
        this.gateProvider = gateProvider;
        this.dispatcher = dispatcher;
        this.prefsLazy = LazyKt.lazy(new ThunkSupplier(1, this));
        this.fetchedCache = new LinkedHashMap();
        this.inFlightJobs = new LinkedHashMap();
        this.cacheLock = MutexKt.Mutex(false);
        this.fetchJob = null;
        // Scrolls and layouts of the screen re-resolve the watched address views on screen
        // (retryRunnable); the activity's destroy detaches both and forgets the views.
        View decorView = activity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnScrollChangedListener(this.callback);
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(this.dismissCallback);
        activity.getLifecycle().addObserver(new LifecycleCleanupObserver(this, decorView));
    }

    /**
     * Adds a title and a radio group with one button per label. Each button's tag is its index,
     * and the button at index i starts checked, so passing a mode's ordinal selects that mode.
     * Selection changes go to a RadioCheckedChangeListener that holds the account and the
     * callback.
     */
    public static final void addModeSection(LinearLayout linearLayout, ContextThemeWrapper contextThemeWrapper, LocationSettings locationSettings, Pair pair2, String str, String[] strArr, int i, Function1 callback2) {
        TextView textView = new TextView(contextThemeWrapper);
        textView.setText(str);
        textView.setTextColor(Color.rgb(120, 246, 255));
        textView.setPadding(0, 16, 0, 8);
        linearLayout.addView(textView);
        RadioGroup radioGroup = new RadioGroup(contextThemeWrapper);
        int i6 = 0;
        for (String str2 : strArr) {
            int i7 = i6 + 1;
            AppCompatRadioButton rVar = new AppCompatRadioButton(contextThemeWrapper, null, 0);
            // RadioGroup tracks the checked button by id, so each button gets a unique generated
            // id.
            rVar.setId(View.generateViewId());
            rVar.setText(str2);
            rVar.setTextColor(-1);
            rVar.setTag(Integer.valueOf(i6));
            rVar.setChecked(i6 == i);
            // A 48 dp minimum height converted to pixels; at density 2.0 this is 96 px.
            rVar.setMinHeight((int) (48 * rVar.getResources().getDisplayMetrics().density));
            radioGroup.addView(rVar);
            i6 = i7;
        }
        radioGroup.setOnCheckedChangeListener(new RadioCheckedChangeListener(locationSettings, pair2, callback2));
        linearLayout.addView(radioGroup);
    }

    /**
     * Posts retryRunnable once after 100 ms. Calls made while it is pending are ignored, so a
     * burst of scroll or layout events causes only one re-resolve.
     */
    public final void scheduleRefresh() {
        if (this.refreshScheduled) {
            return;
        }
        this.refreshScheduled = true;
        this.handler.postDelayed(this.retryRunnable, 100L);
    }

    /**
     * Builds the "account:channel" scope. A null channel becomes empty, so ("u1", null) gives
     * "u1:", the same key as channel "".
     */
    public static String scopeKey(Pair pair2, String str) {
        String str2;
        if (str == null) {
            str2 = "";
        } else {
            str2 = str;
        }
        return pair2.getFirst() + ":" + str2;
    }

    /**
     * Posts refreshRunnable once after 250 ms; repeated calls while the flag is set do nothing.
     */
    public static final void scheduleFetch(LocationSettings locationSettings) {
        if (locationSettings.fetchScheduled) {
            return;
        }
        locationSettings.fetchScheduled = true;
        locationSettings.handler.postDelayed(locationSettings.refreshRunnable, 250L);
    }

    /**
     * True when the dialog has anything to choose. The feature flag overrides everything.
     * Otherwise the user's own location counts when the server check for this scope allowed it,
     * and another occupant counts when its visible metadata contains "deviceLocation". An empty
     * list with no allowing check answer gives false.
     */
    public final boolean anyLocationAvailable(String str, List list) {
        if (((Boolean) this.featureFlagProvider.invoke()).booleanValue()) {
            return true;
        }
        // This may start the server check, but its answer arrives later, so this call still sees
        // the previous pending state.
        validateOwnSelection(str);
        Pair pair2 = (Pair) this.accountProvider.invoke();
        if (pair2 != null && Intrinsics.areEqual(this.pendingKey, scopeKey(pair2, str)) && this.pendingEnabled) {
            return true;
        }
        Iterator it = list.iterator();
        while (true) {
            if (!it.hasNext()) {
                return false;
            }
            ChannelOccupant channelOccupant = (ChannelOccupant) it.next();
            // The current account is read again for each occupant. The user's own entry is skipped
            // by id and is judged only by the server check above.
            Pair account = (Pair) this.accountProvider.invoke();
            if (!Intrinsics.areEqual(channelOccupant.id, account != null ? (String) account.getFirst() : null) && channelOccupant.metadataVisible.contains("deviceLocation")) {
                return true;
            }
        }
    }

    /**
     * For another occupant, the answer comes from its visible metadata. For the current account,
     * it is the server check for this account and channel, which is started if not yet asked. The
     * feature flag makes every occupant true.
     */
    public final boolean hasDeviceLocation(ChannelOccupant channelOccupant, String str) {
        boolean contains;
        Intrinsics.checkNotNullParameter(channelOccupant, "user");
        if (((Boolean) this.featureFlagProvider.invoke()).booleanValue()) {
            return true;
        }
        Pair pair2 = (Pair) this.accountProvider.invoke();
        if (!Intrinsics.areEqual(channelOccupant.id, pair2 != null ? (String) pair2.getFirst() : null)) {
            contains = channelOccupant.metadataVisible.contains("deviceLocation");
        } else {
            validateOwnSelection(str);
            Pair pair22 = (Pair) this.accountProvider.invoke();
            contains = pair22 != null && Intrinsics.areEqual(this.pendingKey, scopeKey(pair22, str)) && this.pendingEnabled;
        }
        return contains;
    }

    /**
     * The pending state for this account and channel comes from the server's check of the own device
     * location (validateSelectionCoroutine, GET /v1/me/device-location-access?channel=), asked once
     * per scope and one at a time; its answer schedules a refresh of the watched address rows.
     */
    private void validateOwnSelection(String channel) {
        Pair account = (Pair) this.accountProvider.invoke();
        // Skips when logged out, or when the pending answer already belongs to this scope, so each
        // scope is asked at most once.
        if (account == null || Intrinsics.areEqual(this.pendingKey, scopeKey(account, channel))) return;
        Job running = this.fetchJob;
        // Only one check runs at a time. A request for another scope made during a check is
        // dropped and must come again from a later call.
        if (running != null && running.isActive()) return;
        this.fetchJob = BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this.activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, continuation) -> ValidateSelectionCoroutineKt.validateSelectionCoroutine(scope, this, account, channel, continuation));
    }

    /**
     * Nothing opens when no location can be shown or when no account is active.
     */
    public final void showSourceDialog(String str, List list) {
        if (!anyLocationAvailable(str, list)) {
            return;
        }
        Pair pair2 = (Pair) this.accountProvider.invoke();
        if (pair2 == null) {
            return;
        }
        AlertDialog dialogHolder = this.dialog;
        if (dialogHolder != null) {
            // Dismisses a dialog left open, so two dialogs never stack.
            dialogHolder.dismiss();
        }
        ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(this.activity, 2131952252);
        LinearLayout linearLayout = new LinearLayout(contextThemeWrapper);
        linearLayout.setOrientation(1);
        float f = linearLayout.getResources().getDisplayMetrics().density;
        // 20 dp side padding converted to pixels.
        linearLayout.setPadding((int) (20 * f), 0, (int) (f * 20), 0);
        String[] strArr = new String[3];
        strArr[0] = "Ikuti pilihan per user (tersimpan)";
        strArr[1] = "Semua: alamat yang diinput pengguna";
        strArr[2] = "Semua: lokasi perangkat terakhir";
        // The stored mode's ordinal picks the radio button checked at start, so mode ordinals line
        // up with the three labels in order.
        addModeSection(linearLayout, contextThemeWrapper, this, pair2, "Pengaturan bersama", strArr, sharedMode().ordinal(), new ModeSaver(this, pair2, 0));
        String[] strArr2 = new String[3];
        strArr2[0] = "Ikuti pengaturan bersama";
        strArr2[1] = "Saya: alamat yang diinput";
        strArr2[2] = "Saya: lokasi perangkat terakhir";
        addModeSection(linearLayout, contextThemeWrapper, this, pair2, "Akun saya saja · tidak mengubah pengguna lain", strArr2, ownMode().ordinal(), new ModeSaver(this, pair2, 1));
        TextView textView = new TextView(contextThemeWrapper);
        textView.setText("Pilihan disimpan otomatis hanya untuk tampilan di perangkat ini. Jika lokasi tidak tersedia, alamat isian tetap digunakan.");
        textView.setTextColor(Color.rgb(214, 226, 229));
        textView.setPadding(0, 16, 0, 8);
        linearLayout.addView(textView);
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(contextThemeWrapper);
        builder.setTitle("Sumber alamat");
        HeightLimitScrollView contentFrame = new HeightLimitScrollView(contextThemeWrapper);
        contentFrame.setId(2131361947);
        contentFrame.addView(linearLayout);
        builder.setView(contentFrame);
        builder.setNegativeButton("TUTUP", null);
        AlertDialog t = builder.create();
        View decorView = this.activity.getWindow().getDecorView();
        Intrinsics.checkNotNullExpressionValue(decorView, "getDecorView(...)");
        ChatHelpersKt.setupDialogLayout(t, decorView, 0.8f);
        // Kept so the next call can dismiss it.
        this.dialog = t;
    }

    /**
     * Returns the typed address with both flags false unless a device location applies. Otherwise
     * it returns the formatted location, flagged approximate when the location says so or is less
     * precise than 1000 m. With allowFetch false, only the cache is read.
     */
    public final ResolvedAddress resolveAddress(ChannelOccupant user, String str, boolean allowFetch) {
        Intrinsics.checkNotNullParameter(user, "user");
        Pair pair2 = (Pair) this.accountProvider.invoke();
        String fallback = user.address;
        if (pair2 == null) {
            return new ResolvedAddress(false, false, fallback);
        }
        Object accountId = pair2.getFirst();
        LinkedHashMap cache = this.fetchedCache;
        LinkedHashMap jobs = this.inFlightJobs;
        if (!Intrinsics.areEqual(this.lastAccountId, accountId)) {
            // Account changed: cancel running fetches and drop cached locations
            Iterator it = CollectionsKt.toList(jobs.values()).iterator();
            while (it.hasNext()) {
                ((Job) it.next()).cancel((CancellationException) null);
            }
            jobs.clear();
            cache.clear();
            // The cast relies on the account pair's first value being a String.
            this.lastAccountId = (String) accountId;
        }
        // Only occupants allowed by hasDeviceLocation can get a location; all others fall through
        // to the typed address.
        if (hasDeviceLocation(user, str)) {
            AudioSource2 sharedMode = sharedMode();
            AudioSource2 ownMode = ownMode();
            String userId = user.id;
            boolean isSelf = Intrinsics.areEqual(userId, accountId);
            // Per-user stored choice under "account:userId", default false. It is kept when the
            // governing mode has ordinal 0.
            boolean useLocation = prefs().getBoolean((String) accountId + ":" + userId, false);
            // The own mode governs the current account's own row unless it is INDIVIDUAL. In that
            // case, and for everyone else, the shared mode decides.
            if (isSelf && ownMode != AudioSource2.INDIVIDUAL) {
                int ordinal = ownMode.ordinal();
                if (ordinal != 0) {
                    // Ordinal 1 forces the typed address and 2 forces the device location,
                    // matching the radio order in the dialog.
                    if (ordinal == 1) {
                        useLocation = false;
                    } else {
                        if (ordinal != 2) {
                            throw new NoWhenBranchMatchedException();
                        }
                        useLocation = true;
                    }
                }
            } else {
                int ordinal = sharedMode.ordinal();
                if (ordinal != 0) {
                    if (ordinal == 1) {
                        useLocation = false;
                    } else {
                        if (ordinal != 2) {
                            throw new NoWhenBranchMatchedException();
                        }
                        useLocation = true;
                    }
                }
            }
            if (useLocation) {
                String channel = str == null ? "" : str;
                // Same key layout as inFlightJobs, e.g. "u1:ch7:u2"; a null channel becomes "".
                String key = accountId + ":" + channel + ":" + userId;
                CachedLocation cached = (CachedLocation) cache.get(key);
                // Fetch again when nothing is cached or the cached location is older than a minute
                if (allowFetch && ((Boolean) this.autoFetchProvider.invoke()).booleanValue()
                        && (cached == null || System.currentTimeMillis() - cached.loadedAt > 60000L)
                        && !jobs.containsKey(key)) {
                    // Starting LAZY lets the job be put into inFlightJobs first, so its key is
                    // registered before the coroutine's first step runs.
                    Job job = BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this.activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.LAZY, new LocationFetchCoroutine(this, pair2, key, user, str, null));
                    jobs.put(key, job);
                    job.start();
                }
                // A stale cache entry is still shown while a newer fetch runs.
                JSONObject location = cached != null ? cached.location : null;
                long now = System.currentTimeMillis();
                Intrinsics.checkNotNullParameter(fallback, "fallback");
                // A missing location or one flagged mock is never shown.
                if (location != null && !location.optBoolean("mock")) {
                    Object parsed;
                    try {
                        Regex parser = Timestamps.parser;
                        String capturedAt = location.optString("capturedAt");
                        Intrinsics.checkNotNullExpressionValue(capturedAt, "optString(...)");
                        parsed = Timestamps.parseMillis(capturedAt);
                    } catch (Throwable th) {
                        // A timestamp that fails to parse becomes a failure value. The next line
                        // turns that into null, which leads to the fallback.
                        parsed = ResultKt.createFailure(th);
                    }
                    Long capturedMillis = (Long) (!(parsed instanceof Result.Failure) ? parsed : null);
                    if (capturedMillis != null) {
                        // Example: a location captured 2 minutes ahead of the clock gives an age
                        // of −120000 and is rejected. One that is 23 hours old is accepted, and
                        // exactly 86400000 ms is still accepted.
                        long age = now - capturedMillis;
                        // Accept locations from at most one day ago, allowing a minute of clock skew
                        if (-60000L <= age && age < 86400001L && location.has("latitude") && location.has("longitude")) {
                            String address = LocationFormatter.format(location);
                            // A blank formatted address also falls back. A missing accuracyMeters
                            // counts as 100000 m and so marks the result approximate.
                            return StringsKt.isBlank(address) ? new ResolvedAddress(false, false, fallback)
                                    : new ResolvedAddress(true,
                                    location.optBoolean("approximate")
                                    || location.optDouble("accuracyMeters", 100000.0) > 1000.0, address);
                        }
                    }
                }
            }
        }
        // Reached when there is no device location, when useLocation is false, when no usable
        // cached location exists, or when the timestamp is outside the window.
        return new ResolvedAddress(false, false, fallback);
    }

    /**
     * The first call builds the preferences through prefsLazy.
     */
    public final SharedPreferences prefs() {
        return (SharedPreferences) this.prefsLazy.getValue();
    }

    /**
     * Shared mode stored under "mode:<account>"; with no account, null is looked up.
     */
    public final AudioSource2 sharedMode() {
        AudioSourceCompanion audioSource2 = AudioSource2.Companion;
        Pair pair2 = (Pair) this.accountProvider.invoke();
        String str = pair2 != null ? prefs().getString("mode:" + pair2.getFirst(), null) : null;
        audioSource2.getClass();
        return AudioSourceCompanion.findSourceByValue(str);
    }

    /**
     * Own mode stored under "own-mode:<account>" and looked up the same way.
     */
    public final AudioSource2 ownMode() {
        AudioSourceCompanion audioSource2 = AudioSource2.Companion;
        Pair pair2 = (Pair) this.accountProvider.invoke();
        String str = pair2 != null ? prefs().getString("own-mode:" + pair2.getFirst(), null) : null;
        audioSource2.getClass();
        return AudioSourceCompanion.findSourceByValue(str);
    }

    /**
     * Whether the per-user address dialog of the channel menu may open for user (UiActionTask): a
     * choice between typed address and device location exists only when a device location can be
     * shown for that user in this channel.
     */
    public final boolean canEditAddress(ChannelOccupant user, String channel) {
        return hasDeviceLocation(user, channel);
    }

    /** The shared address mode of the current account (sharedMode). */
    public final AudioSource2 mode() {
        return sharedMode();
    }

    /**
     * Opens the "Sumber alamat" dialog for the channel and its occupants, where the shared mode is
     * chosen (showSourceDialog); used when a shared mode overrides the per-user choice.
     */
    public final void applyAddressMode(String channel, List occupants) {
        showSourceDialog(channel, occupants);
    }
}
