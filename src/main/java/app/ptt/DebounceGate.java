/*
 * Tracks signal state per id and reports whether an id counts as pressed: true while active, and
 * for up to 450 ms after the last release. isRecentlyPressed creates the state on first sight of
 * an id, feeds the reading through applyPress and then tests the release timestamps; it and clear
 * both lock the instance.
 */
package app.ptt;

import java.util.LinkedHashMap;
import kotlin.jvm.internal.Intrinsics;

public final class DebounceGate {

    /**
     * Only clear removes entries, so the map holds one state for every distinct id seen since
     * then.
     */
    public final LinkedHashMap<String, AudioSignalState> states = new LinkedHashMap();

    /**
     * A rising edge resets ready and both timestamps; a falling edge records now. Example: a
     * release at 2000 gives stopped=lastAudible=2000, so an inactive query at 2300 returns true
     * and one at 2500 returns false.
     */
    public static void applyPress(AudioSignalState state, boolean active, long now) {
        if (active && !state.signal) {
            state.ready = false;
            state.lastAudible = Long.MIN_VALUE;
            state.stopped = Long.MIN_VALUE;
        }
        if (!active && state.signal) {
            state.stopped = now;
            state.lastAudible = Math.max(state.lastAudible, now);
            state.ready = true;
        }
        if (active) {
            state.seenOpen = true;
        }
        state.signal = active;
    }

    public final synchronized void clear() {
        this.states.clear();
    }

    public final synchronized boolean isRecentlyPressed(long now, String str, boolean active) {
        Intrinsics.checkNotNullParameter(str, "id");
        LinkedHashMap<String, AudioSignalState> map = this.states;
        Object obj = map.get(str);
        if (obj == null) {
            obj = new AudioSignalState();
            map.put(str, (AudioSignalState) obj);
        }
        AudioSignalState state = (AudioSignalState) obj;
        applyPress(state, active, now);
        if (!active) {
            // Still counts as pressed within 450 ms after release.
            if (!state.ready || state.lastAudible == Long.MIN_VALUE || now - state.lastAudible > 450 || state.stopped == Long.MIN_VALUE) {
                return false;
            }
            return true;
        }
        return true;
    }
}
