/*
 * Callback for a FloatingPttOverlay in which kind 0 starts transmitting and any other kind stops
 * it. Neither does anything while the overlay is sticky.
 */
package app.ptt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DeferredAction implements Function0 {
    public final int kind;
    public final FloatingPttOverlay owner;

    public DeferredAction(FloatingPttOverlay floatingPttOverlay, int i) {
        this.kind = i;
        this.owner = floatingPttOverlay;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                FloatingPttOverlay floatingPttOverlay = this.owner;
                // Starts only when the overlay is not sticky, not already transmitting and not
                // held. transmitting is set before the listener is told true, so a repeated call
                // sees the flag and reports no second start.
                if (!floatingPttOverlay.sticky && !floatingPttOverlay.transmitting && !floatingPttOverlay.held) {
                    floatingPttOverlay.transmitting = true;
                    floatingPttOverlay.listener.invoke(Boolean.TRUE);
                    break;
                }
                break;
            default:
                FloatingPttOverlay floatingPttOverlay2 = this.owner;
                if (!floatingPttOverlay2.sticky) {
                    // Any non-zero kind ends up here and stops transmitting unless the overlay is
                    // sticky.
                    floatingPttOverlay2.stopTransmit();
                    break;
                }
                break;
        }
        return Unit.INSTANCE;
    }
}
