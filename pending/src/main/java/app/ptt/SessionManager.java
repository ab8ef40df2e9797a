package app.ptt;

import java.net.Socket;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Owns one reconnecting socket session. Every start and stop increments generation, and each
 * connector is handed the value current when it was launched.
 */
public final class SessionManager {
    public int generation;
    public final m5.CoroutineScope scope;
    public final S4.SuspendLambda connectionLoop;
    public final a5.Function1 onStopped;
    public final a5.Function1 onError;
    public final a5.Function1 onPending;
    public final a5.Function2 onRetry;
    public final a5.Function0 queue;
    public final a5.Function1 onReady;
    public final a5.Function1 onEvent;
    public final a5.q_2 backoff;
    public final a5.Function2 logger;
    public final boolean autoReconnect;
    public final G5.s_2 client;
    public int reconnectAttempts;
    public m5.y0_2 job;
    public final LinkedHashSet subscriptions;
    public T5.f_2 socket;
    public boolean running;

    public SessionManager(m5.CoroutineScope coroutineScope, a5.Function1 loop, a5.Function1 stopped, a5.Function1 error, MainActivityActions mainActivityActions, ActivityCallback activityCallback, a5.Function1 ready, a5.Function1 event, AttachmentBinder attachmentBinder, int defaults) {
        a5.Function2 tokenRequestAction;
        a5.q_2 ignoreStringCallback;
        a5.Function1 mapping;
        // Set bits in defaults replace the matching arguments with built-in fallbacks
        if ((defaults & 16) != 0) {
            mapping = new MappingFunction(18);
        } else {
            mapping = mainActivityActions;
        }
        if ((defaults & 32) != 0) {
            tokenRequestAction = new TokenRequestAction(1);
        } else {
            tokenRequestAction = activityCallback;
        }
        A5.l queueAction = new A5.l(10);
        if ((defaults & 1024) != 0) {
            ignoreStringCallback = new IgnoreStringCallback();
        } else {
            ignoreStringCallback = attachmentBinder;
        }
        DelayTask delayTask = new DelayTask(2, null);
        b5.Intrinsics.e(coroutineScope, "scope");
        // Bit 4096 turns automatic reconnection off; it stays on when the bit is clear.
        boolean reconnect = (defaults & 4096) == 0;
        this.scope = coroutineScope;
        this.connectionLoop = (S4.SuspendLambda) loop;
        this.onStopped = stopped;
        this.onError = error;
        this.onPending = mapping;
        this.onRetry = tokenRequestAction;
        this.queue = queueAction;
        this.onReady = ready;
        this.onEvent = event;
        this.backoff = ignoreStringCallback;
        this.logger = delayTask;
        this.autoReconnect = reconnect;
        G5.r_2 builder = new G5.r_2();
        TimeUnit unit = TimeUnit.SECONDS;
        b5.Intrinsics.e(unit, "unit");
        // The HTTP client is built with a 25 second value for the setting named interval.
        builder.z = H5.b_2.b("interval", 25L, unit);
        this.client = new G5.s_2(builder);
        this.subscriptions = new LinkedHashSet();
    }

    /**
     * Stops the session first, then shuts down the client's executor and closes idle pooled
     * sockets. Connections still carrying calls stay in the pool.
     */
    public final void close() {
        stop();
        ThreadPoolExecutor threadPoolExecutor = (ThreadPoolExecutor) this.client.o.a();
        threadPoolExecutor.shutdown();
        K5.m_2 connectionPool = (K5.m_2) this.client.p.p;
        Iterator it = connectionPool.d.iterator();
        b5.Intrinsics.d(it, "connections.iterator()");
        while (it.hasNext()) {
            K5.l next = (K5.l) it.next();
            b5.Intrinsics.d(next, "connection");
            Socket idleSocket;
            synchronized (next) {
                // Only connections without active calls are evicted
                if (next.p.isEmpty()) {
                    it.remove();
                    next.j = true;
                    idleSocket = next.d;
                    b5.Intrinsics.b(idleSocket);
                } else {
                    idleSocket = null;
                }
            }
            // The socket is closed after leaving the lock, so the close never runs while holding
            // the connection's monitor.
            if (idleSocket != null) {
                H5.b_2.e(idleSocket);
            }
        }
        if (connectionPool.d.isEmpty()) {
            connectionPool.b.a();
        }
    }

    /**
     * Ignored while already running. Pending and ready are reset to false before the connector
     * launches, so a previous session's ready state is not carried over.
     */
    public final void start() {
        if (this.running) {
            return;
        }
        this.running = true;
        this.onPending.invoke(Boolean.FALSE);
        this.onReady.invoke(Boolean.FALSE);
        // The incremented value is captured for this connector. Any later start or stop changes
        // generation, so it no longer matches.
        final int i = this.generation + 1;
        this.generation = i;
        TicketConnector connector = new TicketConnector(this, i, null);
        m5.D_2.t(this.scope, null, null, connector, 3);
    }

    /**
     * Works whether or not a session is running: a null job or socket is skipped. The generation
     * bump makes any running connector's captured value stale.
     */
    public final void stop() {
        this.running = false;
        this.generation++;
        m5.q0 currentJob = this.job;
        if (currentJob != null) {
            currentJob.c(null);
        }
        final T5.f_2 channelToken = this.socket;
        if (channelToken != null) {
            // Closes the current socket with code 1000 and reason Logout before the reference is
            // dropped.
            channelToken.b(1000, "Logout");
        }
        this.socket = null;
        // Cleared so the next start begins with no subscriptions.
        this.subscriptions.clear();
        this.onPending.invoke(Boolean.FALSE);
        this.onReady.invoke(Boolean.FALSE);
        this.onStopped.invoke(N4.u_2.o);
    }
}
