package app.ptt;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

import java.util.LinkedHashSet;

import net.cyvivan.sibaruga.pttapp.MainActivity;

/**
 * Holds per-account location-sharing flags in preferences and keeps at most one location check
 * job, stored in job.
 */
public final class LocationPermissionManager {
    public m5.y0_2 job;
    public M4.h_2 pendingRequest;
    public k.g_2 dialog;
    public final MainActivity activity;
    public final StateStore prefsStore;
    public final StateStore cacheStore;
    public final ChannelLogger callbacks;
    public final M4.l prefsLazy;
    public final LinkedHashSet pendingSet;
    public final u5.d_2 queue;
    public final h.g_2 permissionLauncher;

    public LocationPermissionManager(MainActivity activity, StateStore prefsStore, StateStore cacheStore, ChannelLogger callbacks) {
        this.activity = activity;
        this.prefsStore = prefsStore;
        this.cacheStore = cacheStore;
        this.callbacks = callbacks;
        FetchFirstAction prefsLoader = new FetchFirstAction(6, this);
        // The preferences are created only on the first getPrefs() call.
        this.prefsLazy = new M4.l(prefsLoader);
        this.pendingSet = new LinkedHashSet<>();
        this.queue = new u5.d_2();
        i.a_2 contract = new i.a_2(3);
        this.permissionLauncher = activity.k(new A1.F_2(16, this), contract);
    }

    public static final void handleLocation(b5.p_2 done, m5.l continuation, LocationManager manager, b5.t_2 listenerRef, Location location) {
        // The done flag makes only the first call act. Later location callbacks are ignored, so
        // the continuation is resumed at most once.
        if (!done.o) {
            done.o = true;
            try {
                Object listener = listenerRef.o;
                if (listener == null) {
                    b5.i_2.i("listener");
                    throw null;
                }
                // A failure while removing the listener is caught, so the location is still
                // delivered below.
                manager.removeUpdates((LocationListener) listener);
            } catch (Throwable th) {
                l3.a_2.q(th);
            }
            if (continuation.x()) {
                continuation.j(location);
            }
        }
    }

    public static String enabledKey(String str) {
        return A.g_2.f("enabled:", str);
    }

    public final void startCheck(M4.h_2 request) {
        m5.q0 current = this.job;
        if (current != null) {
            // The previous check is cancelled before a new one starts, so only the latest request
            // runs.
            current.c(null);
        }
        this.job = m5.D_2.t(androidx.lifecycle.P_2.e(this.activity), null, null, new LocationReportCoroutine(this, request, null), 3);
    }

    public final void revokePermission(M4.h_2 request) {
        m5.q0 current = this.job;
        if (current != null) {
            current.c(null);
        }
        // Revoking writes enabled=false and revoke=true, the opposite of grantPermission. The
        // cleanup job is not stored in job, so a later startCheck will not cancel it.
        getPrefs().edit().putBoolean(enabledKey((String) request.o), false).putBoolean("revoke:" + request.o, true).apply();
        m5.D_2.t(androidx.lifecycle.P_2.e(this.activity), null, null, new LocationCleanupCoroutine(this, request, null), 3);
    }

    public final void grantPermission(M4.h_2 request) {
        getPrefs().edit().putBoolean(enabledKey((String) request.o), true).putBoolean("revoke:" + request.o, false).apply();
        startCheck(request);
    }

    public final SharedPreferences getPrefs() {
        return (SharedPreferences) this.prefsLazy.getValue();
    }

    public final boolean hasLocationPermission() {
        MainActivity activity = this.activity;
        // Either coarse or fine location is enough. 0 is the granted result.
        return G.f_2.a(activity, "android.permission.ACCESS_COARSE_LOCATION") == 0
                || G.f_2.a(activity, "android.permission.ACCESS_FINE_LOCATION") == 0;
    }

    public final void showRationaleDialog() {
        M4.h_2 request = (M4.h_2) this.prefsStore.b();
        // No dialog is shown without a stored request, and only one dialog is shown at a time.
        if (request == null) {
            return;
        }
        Dialog shown = this.dialog;
        if (shown != null && shown.isShowing()) {
            return;
        }
        Object account = request.o;
        // The button labels depend on whether sharing is already enabled for this account.
        boolean z = getPrefs().getBoolean(enabledKey((String) account), false);
        B5.s_2 builder = new B5.s_2(this.activity, 2131952252);
        k.d_2 alertParams = (k.d_2) builder.q;
        alertParams.d = "Lokasi perangkat · opsional";
        alertParams.f = "Izinkan Sibaruga mengambil satu lokasi saat aplikasi dibuka untuk menampilkan lokasi perangkat pada profil. Lokasi terakhir, waktu, dan akurasinya disimpan di server serta dapat dilihat sesuai izin profil, termasuk oleh admin. Alamat isian tetap dipertahankan. Fitur ini opsional; Anda dapat menonaktifkannya melalui Pengaturan → Lokasi perangkat untuk menghapus lokasi tersimpan.";
        builder.A(z ? "PERBARUI LOKASI" : "LANJUTKAN", new PermissionRationaleClickListener(this, request, 0));
        builder.z(z ? "NONAKTIFKAN" : "LEWATI", new PermissionRationaleClickListener(this, request, 1));
        DialogClickListener2 settingsListener = new DialogClickListener2(2, this);
        alertParams.k = "PENGATURAN IZIN";
        alertParams.l = settingsListener;
        k.g_2 holder = builder.j();
        // The "asked:" flag is set as soon as the dialog is built, whatever the user chooses
        // afterwards.
        getPrefs().edit().putBoolean("asked:" + account, true).apply();
        this.dialog = holder;
        holder.setOnShowListener(new DialogStyler(holder, this));
        holder.show();
    }
}
