/*
 * A video track built on VideoTrackBase that adds its own coroutine scope, an entries map and a
 * simulcast flag, with dimensions starting at 0 by 0. The scope combines the given dispatcher with
 * a SupervisorJob, so a failing child does not cancel its siblings. dispose() cancels the whole
 * scope after the base class has disposed.
 */
package app.connection;

import java.util.Iterator;
import java.util.LinkedHashMap;

import livekit.org.webrtc.RtpReceiver;
import livekit.org.webrtc.VideoTrack;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.internal.ContextScope;
import io.livekit.android.webrtc.peerconnection.RTCThreadToken;
import kotlinx.coroutines.SupervisorKt;

public final class SimulcastVideoTrack extends VideoTrackBase {
   /**
    * Access is guarded by synchronizing on this map in clearEntries, and LinkedHashMap keeps
    * insertion order.
    */
   public final LinkedHashMap entries = new LinkedHashMap();
   public final ContextScope scope;
   public final boolean simulcastEnabled;
   public final Dimensions dimensions;


   public SimulcastVideoTrack(VideoTrack rtcTrack, boolean simulcastEnabled, CoroutineDispatcher dispatcher, RtpReceiver receiver, RTCThreadToken rtcThreadToken) {
      super("", rtcTrack, rtcThreadToken);
      this.simulcastEnabled = simulcastEnabled;
      this.scope = (ContextScope) CoroutineScopeKt.CoroutineScope(dispatcher.plus(SupervisorKt.SupervisorJob(null)));
      this.dimensions = new Dimensions(0, 0);
   }

   @Override
   public final void dispose() {
      super.dispose();
      // Cancelling after super.dispose() stops coroutines still running in scope, and any
      // coroutine launched in it afterwards is cancelled at once.
      CoroutineScopeKt.cancel(this.scope, null);
   }

   @Override
   public final void clearEntries() {
      super.clearEntries();
      synchronized (this.entries) {
         Iterator iterator = this.entries.values().iterator();
         if (iterator.hasNext()) {
            if (iterator.next() == null) {
               throw null;
            }
            throw new ClassCastException();
         }

         // The map is emptied while its lock is still held.
         this.entries.clear();
      }
   }
}
