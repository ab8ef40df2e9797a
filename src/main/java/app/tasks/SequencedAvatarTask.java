package app.tasks;

import android.widget.LinearLayout;

import app.ptt.PresenceFadeRunnable;
import net.cyvivan.sibaruga.pttapp.SibarugaChannelPresenceOverlay;

/**
 * Posted by showNext once the chip is filled in: shows the participant chip by fading and scaling
 * it in, then PresenceFadeRunnable holds it and fades it out. A token older than the overlay's
 * sequence (the queue was cleared or another chip started) does nothing.
 */
public final class SequencedAvatarTask implements Runnable {
    public final int token;
    public final SibarugaChannelPresenceOverlay overlay;
    public final Object item;

    public SequencedAvatarTask(int token, SibarugaChannelPresenceOverlay overlay, Object item) {
        this.token = token;
        this.overlay = overlay;
        this.item = item;
    }

    @Override
    public final void run() {
        SibarugaChannelPresenceOverlay overlay = this.overlay;
        if (this.token != overlay.sequence || overlay.currentItem != this.item) {
            return;
        }
        LinearLayout container = overlay.container;
        container.setAlpha(0.0F);
        container.setScaleX(0.75F);
        container.setScaleY(0.75F);
        container.setVisibility(0);
        container.animate().alpha(1.0F).scaleX(1.0F).scaleY(1.0F).setStartDelay(0L).setDuration(180L)
                .withEndAction(new PresenceFadeRunnable(overlay, 0)).start();
    }
}
