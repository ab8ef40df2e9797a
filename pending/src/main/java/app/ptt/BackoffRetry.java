package app.ptt;

import android.os.Handler;
import android.os.SystemClock;

import com.google.android.gms.common.api.Status;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import kotlin.ranges.RangesKt;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.internal.ApiKey;
import com.google.android.gms.common.api.internal.GoogleApiManager;
import com.google.android.gms.common.api.internal.zabq;
import com.google.android.gms.common.api.internal.zace;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.common.internal.ConnectionTelemetryConfiguration;
import com.google.android.gms.common.internal.MethodInvocation;
import com.google.android.gms.common.internal.RootTelemetryConfigManager;
import com.google.android.gms.common.internal.RootTelemetryConfiguration;

/**
 * Fields serve two uses. The five-argument constructor stores a manager in lastTime and a key in
 * pendingKey for the completion callback onComplete. scheduleBackoff and remainingDelay instead read
 * lastTime and pendingKey as Long values, and nextRetryAt starts as the elapsed-realtime value
 * that onComplete measures from.
 */
public final class BackoffRetry implements OnCompleteListener {

    public Object lastTime;
    public Object pendingKey;
    public int attempt;
    public final long startTime;
    public long nextRetryAt;

    public BackoffRetry(GoogleApiManager manager, int attempt, ApiKey apiKey, long startTime, long startRealtime) {
        this.lastTime = manager;
        this.attempt = attempt;
        this.pendingKey = apiKey;
        this.startTime = startTime;
        this.nextRetryAt = startRealtime;
    }

    /**
     * Returns the settings only if they are enabled and errorCode passes the filter, and only
     * while connection.l is below settings.s; otherwise returns null. An allow list, when present,
     * replaces the deny list, so the deny list is read only when there is no allow list.
     */
    public static ConnectionTelemetryConfiguration findRetryPolicy(zabq connection, BaseGmsClient client, int errorCode) {
        ConnectionTelemetryConfiguration settings = (client.u == null) ? null : client.u.r;
        if (settings == null || !settings.getMethodInvocationTelemetryEnabled()) {
            return null;
        }
        int[] allowList = settings.getMethodInvocationMethodKeyAllowlist();
        if (allowList != null) {
            int length = allowList.length;
            int matched = 0;
            while (true) {
                if (matched >= length) {
                    return null;
                }
                if (allowList[matched] == errorCode) {
                    break;
                }
                matched++;
            }
        } else {
            int[] denyList = settings.getMethodInvocationMethodKeyDisallowlist();
            if (denyList != null) {
                for (int i : denyList) {
                    if (i == errorCode) {
                        return null;
                    }
                }
            }
        }
        if (connection.l < settings.getMaxMethodInvocationsLogged()) {
            return settings;
        }
        return null;
    }

    public void scheduleBackoff(long nowMillis, Integer retryAfterSeconds) {
        // attempt stops at 5, so the delay is 1000 * 2^attempt: 2000 ms on attempt 1 and 16000 ms
        // on attempt 4. Attempt 5 would give 32000 ms, which is held to 30000.
        int i = this.attempt + 1;
        if (i > 5) {
            i = 5;
        }
        this.attempt = i;
        long j = 1000 * (1L << i);
        if (j > 30000) {
            j = 30000;
        }
        // A server hint converted to milliseconds wins only when it is longer than the exponential
        // delay; no hint counts as 0.
        this.nextRetryAt = Math.max(j, (retryAfterSeconds != null ? RangesKt.coerceIn(retryAfterSeconds.intValue(), 0, 3600) : 0L) * 1000L) +
                nowMillis;
        // Clearing the key makes the next remainingDelay take the 2000 ms path for any key.
        this.pendingKey = null;
    }

    /**
     * Never returns a negative value. With no lastTime, only nextRetryAt counts.
     */
    public long remainingDelay(long nowMillis, long messageKey, boolean broadcastInProgress) {
        Long l = (Long) lastTime;
        if (l == null) {
            long remaining = this.nextRetryAt - nowMillis;
            return remaining >= 0 ? remaining : 0L;
        }
        long base = l;
        // A repeat of the same key waits longer than a new one
        long modeDelay = (pendingKey != null && ((Long) pendingKey).longValue() ==
                messageKey) ?
                (broadcastInProgress ? startTime : 15000L) :
                2000;
        // nextRetryAt acts as a floor. For example, base 10000, a repeated key and no broadcast,
        // nextRetryAt 20000 and now 12000 give 25000 - 12000 = 13000.
        long remaining = Math.max(base + modeDelay, this.nextRetryAt) - nowMillis;
        return remaining >= 0 ? remaining : 0L;
    }

