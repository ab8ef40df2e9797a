/*
 * Holds the state that BinderDeathListener clears when the remote binder dies: queued runnables,
 * pending result callbacks guarded by lock, a logger, a fixed tag used in death messages, and a
 * weak context reference.
 */
package app.update.binder;

import app.ptt.Logger;

import android.content.Context;
import android.content.Intent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.atomic.AtomicInteger;

public final class UpdateServiceConnection {
    public final ArrayList callbacks = new ArrayList();
    /**
     * Because this is a set, a callback added twice is stored once and failed once.
     */
    public final HashSet pendingListeners = new HashSet();
    /**
     * Guards pendingListeners during the death handling; the callbacks list is cleared without it.
     */
    public final Object lock = new Object();
    public final Logger log;
    public final String tag;
    public final WeakReference contextRef;

    static {
        new HashMap();
    }

    public UpdateServiceConnection(Context context, Logger logger, Intent intent) {
        new BinderDeathListener(0, this);
        new AtomicInteger(0);
        this.log = logger;
        this.tag = "AppUpdateService";
        this.contextRef = new WeakReference(null);
    }
}
