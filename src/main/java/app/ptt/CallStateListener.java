/*
 * Stores each call-state change for one slot in the shared monitor's callStates map, keyed by that
 * slot, and then calls updateCallState on the monitor.
 */
package app.ptt;

import android.telephony.PhoneStateListener;

public final class CallStateListener extends PhoneStateListener {
    public final int slot;
    public final PhoneStateMonitor state;

    public CallStateListener(PhoneStateMonitor phoneStateMonitor, int i) {
        this.state = phoneStateMonitor;
        this.slot = i;
    }

    @Override
    public final void onCallStateChanged(int state, String incomingNumber) {
        this.state.callStates.put(this.slot, Integer.valueOf(state));
        PhoneStateMonitor.updateCallState(this.state);
    }
}