    /**
     * Reports the call outcome as message 18 to the manager's handler. Nothing is sent unless
     * manager.c() holds, config is absent or has p set, and the key maps to a connection whose api
     * is that client type.
     */
    @Override
    public void onComplete(Task task) {
        if (((GoogleApiManager) lastTime).c()) {
            RootTelemetryConfiguration config = RootTelemetryConfigManager.getInstance().getConfig();
            if (config == null || config.getMethodInvocationTelemetryEnabled()) {
                GoogleApiManager manager = (GoogleApiManager) lastTime;
                ApiKey apiKey = (ApiKey) pendingKey;
                zabq connection = (zabq) manager.x.get(apiKey);
                if (connection != null) {
                    Api.Client api = connection.b;
                    if (api instanceof BaseGmsClient) {
                        BaseGmsClient client = (BaseGmsClient) api;
                        boolean timed = startTime > 0L;
                        int statusCode = 0;
                        int clientVersion = client.p;
                        int configVersion;
                        int batchPeriod;
                        int maxCalls;
                        if (config != null) {
                            timed &= config.getMethodTimingTelemetryEnabled();
                            batchPeriod = config.getBatchPeriodMillis();
                            maxCalls = config.getMaxMethodInvocationsInBatch();
                            configVersion = config.getVersion();
                            // The retry policy can drop the report entirely, and it overrides the
                            // timed flag and maxCalls. Here attempt is the code checked against
                            // the policy's lists.
                            if (client.u != null && !client.e()) {
                                ConnectionTelemetryConfiguration retryPolicy = findRetryPolicy(connection, client, this.attempt);
                                if (retryPolicy == null) {
                                    return;
                                }
                                timed = retryPolicy.getMethodTimingTelemetryEnabled() && this.startTime > 0L;
                                maxCalls = retryPolicy.getMaxMethodInvocationsLogged();
                            }
                        } else {
                            // Values used when there is no config.
                            configVersion = 0;
                            batchPeriod = 5000;
                            maxCalls = 100;
                        }
                        GoogleApiManager target = (GoogleApiManager) lastTime;
                        int resultCode;
                        // Codes are 0/0 on success, 100/-1 when flag d is set, the Status code and
                        // connection-result code (or -1) for an ApiException, and 101/-1 for any other
                        // failure.
                        if (task.isSuccessful()) {
                            resultCode = 0;
                        } else if (task.isCanceled()) {
                            statusCode = 100;
                            resultCode = -1;
                        } else {
                            Exception exception = task.getException();
                            if (exception instanceof ApiException) {
                                Status status = ((ApiException) exception).getStatus();
                                statusCode = status.getStatusCode();
                                ConnectionResult connectionResult = status.getConnectionResult();
                                if (connectionResult != null) {
                                    resultCode = connectionResult.getErrorCode();
                                } else {
                                    resultCode = -1;
                                }
                            } else {
                                statusCode = 101;
                                resultCode = -1;
                            }
                        }
                        int elapsed;
                        long millis;
                        long start;
                        // Untimed reports use start 0, millis 0 and elapsed -1. The elapsed-time
                        // difference is cast to int.
                        if (timed) {
                            start = this.startTime;
                            long startRealtime = this.nextRetryAt;
                            millis = System.currentTimeMillis();
                            elapsed = (int) (SystemClock.elapsedRealtime() - startRealtime);
                        } else {
                            start = 0L;
                            millis = 0L;
                            elapsed = -1;
                        }
                        int methodKey = this.attempt;
                        MethodInvocation invocation = new MethodInvocation(methodKey, statusCode, resultCode, start, millis, null, null, clientVersion, elapsed);
                        zace message = new zace(invocation, configVersion, batchPeriod, maxCalls);
                        Handler handler = target.B;
                        handler.sendMessage(handler.obtainMessage(18, message));
                    }
                }
            }
        }
    }

    /**
     * Leaves lastTime null and nextRetryAt 0, so remainingDelay returns 0 once now is past 0.
     */
    public BackoffRetry(long startTime) {
        this.startTime = startTime;
    }
}
