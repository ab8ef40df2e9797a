package app.ptt;

import java.util.LinkedHashMap;
import java.util.Set;

/**
 * The playback position of the remote audio track in frames, kept between 0 and maxPosition and
 * never moving backwards, plus the position at which each marked key (a talker's id) was first
 * seen. Callers lock on this object while they read or write position.
 */
public final class PlaybackClock {
    public long position;
    public long maxPosition;
    public final LinkedHashMap marks = new LinkedHashMap();

    /** Starts over at frame 0 with a new limit, forgetting every mark. */
    public final synchronized void reset(long frameLimit) {
        this.position = 0L;
        this.maxPosition = frameLimit;
        this.marks.clear();
    }

    /**
     * Records the current position for key. An existing mark is kept unless replace is set.
     * Returns whether the mark was written.
     */
    public final synchronized boolean tryAcquire(String key, boolean replace) {
        if (!replace && this.marks.containsKey(key)) {
            return false;
        }
        this.marks.put(key, Long.valueOf(this.position));
        return true;
    }

    /** Drops the marks of keys that are no longer in keys. */
    public final synchronized void retainKeys(Set keys) {
        this.marks.keySet().retainAll(keys);
    }
}
