package app.ptt;

import android.os.SystemClock;

import kotlin.jvm.functions.Function0;

/**
 * The clock AccountRefreshGate measures its lock wait with: elapsed realtime, boxed as a Long, so
 * the 25 s budget is not bent by wall-clock changes.
 */
public final class RefreshClock implements Function0 {
    @Override
    public final Object invoke() {
        return SystemClock.elapsedRealtime();
    }
}
