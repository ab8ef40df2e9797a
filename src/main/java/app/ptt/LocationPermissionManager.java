/*
 * Runs the optional device-location feature for the activity. It keeps per-account consent flags
 * in lazily loaded SharedPreferences, shows a rationale dialog, requests the runtime location
 * permission, and runs coroutine jobs that report or clear the location. The current request is a
 * Pair from prefsStore: the first element is the account, from which the preference keys are
 * built, and the second is a token. grantPermission records consent and calls startCheck, which
 * cancels any running job before launching LocationReportCoroutine. revokePermission cancels the
 * job, flips the flags and launches LocationCleanupCoroutine. The static helpers end a one-shot
 * location fetch at most once through a shared done flag.
 */
package app.ptt;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

import java.util.LinkedHashSet;

import net.cyvivan.sibaruga.pttapp.MainActivity;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.LifecycleOwnerKt;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CancellableContinuationImpl;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;
import java.util.concurrent.CancellationException;
import androidx.activity.result.ActivityResultLauncher;
import androidx.core.content.ContextCompat;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlinx.coroutines.sync.Mutex;
import kotlinx.coroutines.sync.MutexKt;
import androidx.activity.result.contract.ActivityResultContracts;

public final class LocationPermissionManager {
    /**
     * The running report coroutine. startCheck and revokePermission cancel it before starting new
     * work, so at most one report job from this manager is live.
     */
    public Job job;
    public Pair pendingRequest;
    public AlertDialog dialog;
    public final MainActivity activity;
    public final StateStore prefsStore;
    public final StateStore cacheStore;
    public final ChannelLogger callbacks;
    /**
     * Resolved by FetchFirstAction kind 6 on the first getPrefs call; later calls reuse the same
     * SharedPreferences.
     */
    public final Lazy prefsLazy;
    public final LinkedHashSet pendingSet;
    /**
     * Created unlocked. getMutex and getCleanupMutex both hand out this one instance.
     */
    public final Mutex queue;
    public final ActivityResultLauncher permissionLauncher;

    public LocationPermissionManager(MainActivity activity, StateStore prefsStore, StateStore cacheStore, ChannelLogger callbacks) {
        this.activity = activity;
        this.prefsStore = prefsStore;
        this.cacheStore = cacheStore;
        this.callbacks = callbacks;
        FetchFirstAction prefsLoader = new FetchFirstAction(6, this);
        this.prefsLazy = LazyKt.lazy(prefsLoader);
        this.pendingSet = new LinkedHashSet<>();
        this.queue = MutexKt.Mutex(false);
        ActivityResultContracts.RequestMultiplePermissions contract = new ActivityResultContracts.RequestMultiplePermissions();
        // registerForActivityResult must be called before the activity reaches STARTED, so this
        // manager has to be built early in the activity's life. Grant results go to
        // LocationPermissionResult.
        this.permissionLauncher = activity.registerForActivityResult(contract, new LocationPermissionResult(this));
    }

    public static final void handleLocation(Ref.BooleanRef done, CancellableContinuationImpl continuation, LocationManager manager, Ref.ObjectRef listenerRef, Location location) {
        // Whichever of this method and closeFetcher runs first sets done. Any later fix is then
        // dropped without touching the listener or the continuation.
        if (!done.element) {
            done.element = true;
            try {
                Object listener = listenerRef.element;
                if (listener == null) {
                    // This throw happens inside the try, so an unset listener is swallowed by the
                    // catch and the continuation is still resumed.
                    Intrinsics.throwUninitializedPropertyAccessException("listener");
                    throw null;
                }
                manager.removeUpdates((LocationListener) listener);
            } catch (Throwable th) {
                ResultKt.createFailure(th);
            }
            // A continuation that was already cancelled is not resumed.
            if (continuation.isActive()) {
                continuation.resumeWith(location);
            }
        }
    }

    /**
     * For account "a1" this gives "enabled:a1". The revoke and asked flags use the same account
     * suffix with their own prefixes.
     */
    public static String enabledKey(String str) {
        return "enabled:" + str;
    }

