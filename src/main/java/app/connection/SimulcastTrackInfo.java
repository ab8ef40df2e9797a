/*
 * Mutable record of one simulcast video layer, holding its codec, track, sender, transceiver and
 * encodings. equals, hashCode and toString are all value-based over these five fields.
 */
package app.connection;

import java.util.List;

import livekit.org.webrtc.RtpSender;
import livekit.org.webrtc.RtpTransceiver;
import livekit.org.webrtc.VideoTrack;

import kotlin.jvm.internal.Intrinsics;

public final class SimulcastTrackInfo {
   public String codec;
   public VideoTrack rtcTrack;
   public RtpSender sender;
   public RtpTransceiver transceiver;
   public List encodings;

   @Override
   public final boolean equals(Object other) {
      if (this != other) {
         if (other instanceof SimulcastTrackInfo) {
            SimulcastTrackInfo that = (SimulcastTrackInfo) other;
            // codec is dereferenced directly, so equals requires a non-null codec on this
            // instance. The remaining fields are compared with null-tolerant areEqual.
            if (this.codec.equals(that.codec)) {
               if (Intrinsics.areEqual(this.rtcTrack, that.rtcTrack)) {
                  if (Intrinsics.areEqual(this.sender, that.sender)) {
                     if (Intrinsics.areEqual(this.transceiver, that.transceiver)) {
                        if (Intrinsics.areEqual(this.encodings, that.encodings)) {
                           return true;
                        }
                     }
                  }
               }
            }

            return false;
         }

         return false;
      }

      return true;
   }

   @Override
   public final int hashCode() {
      // codec and rtcTrack are hashed without null checks, so both must be set before an instance
      // is hashed; the three later fields count as 0 when null.
      int result = this.codec.hashCode() * 31 + this.rtcTrack.hashCode();
      RtpSender sender = this.sender;
      result = result * 31 + (sender == null ? 0 : sender.hashCode());
      RtpTransceiver transceiver = this.transceiver;
      // The trailing multiply by 31 prepares the running result for the encodings term, keeping
      // the usual multiplier chain across all five fields.
      result = (result * 31 + (transceiver == null ? 0 : transceiver.hashCode())) * 31;
      List encodings = this.encodings;
      return result + (encodings == null ? 0 : encodings.hashCode());
   }

   @Override
   public final String toString() {
      return "SimulcastTrackInfo(codec=" + this.codec + ", rtcTrack=" + this.rtcTrack + ", sender=" + this.sender + ", transceiver=" + this.transceiver + ", encodings=" + this.encodings + ")";
   }
}
