package app.ptt;

import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;

// Tracks attempts, successes and backoff for the current target scope.
// It keeps track of the current target scope, when it started targeting that scope,
// last attempt and success times, in-flight status, and failure count and next allowed
// attempt time based on exponential backoff.
public final class RetryStateTracker {
    public ScopeKey target;
    public long targetSince;
    public Long lastAttemptAt; // time of last attempt, null if never attempted
    public Long lastSuccessAt; // time of last success, null if never succeeded
    public Long inFlightSince; // time when current attempt started, null if not in-flight
    public Long lastReportAt; // time of last state report, null if never reported
    public int failureCount; // number of consecutive failures since last success
    public long nextAttemptAt; // earliest time to try again, 0 if no backoff

    /**
     * The same scope keeps its state. A new scope resets everything, so failures and backoff never
     * carry over between scopes.
     */
    public final synchronized void switchTarget(ScopeKey scopeKey, long targetSince) {
        if(Intrinsics.areEqual(this.target, scopeKey)) {
            return;
        }
        this.target = scopeKey; // switch to new scope
        this.targetSince = targetSince; // set start time
        this.lastAttemptAt = null; // reset attempt data
        this.lastSuccessAt = null;
        this.inFlightSince = null;
        this.lastReportAt = null;
        this.failureCount = 0;
        this.nextAttemptAt = 0L;
    }

    public final synchronized void recordOutcome(ScopeKey value, long now, boolean uploadOk, Integer retryAfterSeconds) {
        Intrinsics.checkNotNullParameter(value, "value");
        // Outcomes for a scope that is no longer the target are ignored.
        if(!Intrinsics.areEqual(this.target, value)) {
            return;
        }
        this.inFlightSince = null; // clear in-flight status
        this.lastAttemptAt = now;
        if(uploadOk) {
            this.lastSuccessAt = Long.valueOf(now); // record success time
            this.failureCount = 0; // reset failure count
            this.nextAttemptAt = 0L; // no backoff needed
            return;
        }
        this.failureCount = this.failureCount + 1;
        if(this.failureCount > 4) { // cap at 4 failures for backoff calculation
            this.failureCount = 4;
        }
        // For example, a Retry-After of 90 gives 90000 ms. Null or negative gives 0, leaving only
        // the interval in canRetry.
        long retryAfterDelayMs = retryAfterSeconds == null ? 0L : (long)(RangesKt.coerceIn(((int)retryAfterSeconds), 0, 0xE10) * 1000); // clamp retryAfterSeconds to [0, 3600] and convert to ms
        this.nextAttemptAt = retryAfterDelayMs + now;  // earliest time willing to retry attempt again
    }

    public final synchronized String describeRetryState(ScopeKey value, long now) {
        String s;
        ScopeKey currentTarget = this.target;
        Long lastSuccessAt = this.lastSuccessAt;
        // Reports only once the target has gone 30 s without success, counting from targetSince if
        // none yet, and at most once per 30 s.
        if(!Intrinsics.areEqual(currentTarget, value) || now - (lastSuccessAt == null ? this.targetSince : ((long)lastSuccessAt)) < 30000L) {
            return null;
        }
        if(this.lastReportAt != null && now - ((long)this.lastReportAt) < 30000L) {
            return null;
        }
        // Stamped before the text is built, so this call counts as the report.
        this.lastReportAt = now;
        Long lastSuccessAt1 = this.lastSuccessAt;
        long age = now - (lastSuccessAt1 == null ? this.targetSince : ((long)lastSuccessAt1));
        Long inFlightSince = this.inFlightSince;
        if(inFlightSince == null) {
            s = "false";
        }
        else {
            s = "true";
        }
        return "ageMs=" + age + " failures=" + this.failureCount + " inFlight=" + s;
    }

    public final synchronized boolean canRetry(ScopeKey value, long now) {
        // Needs the current scope, no attempt in flight, and any Retry-After time passed. With no
        // previous attempt it retries at once.
        if(Intrinsics.areEqual(this.target, value) && this.inFlightSince == null && now >= this.nextAttemptAt) {
            Long lastAttemptAt = this.lastAttemptAt;
            if(lastAttemptAt == null) {
                return true;
            }
            if(this.failureCount == 0) {
                return now - ((long)lastAttemptAt) >= 15000L;      // regular interval without failures
            }
            // Failures 1 to 4 give 5 s, 10 s, 20 s, then 40 s capped to 30 s. failureCount is at
            // least 1 here, so the shift is never negative.
            return now - ((long)lastAttemptAt) >= Math.min(5000L << this.failureCount - 1, 30000L);  // exponential backoff capped at 30 s
        }
        return false;
    }

    /**
     * Starts an attempt for the scope when canRetry allows one; recordOutcome ends it.
     */
    public final synchronized boolean tryRenew(ScopeKey value, long now) {
        if (!canRetry(value, now)) {
            return false;
        }
        this.inFlightSince = now;
        return true;
    }
}