    public final void startCheck(Pair request) {
        Job current = this.job;
        if (current != null) {
            current.cancel((CancellationException) null);
        }
        // The job lives in the activity's lifecycle scope, so destroying the activity cancels it
        // too.
        this.job = BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this.activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (launchScope, launchCont) -> new LocationReportCoroutine(this, request).invoke(launchScope, launchCont));
    }

    public final void revokePermission(Pair request) {
        Job current = this.job;
        if (current != null) {
            current.cancel((CancellationException) null);
        }
        // Consent off and the revoke marker are written in one apply. The cleanup job is not
        // stored in job, so a later startCheck does not cancel it.
        getPrefs().edit().putBoolean(enabledKey((String) request.getFirst()), false).putBoolean("revoke:" + request.getFirst(), true).apply();
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this.activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LocationCleanupCoroutine(this, request, null));
    }

    public final void grantPermission(Pair request) {
        // These are the inverse of revokePermission's flags, applied before startCheck. apply
        // updates the in-memory preferences at once, so code reading them right after sees the new
        // flags.
        getPrefs().edit().putBoolean(enabledKey((String) request.getFirst()), true).putBoolean("revoke:" + request.getFirst(), false).apply();
        startCheck(request);
    }

    public final SharedPreferences getPrefs() {
        return (SharedPreferences) this.prefsLazy.getValue();
    }

    public final boolean hasLocationPermission() {
        MainActivity activity = this.activity;
        // 0 is PackageManager.PERMISSION_GRANTED, and either the coarse or the fine permission is
        // enough.
        return ContextCompat.checkSelfPermission(activity, "android.permission.ACCESS_COARSE_LOCATION") == 0
                || ContextCompat.checkSelfPermission(activity, "android.permission.ACCESS_FINE_LOCATION") == 0;
    }

    public final void showRationaleDialog() {
        Pair request = (Pair) this.prefsStore.b();
        // Without a current request there is no account to key the flags on, so no dialog is
        // shown.
        if (request == null) {
            return;
        }
        Dialog shown = this.dialog;
        // Stops a second dialog from stacking on top of one that is still visible.
        if (shown != null && shown.isShowing()) {
            return;
        }
        Object account = request.getFirst();
        // Existing consent switches the buttons from continue and skip to update location and
        // disable.
        boolean z = getPrefs().getBoolean(enabledKey((String) account), false);
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this.activity, 2131952252);
        builder.setTitle("Lokasi perangkat · opsional");
        builder.setMessage("Izinkan Sibaruga mengambil satu lokasi saat aplikasi dibuka untuk menampilkan lokasi perangkat pada profil. Lokasi terakhir, waktu, dan akurasinya disimpan di server serta dapat dilihat sesuai izin profil, termasuk oleh admin. Alamat isian tetap dipertahankan. Fitur ini opsional; Anda dapat menonaktifkannya melalui Pengaturan → Lokasi perangkat untuk menghapus lokasi tersimpan.");
        builder.setPositiveButton(z ? "PERBARUI LOKASI" : "LANJUTKAN", new PermissionRationaleClickListener(this, request, 0));
        builder.setNegativeButton(z ? "NONAKTIFKAN" : "LEWATI", new PermissionRationaleClickListener(this, request, 1));
        DialogClickListener2 settingsListener = new DialogClickListener2(2, this);
        builder.setNeutralButton("PENGATURAN IZIN", settingsListener);
        AlertDialog holder = builder.create();
        // The asked flag is saved as soon as the dialog is built, before the user picks any
        // button.
        getPrefs().edit().putBoolean("asked:" + account, true).apply();
        this.dialog = holder;
        holder.setOnShowListener(new DialogStyler(holder, this));
        holder.show();
    }

    /** The form Kotlin callers use: they hold the continuation as its public interface. */
    public static final void handleLocation(Ref.BooleanRef done, kotlinx.coroutines.CancellableContinuation continuation, LocationManager manager, Ref.ObjectRef listenerRef, Location location) {
        // Assumes the runtime object is a CancellableContinuationImpl; any other implementation
        // throws ClassCastException here.
        handleLocation(done, (CancellableContinuationImpl) continuation, manager, listenerRef, location);
    }

    /**
     * Cleanup when the location fetch is cancelled: marks the fetch done so no later fix resumes
     * it, drops anything posted on the fetch's handler and stops the location updates.
     */
    public static final void closeFetcher(android.os.Handler mainHandler, Ref.BooleanRef done, LocationPermissionManager host, LocationManager manager, Ref.ObjectRef listenerRef) {
        if (done.element) {
            return;
        }
        done.element = true;
        // A null token removes every callback and message on this handler, not only those of one
        // token.
        mainHandler.removeCallbacksAndMessages(null);
        Object listener = listenerRef.element;
        if (listener != null) {
            try {
                manager.removeUpdates((LocationListener) listener);
            } catch (Throwable th) {
                // As in handleLocation, a failure while removing the listener is ignored.
            }
        }
    }

    /** The current account (first) and token (second); location work for another one is dropped. */
    public final StateStore getSession() {
        return this.prefsStore;
    }

    public final ChannelLogger getNotifier() {
        return this.callbacks;
    }

    /** One lock for the location reports and revokes of this manager. */
    public final Mutex getMutex() {
        return this.queue;
    }

    public final Mutex getCleanupMutex() {
        return this.queue;
    }

    public final SharedPreferences prefs() {
        return getPrefs();
    }

    public final Object currentTarget() {
        return this.prefsStore.get();
    }

    public final void showMessage(String message) {
        this.callbacks.show(message);
    }

    public final LocationPermissionManager getParticipantRepository() {
        // Returns the manager itself, so revokeParticipant is reached through this accessor.
        return this;
    }

    /** Withdraws the consent on the server: PUT /v1/me/device-location {consent:false}. */
    public final void revokeParticipant(LocationPermissionManager host, Pair request) {
        ((ApiClient) host.cacheStore.get()).updateDeviceLocation((String) request.getSecond(), false, null);
    }

    /** The API client, read once from cacheStore on first use (SubmitPayloadCoroutine calls getValue()). */
    public final Lazy apiClient = LazyKt.lazy(() -> LocationPermissionManager.this.cacheStore.get());
}
