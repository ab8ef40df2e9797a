/*
 * Drives RetryStateTracker with millisecond timestamps for one scope. It checks the growing wait
 * after failures, the regular wait after a success, the Retry-After value and its cap, and that a
 * scope must be switched to before it may retry.
 */
package app.ptt;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RetryStateTrackerTest {
    private final ScopeKey channel = new ScopeKey(1, "ch-1", false);

    @Test
    public void failuresBackOffFiveThenTenSecondsAndSuccessReturnsToTheRegularInterval() {
        RetryStateTracker tracker = new RetryStateTracker();
        tracker.switchTarget(channel, 0);
        assertTrue(tracker.canRetry(channel, 0));

        // A failure at 1000 blocks until 6000, five seconds later; the next failure, at 6000,
        // waits ten seconds, until 16000.
        tracker.recordOutcome(channel, 1000, false, null);
        assertFalse(tracker.canRetry(channel, 5999));
        assertTrue(tracker.canRetry(channel, 6000));

        tracker.recordOutcome(channel, 6000, false, null);
        assertFalse(tracker.canRetry(channel, 15999));
        assertTrue(tracker.canRetry(channel, 16000));

        // A success at 16000 sets the regular fifteen-second wait, until 31000.
        tracker.recordOutcome(channel, 16000, true, null);
        assertFalse(tracker.canRetry(channel, 30999));
        assertTrue(tracker.canRetry(channel, 31000));
    }

    @Test
    public void retryAfterIsHonouredAndCappedAtAnHourAndANewScopeStartsClean() {
        RetryStateTracker tracker = new RetryStateTracker();
        tracker.switchTarget(channel, 0);
        tracker.recordOutcome(channel, 0, false, 90);
        assertFalse(tracker.canRetry(channel, 89999));
        assertTrue(tracker.canRetry(channel, 90000));

        // A Retry-After of 99999 seconds is capped at one hour: 3600000 ms after the failure at 0.
        tracker.recordOutcome(channel, 0, false, 99999);
        assertFalse(tracker.canRetry(channel, 3599999));
        assertTrue(tracker.canRetry(channel, 3600000));

        ScopeKey other = new ScopeKey(2, "ch-2", false);
        // A scope the tracker has not switched to is refused until switchTarget makes it the
        // target.
        assertFalse(tracker.canRetry(other, 0));
        tracker.switchTarget(other, 10);
        assertTrue(tracker.canRetry(other, 10));
    }
}
