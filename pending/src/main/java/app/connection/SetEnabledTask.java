package app.connection;

import java.util.concurrent.Callable;

import kotlin.Unit;
import io.livekit.android.webrtc.peerconnection.RTCThreadToken;

/**
 * Same guards as ConditionalTrackTask. It returns null when stopped and Unit.INSTANCE without change
 * when primary is available. Otherwise it returns setEnabled's result on secondary.
 */
public final class SetEnabledTask implements Callable {
   public final RTCThreadToken stopSignal;
   public final TrackWrapper primary;
   public final TrackWrapper secondary;
   public final boolean enabled;

   public SetEnabledTask(RTCThreadToken stopSignal, TrackWrapper primary, TrackWrapper secondary, boolean enabled) {
      this.stopSignal = stopSignal;
      this.primary = primary;
      this.secondary = secondary;
      this.enabled = enabled;
   }

   @Override
   public final Object call() {
      if (this.stopSignal.isDisposed()) {
         return null;
      }
      if (this.primary.isAvailable()) {
         return Unit.INSTANCE;
      }
      this.primary.acquire();
      return this.secondary.acquire().setEnabled(enabled);
   }
}
