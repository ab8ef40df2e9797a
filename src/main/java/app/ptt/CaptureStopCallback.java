/*
 * Reacts to the system stopping a media projection by closing the owning PlaybackCapture and
 * reporting a message through its inputTrack function.
 */
package app.ptt;

import android.media.projection.MediaProjection;

public final class CaptureStopCallback extends MediaProjection.Callback {
    public final PlaybackCapture owner;

    public CaptureStopCallback(PlaybackCapture owner) {
        this.owner = owner;
    }

    @Override
    public final void onStop() {
        // The closed check stops an already closed capture from being closed again or reporting
        // twice.
        if (!this.owner.closed) {
            this.owner.close();
            this.owner.inputTrack.invoke("Izin capture audio dihentikan Android.");
        }
    }
}
