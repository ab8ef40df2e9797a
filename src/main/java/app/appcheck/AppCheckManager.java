/*
 * Sets up the state behind integrity token handling: listener lists, a preference store named
 * after the app's persistence key, a shared RefreshState and the executors used by the token
 * chain. The constructor registers a background-state listener that holds the same RefreshState it
 * stores. It also queues an initialisation runnable on blockingExecutor, whose completion source
 * backs initTask. TokenRefresher reads provider and cachedToken on this object and writes
 * cachedToken, pendingToken and refreshState.expiryMillis, so these fields are the state the two
 * classes share.
 */
package app.appcheck;

import com.google.firebase.components.Lazy;
import com.google.android.gms.tasks.Task;
import app.drawing.SharedProvider;

import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseApp;
import com.google.android.gms.common.api.internal.BackgroundDetector;
import com.google.android.gms.common.internal.Preconditions;
import com.google.firebase.inject.Provider;

public final class AppCheckManager implements InternalTokenProvider {
    /**
     * It is not set in the constructor, and while it is null every token request that misses the
     * cache fails with a FirebaseException.
     */
    public PlayIntegrityProvider provider;
    /**
     * It is replaced by TokenRefresher.then on each successful fetch.
     */
    public AppCheckToken cachedToken;
    public final Executor backgroundExecutor;
    public final Executor lightweightExecutor;
    public final Executor blockingExecutor;
    public final ArrayList tokenListeners;
    public final ArrayList internalListeners;
    public final Provider prefsProvider;
    public final StorageHolder storage;
    public final Task initTask;
    public final SharedProvider tokenTaskFactory;
    /**
     * This is the in-flight token task, shared by all callers until it completes or is cancelled.
     */
    public Task pendingToken;
    public final RefreshState refreshState;
    public final FirebaseApp firebaseApp;

    public AppCheckManager(
            FirebaseApp firebaseApp,
            Provider prefsProvider,
            Executor backgroundExecutor,
            Executor lightweightExecutor,
            Executor blockingExecutor,
            ScheduledExecutorService scheduledExecutorService) {
        // Both arguments are checked first, so a null app or provider fails before any state is
        // built.
        Preconditions.checkNotNull(firebaseApp);
        Preconditions.checkNotNull(prefsProvider);
        this.firebaseApp = firebaseApp;
        this.prefsProvider = prefsProvider;
        this.tokenListeners = new ArrayList();
        this.internalListeners = new ArrayList();
        AppCheckLogger logger = StorageHolder.logger;
        firebaseApp.getApplicationContext();
        String appName = firebaseApp.getPersistenceKey();
        StorageHolder holder = new StorageHolder();
        Context context = firebaseApp.getApplicationContext();
        Preconditions.checkNotNull(context);
        // An empty persistence key is rejected before it becomes part of the preferences file
        // name.
        Preconditions.checkNotEmpty(appName);
        // Each app instance gets its own file; for example, key "abc" gives
        // "com.google.firebase.appcheck.store.abc".
        String prefsName = "com.google.firebase.appcheck.store." + appName;
        StorageProvider storageProvider = new StorageProvider(0, context, prefsName);
        // Lazy defers opening the SharedPreferences until first access.
        holder.store = new Lazy(storageProvider);
        this.storage = holder;
        firebaseApp.getApplicationContext();
        TimeSource timeSource = new TimeSource(1);
        SharedProvider sharedProvider = new SharedProvider(3);
        RefreshState state = new RefreshState();
        // -1 means no refresh time is set yet. TokenRefresher.then overwrites it with an absolute
        // time in milliseconds.
        state.expiryMillis = -1L;
        // The detector is initialised with the Application before getInstance() is used to
        // register the listener.
        BackgroundDetector.initialize((Application) context.getApplicationContext());
        BackgroundDetector.getInstance().addListener(new FlagListener(state, timeSource, sharedProvider));
        this.refreshState = state;
        this.backgroundExecutor = backgroundExecutor;
        this.lightweightExecutor = lightweightExecutor;
        this.blockingExecutor = blockingExecutor;
        TaskCompletionSource install_callback = new TaskCompletionSource();
        blockingExecutor.execute(new DispatchRunnable(0, this, install_callback));
        // initTask is the Task of the completion source handed to the runnable, so it completes
        // only when that source is set.
        this.initTask = install_callback.getTask();
        this.tokenTaskFactory = new SharedProvider(3);
    }
}
