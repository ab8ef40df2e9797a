package app.connection;

import java.util.concurrent.Callable;

/**
 * Same guards as ConditionalTrackTask. It returns null when stopped and M4.x_2.a without change
 * when primary is available. Otherwise it returns setEnabled's result on secondary.
 */
public final class SetEnabledTask implements Callable {
   public final J4.a_2 stopSignal;
   public final TrackWrapper primary;
   public final TrackWrapper secondary;
   public final boolean enabled;

   public SetEnabledTask(J4.a_2 stopSignal, TrackWrapper primary, TrackWrapper secondary, boolean enabled) {
      this.stopSignal = stopSignal;
      this.primary = primary;
      this.secondary = secondary;
      this.enabled = enabled;
   }

   @Override
   public final Object call() {
      if (this.stopSignal.a()) {
         return null;
      }
      if (this.primary.isAvailable()) {
         return M4.x_2.a;
      }
      this.primary.acquire();
      return this.secondary.acquire().setEnabled(enabled);
   }
}
