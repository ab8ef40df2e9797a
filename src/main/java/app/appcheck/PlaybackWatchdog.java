/*
 * Detects a stalled playback position. checkProgress records when the position last changed by the
 * elapsed-realtime clock and throws IOException once the position stays the same for 5000 ms or
 * more. The constructor mode only sets the starting values.
 */
package app.appcheck;

import app.ptt.ElapsedRealtimeFunction;


import java.io.IOException;

public final class PlaybackWatchdog {
    public long lastPosition;
    public long lastChangeTime;

    /**
     * Mode 1 starts the timer at construction with position -1. Any mode other than 1 or 2 starts
     * at position 0 with the timer unset.
     */
    public PlaybackWatchdog(int mode) {
        switch (mode) {
            case 1: {
                ElapsedRealtimeFunction clock = ElapsedRealtimeFunction.INSTANCE;
                lastPosition = -1L;
                lastChangeTime = ((Number) clock.invoke()).longValue();
                return;
            }
            case 2:
                lastPosition = -9223372036854775807L;
                lastChangeTime = -9223372036854775807L;
                return;
            default:
                lastPosition = 0L;
                lastChangeTime = -1L;
                return;
        }
    }

    public void checkProgress(long currentPositionMs) throws IOException {
        long now = ((Number) ElapsedRealtimeFunction.INSTANCE.invoke()).longValue();
        // The first check of the default mode starts the five-second window.
        if (lastChangeTime == -1L) lastChangeTime = now;
        if (currentPositionMs != lastPosition) {
            lastPosition = currentPositionMs;
            lastChangeTime = now;
        } else {
            // The position has not moved for five seconds
            if (now - lastChangeTime >= 5000) {
                throw new IOException("Playback audio tidak bergerak");
            }
        }
    }
}
