package app.connection;

import java.util.Iterator;
import java.util.LinkedHashMap;

import livekit.org.webrtc.RtpReceiver;
import livekit.org.webrtc.VideoTrack;

import m5.z0_2;

/**
 * Remote video track with its own coroutine scope, tied to the given dispatcher.
 */
public final class SimulcastVideoTrack extends VideoTrackBase {
   public final LinkedHashMap entries = new LinkedHashMap();
   public final r5.e_2 scope;
   public final boolean simulcastEnabled;
   public final Dimensions dimensions;


   public SimulcastVideoTrack(VideoTrack rtcTrack, boolean simulcastEnabled, m5.y_2 dispatcher, RtpReceiver receiver, J4.a_2 rtcThreadToken) {
      super("", rtcTrack, rtcThreadToken);
      this.simulcastEnabled = simulcastEnabled;
      this.scope = m5.D_2.b(a.a_2.G(dispatcher, new z0_2()));
      this.dimensions = new Dimensions(0, 0);
   }

   @Override
   public final void dispose() {
      super.dispose();
      // The base dispose runs first, then the scope is cancelled.
      m5.D_2.e(this.scope);
   }

   @Override
   public final void clearEntries() {
      super.clearEntries();
      // Clearing holds the map's lock, so it cannot interleave with other code synchronized on
      // entries.
      synchronized (this.entries) {
         Iterator iterator = this.entries.values().iterator();
         if (iterator.hasNext()) {
            if (iterator.next() == null) {
               throw null;
            }
            throw new ClassCastException();
         }

         this.entries.clear();
      }
   }
}
