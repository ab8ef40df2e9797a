/*
 * Steps of the presence overlay's hide sequence, chosen by step. Step 0 waits 2 s, fades the
 * container out over 240 ms and chains step 1 as the end action. Step 1 finishes the current
 * entry, and any other value shows the next one.
 */
package app.ptt;

import net.cyvivan.sibaruga.pttapp.SibarugaChannelPresenceOverlay;

public final class PresenceFadeRunnable implements Runnable {
    public final int step;
    public final SibarugaChannelPresenceOverlay overlay;
    public PresenceFadeRunnable(SibarugaChannelPresenceOverlay instance, int step) {
        this.step = step;
        this.overlay = instance;
    }

    @Override
    public final void run() {
        switch (step) {
            case 0:
            overlay.container.animate().alpha(0f).setStartDelay(2000L)
                    .setDuration(240L)
                    .withEndAction(new PresenceFadeRunnable(overlay, 1)).start();
            break;
            case 1:
            SibarugaChannelPresenceOverlay.finishCurrent(overlay);
            break;
            default:
            overlay.showNext();
            break;
        }
    }
}
