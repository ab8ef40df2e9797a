/*
 * Runs one of two actions on a floating media host: action 0 hides its controls, and any other id
 * recomputes the pane layout.
 */
package app.ptt;

import net.cyvivan.sibaruga.pttapp.FloatingMediaHost;

public final class HostRunnable implements Runnable {
    /**
     * Fixed at construction, so each posted instance always performs the same action.
     */
    public final int actionId;
    public final FloatingMediaHost host;

    public HostRunnable(FloatingMediaHost host, int actionId) {
        super();
        this.actionId = actionId;
        this.host = host;
    }

    @Override
    public final void run() {
        FloatingMediaHost host = this.host;
        switch(this.actionId) {
            case 0: {
                FloatingMediaHost.hideControlsFor(host);
                return;
            }
            default: {
                int size = FloatingMediaHost.DEFAULT_MINI_SIZE;
                host.updatePaneLayout();
            }
        }
    }
}
