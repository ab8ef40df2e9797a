// Library-internal parts of app.ptt.BackoffRetry: the Google Play services telemetry report
// (GoogleApiManager internals, package-private zace, obfuscated fields) cannot compile outside
// that library. Kept here verbatim, out of the build; BackoffRetry.onComplete throws
// UnsupportedOperationException.
package app.ptt;

import android.os.Handler;
import android.os.SystemClock;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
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

final class BackoffRetryLibraryParts {
    public Object lastTime;
    public Object pendingKey;
    public int attempt;
    public long startTime;
    public long nextRetryAt;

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
}
