/*
 * Tracks, per user, the sample-clock position where that user's audio last ended, and answers
 * whether the user is still inside a short grace window after it. markKeys advances the clock by
 * each audio chunk and stamps the users heard in it. tryAcquire reads those stamps, while reset
 * and retainKeys clear or prune them. Every method is synchronized on the tracker, so the map and
 * both clocks change together.
 */
package app.ptt;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;

public final class CooldownTracker {
    public final LinkedHashMap entries = new LinkedHashMap();
    /**
     * Set only by reset; tryAcquire compares against it.
     */
    public long lastClock;
    /**
     * Running sample count, advanced by markKeys.
     */
    public long clock;
    /**
     * Stays 48000 until markKeys supplies a positive rate.
     */
    public int sampleRate = 48000;

    public final synchronized void reset(long clock) {
        this.entries.clear();
        this.clock = clock;
        this.lastClock = clock;
    }

    public final synchronized boolean tryAcquire(String userId, boolean forceGrant) {
        VoiceState state;
        state = (VoiceState) this.entries.get(userId);
        if (state == null) {
            state = new VoiceState();
            this.entries.put(userId, state);
        }
        // A forced grant marks the user as signalled, so the next unforced call folds the current
        // clock into end.
        if (forceGrant) {
            state.signal = true;
            state.known = true;
            return true;
        } else {
            // The signal is consumed once: end becomes the later of the stored end and the current
            // clock.
            if (state.signal) {
                state.end = Math.max(state.end, this.clock);
                state.signal = false;
            }
            if (state.known) {
                long end = state.end;
                // 120 ms grace window measured in samples
                if (end != Long.MIN_VALUE && this.lastClock < end + this.sampleRate * 120L / 1000L) {
                    return true;
                }
            }
            return false;
        }
    }

    public final synchronized void retainKeys(Set userIds) {
        // Drops every user not in userIds; users that are in the set but absent here are not
        // added.
        this.entries.keySet().retainAll(userIds);
    }

    public final synchronized void markKeys(int sampleCount, int sampleRate, Set userIds) {
        // A chunk with a non-positive size or rate is ignored entirely, leaving clock, rate and
        // entries unchanged.
        if (sampleCount > 0 && sampleRate > 0) {
            this.sampleRate = sampleRate;
            this.clock += sampleCount;
            Iterator it = userIds.iterator();
            while (it.hasNext()) {
                String userId = (String) it.next();
                VoiceState state = (VoiceState) this.entries.get(userId);
                if (state == null) {
                    state = new VoiceState();
                    this.entries.put(userId, state);
                }
                // end is stamped after the clock moves, so it marks the end of this chunk: clock
                // 96000 plus a 960-sample chunk gives end 96960.
                state.end = this.clock;
                state.known = true;
            }
        }
    }
}
