package app.appcheck;

import F3.o_2;
import J2.r_2;
import app.drawing.SharedProvider;

import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Holds App Check state: provider, cached token, in-flight request and refresh schedule. provider,
 * cachedToken and pendingToken are reassigned after construction. cachedToken stays null until the
 * first token arrives.
 */
public final class AppCheckManager implements C3.a_2 {
    public E3.e_2 provider;
    public AppCheckToken cachedToken;
    public final Executor backgroundExecutor;
    public final Executor lightweightExecutor;
    public final Executor blockingExecutor;
    public final ArrayList tokenListeners;
    public final ArrayList internalListeners;
    public final Q3.a_2 prefsProvider;
    public final StorageHolder storage;
    public final r_2 initTask;
    public final SharedProvider tokenTaskFactory;
    public r_2 pendingToken;
    public final RefreshState refreshState;
    public final w3.f_2 firebaseApp;

    public AppCheckManager(
            w3.f_2 firebaseApp,
            Q3.a_2 prefsProvider,
            Executor backgroundExecutor,
            Executor lightweightExecutor,
            Executor blockingExecutor,
            ScheduledExecutorService scheduledExecutorService) {
        l2.r_2.g(firebaseApp);
        l2.r_2.g(prefsProvider);
        this.firebaseApp = firebaseApp;
        this.prefsProvider = prefsProvider;
        this.tokenListeners = new ArrayList();
        this.internalListeners = new ArrayList();
        B3.a_2 logger = StorageHolder.logger;
        firebaseApp.a();
        String appName = firebaseApp.d();
        StorageHolder holder = new StorageHolder();
        Context context = firebaseApp.a;
        l2.r_2.g(context);
        l2.r_2.d(appName);
        // The preferences file name includes the app name, so each Firebase app in the process
        // gets its own store.
        String prefsName = "com.google.firebase.appcheck.store." + appName;
        StorageProvider storageProvider = new StorageProvider(0, context, prefsName);
        holder.store = new o_2(storageProvider);
        this.storage = holder;
        firebaseApp.a();
        O3.e_2 timeSource = new O3.e_2(1);
        SharedProvider sharedProvider = new SharedProvider(3);
        RefreshState state = new RefreshState();
        // -1 means no refresh time is set yet. TokenRefresher.c overwrites it with an absolute
        // time in milliseconds.
        state.expiryMillis = -1L;
        k2.c_2.b((Application) context.getApplicationContext());
        k2.c_2.s.a(new FlagListener(state, timeSource, sharedProvider));
        this.refreshState = state;
        this.backgroundExecutor = backgroundExecutor;
        this.lightweightExecutor = lightweightExecutor;
        this.blockingExecutor = blockingExecutor;
        J2.j_2 install_callback = new J2.j_2();
        // initTask is taken from the same callback handed to this blocking-executor runnable.
        blockingExecutor.execute(new DispatchRunnable(0, this, install_callback));
        this.initTask = install_callback.a;
        this.tokenTaskFactory = new SharedProvider(3);
    }
}
