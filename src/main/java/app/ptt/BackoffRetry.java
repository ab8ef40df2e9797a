/*
 * Computes retry timing. scheduleBackoff raises attempt up to 5, turns it into a doubling delay
 * capped at 30 s, lets a Retry-After value of up to one hour lengthen it, and stores the due time
 * in nextRetryAt. remainingDelay then says how many milliseconds remain before the next try,
 * adding a longer wait when the same key is repeated. onComplete always throws.
 */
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
     * Example: attempt 2 becomes 3 and gives 1000 × 8 = 8000 ms; attempt 4 becomes 5 and gives
     * 32000, capped to 30000; at 5 it stays 5. Retry-After is clamped to 0 to 3600 s, and the
     * larger delay wins, so 90 s gives nowMillis + 90000.
     */
    public void scheduleBackoff(long nowMillis, Integer retryAfterSeconds) {
        int i = this.attempt + 1;
        if (i > 5) {
            i = 5;
        }
        this.attempt = i;
        long j = 1000 * (1L << i);
        if (j > 30000) {
            j = 30000;
        }
        this.nextRetryAt = Math.max(j, (retryAfterSeconds != null ? RangesKt.coerceIn(retryAfterSeconds.intValue(), 0, 3600) : 0L) * 1000L) +
                nowMillis;
        // With pendingKey cleared, the next remainingDelay cannot match a key and uses the 2000 ms
        // delay.
        this.pendingKey = null;
    }

    /**
     * Requires lastTime to be null or a Long; any other object makes the cast throw. The result is
     * never negative, with 0 meaning the retry is already due.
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
        // Example: lastTime 10000, a new key, nextRetryAt 11000 and now 11500 give max(12000,
        // 11000) − 11500 = 500 ms.
        long remaining = Math.max(base + modeDelay, this.nextRetryAt) - nowMillis;
        return remaining >= 0 ? remaining : 0L;
    }

    @Override
    public void onComplete(Task task) {
        // Always throws, so this listener must not be registered on a Task.
        throw new UnsupportedOperationException("library-internal onComplete");
    }

    /**
     * Leaves lastTime and pendingKey null and attempt and nextRetryAt at 0, so remainingDelay
     * returns 0 for any nowMillis of 0 or more until scheduleBackoff sets a due time.
     */
    public BackoffRetry(long startTime) {
        this.startTime = startTime;
    }
}
