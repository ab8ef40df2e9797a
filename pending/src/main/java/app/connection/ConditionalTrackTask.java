package app.connection;

import java.util.concurrent.Callable;

import kotlin.Unit;
import io.livekit.android.webrtc.peerconnection.RTCThreadToken;

/**
 * kind 0 disposes secondary, and any other kind reads its enabled flag. Both return null when
 * stopSignal.isDisposed() is true, and leave secondary untouched when primary.isAvailable() is true.
 */
public final class ConditionalTrackTask implements Callable {
   public final int kind;
   public final RTCThreadToken stopSignal;
   public final TrackWrapper primary;
   public final TrackWrapper secondary;

   public ConditionalTrackTask(RTCThreadToken stopSignal, TrackWrapper primary, TrackWrapper secondary, int kind) {
      this.kind = kind;
      this.stopSignal = stopSignal;
      this.primary = primary;
      this.secondary = secondary;
   }

   @Override
   public final Object call() {
      switch (this.kind) {
         case 0: {
            // Dispose the secondary track
            Unit result;
            if (this.stopSignal.isDisposed()) {
               result = null;
            } else {
               TrackWrapper primary = this.primary;
               boolean available = primary.isAvailable();
               // Unit is returned whether or not anything was disposed.
               result = Unit.INSTANCE;
               if (!available) {
                  // primary.acquire() runs before secondary is touched. Its result is not used.
                  primary.acquire();
                  this.secondary.acquire().dispose();
               }
            }
            return result;
         }
         default: {
            // Read whether the secondary track is enabled
            Boolean enabled;
            if (this.stopSignal.isDisposed()) {
               enabled = null;
            } else {
               TrackWrapper primary = this.primary;
               if (primary.isAvailable()) {
                  enabled = Boolean.FALSE;
               } else {
                  primary.acquire();
                  enabled = this.secondary.acquire().enabled();
               }
            }
            return enabled;
         }
      }
   }
}
