/*
 * Runs the lifecycle of one websocket session. It holds callbacks, an OkHttp client that pings
 * every 25 seconds, and state changed by start and stop. start sets running, reports false to the
 * pending and ready callbacks, bumps generation and launches a TicketConnector for the new number
 * in the given scope. stop bumps generation again, cancels the job, closes the socket with code
 * 1000, clears subscriptions and reports stopped with an empty set. close calls stop and then
 * shuts down the client's executor and idle connections.
 */
package app.ptt;

import java.util.LinkedHashSet;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import kotlin.collections.EmptySet;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

import okhttp3.OkHttpClient;
import okhttp3.WebSocket;

public final class SessionManager {
    /**
     * Changed by every start and every stop. Each start hands its new value to the connector it
     * launches.
     */
    public int generation;
    public final CoroutineScope scope;
    public final SuspendLambda connectionLoop;
    public final Function1 onStopped;
    public final Function1 onError;
    public final Function1 onPending;
    public final Function2 onRetry;
    public final Function0 queue;
    public final Function1 onReady;
    public final Function1 onEvent;
    public final Function3 backoff;
    public final Function2 logger;
    public final boolean autoReconnect;
    public final OkHttpClient client;
    public int reconnectAttempts;
    public Job job;
    public final LinkedHashSet subscriptions;
    public WebSocket socket;
    public boolean running;

    public SessionManager(CoroutineScope coroutineScope, Function1 loop, Function1 stopped, Function1 error, MainActivityActions mainActivityActions, ActivityCallback activityCallback, Function1 ready, Function1 event, AttachmentBinder attachmentBinder, int defaults) {
        // Bit 16 swaps the onPending argument for MappingFunction(18), bit 32 swaps onRetry for
        // TokenRequestAction(1), bit 1024 swaps backoff for IgnoreStringCallback, and bit 4096
        // turns autoReconnect off. With defaults 48, both mainActivityActions and activityCallback
        // are ignored.
        Function2 tokenRequestAction;
        Function3 ignoreStringCallback;
        Function1 mapping;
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
        // queue always returns ChatHelpersKt.getBaseDir(), and no argument replaces it.
        Function0 queueAction = () -> ChatHelpersKt.getBaseDir();
        if ((defaults & 1024) != 0) {
            ignoreStringCallback = new IgnoreStringCallback();
        } else {
            ignoreStringCallback = attachmentBinder;
        }
        // logger is always this DelayTask-running lambda, whatever defaults holds.
        Function2 delayTask = (delayMillis, continuation) -> new DelayTask((Long) delayMillis).run((Continuation) continuation);
        Intrinsics.checkNotNullParameter(coroutineScope, "scope");
        // For example, defaults 4096 gives autoReconnect false, and defaults 0 gives true.
        boolean reconnect = (defaults & 4096) == 0;
        this.scope = coroutineScope;
        // The cast requires the loop to be a SuspendLambda. Any other Function1 throws
        // ClassCastException here.
        this.connectionLoop = (SuspendLambda) loop;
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
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        TimeUnit unit = TimeUnit.SECONDS;
        Intrinsics.checkNotNullParameter(unit, "unit");
        // OkHttp sends a ping every 25 seconds on websockets from this client and fails the socket
        // when a pong does not arrive.
        builder.pingInterval(25L, unit);
        this.client = new OkHttpClient(builder);
        this.subscriptions = new LinkedHashSet();
    }

    public final void close() {
        // The socket is closed with code 1000 before the executor stops accepting new work.
        stop();
        ThreadPoolExecutor threadPoolExecutor = (ThreadPoolExecutor) this.client.dispatcher().executorService();
        threadPoolExecutor.shutdown();
        // Only connections without active calls are evicted
        this.client.connectionPool().evictAll();
    }

    public final void start() {
        // A second start while running does nothing. After stop, start can run again.
        if (this.running) {
            return;
        }
        this.running = true;
        this.onPending.invoke(Boolean.FALSE);
        this.onReady.invoke(Boolean.FALSE);
        // With generation 3, the connector is launched with 4 and generation is stored as 4.
        final int i = this.generation + 1;
        this.generation = i;
        TicketConnector connector = new TicketConnector(this, i);
        BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (launchScope, launchCont) -> connector.connect(launchCont));
    }

    public final void stop() {
        this.running = false;
        // Bumping here means a connector launched with the earlier number no longer matches
        // generation.
        this.generation++;
        Job currentJob = this.job;
        if (currentJob != null) {
            currentJob.cancel(null);
        }
        final WebSocket channelToken = this.socket;
        if (channelToken != null) {
            // Code 1000 is the normal-closure status defined by the WebSocket standard.
            channelToken.close(1000, "Logout");
        }
        this.socket = null;
        this.subscriptions.clear();
        this.onPending.invoke(Boolean.FALSE);
        this.onReady.invoke(Boolean.FALSE);
        // stop does not check running, so every call fires all three callbacks again.
        this.onStopped.invoke(EmptySet.INSTANCE);
    }
}
