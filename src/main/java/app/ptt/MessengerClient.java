/*
 * Client side of a link to a bound service: once connected, messenger holds the service's
 * Messenger, and sendMessage wraps a code and optional text in a Message for it.
 * ServiceConnectionHandler is the binding callback. The handler runs work and the timeout task on
 * the main thread, and bound, connecting, pendingToken and the retry time carry the link's state
 * between calls.
 */
package app.ptt;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.os.SystemClock;
import kotlin.ResultKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class MessengerClient {
    public final SharedPreferences prefs;
    public final Handler handler;
    public final app.tasks.TaskRunnable timeoutTask;
    public final ServiceConnectionHandler connection;
    public final Context context;
    public Messenger messenger;
    public boolean bound;
    public boolean connecting;
    public String pendingToken;
    public long retryAtMillis;
    public boolean shouldReconnect;

    public MessengerClient(Context context) {
        // The application context is kept, so the client can outlive the Context it was given.
        this.context = context.getApplicationContext();
        prefs = this.context.getSharedPreferences("platform", 0);
        handler = new Handler(Looper.getMainLooper());
        timeoutTask = new app.tasks.TaskRunnable(12, this);
        connection = new ServiceConnectionHandler(this);
    }

    public final void disconnect() {
        handler.removeCallbacks(timeoutTask);
        messenger = null;
        pendingToken = null;
        // unbindService is called only while bound, since it throws for a connection that is not
        // bound; any failure it raises is swallowed.
        if (bound) {
            bound = false;
            try {
                context.unbindService(connection);
            } catch (Throwable th) {
                ResultKt.createFailure(th);
            }
        }
    }

    public final void scheduleRetry() {
        // elapsedRealtime is monotonic, so the retry time, 900000 ms or 15 minutes ahead, does not
        // move with wall-clock changes.
        retryAtMillis = SystemClock.elapsedRealtime() + 900000L;
        pendingToken = null;
        disconnect();
    }

    public final void runOnMainThread(Function0 task) {
        // Runs inline when already on the main thread and otherwise posts to the main-looper
        // handler, so the task always executes on the main thread.
        if (Intrinsics.areEqual(Looper.myLooper(), Looper.getMainLooper())) {
            task.invoke();
            return;
        }
        handler.post(task::invoke);
    }

    public final void sendMessage(int what, String str) {
        try {
            Messenger messenger = this.messenger;
            // Does nothing while no service is connected.
            if (messenger == null) {
                return;
            }
            Message obtain = Message.obtain(null, what);
            Bundle bundle = new Bundle();
            if (str != null) {
                bundle.putString("text", str);
            }
            obtain.setData(bundle);
            messenger.send(obtain);
        } catch (RemoteException unused) {
            // A RemoteException means the service side is gone; the client drops the link and sets
            // the retry time.
            scheduleRetry();
        }
    }

    public final void sendText(String str, String str2) {
        Intrinsics.checkNotNullParameter(str2, "text");
        runOnMainThread(new AnimationCallback(this, str, str2, 13));
    }
}
