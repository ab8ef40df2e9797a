/*
 * Mutable value holder for an audio signal's state, with equals, hashCode and toString computed
 * over all five fields. Long.MIN_VALUE marks lastAudible and stopped as not yet set.
 */
package app.ptt;

public final class AudioSignalState {
   public long lastAudible;
   public boolean ready;
   public boolean seenOpen;
   public boolean signal;
   public long stopped;

   public AudioSignalState() {
      this.signal = false;
      this.ready = false;
      // Long.MIN_VALUE is the "never happened" sentinel for both timestamps.
      this.lastAudible = Long.MIN_VALUE;
      this.stopped = Long.MIN_VALUE;
      this.seenOpen = false;
   }

   @Override
   public final boolean equals(Object obj) {
      // An identical reference returns true at once; otherwise all five fields must match.
      if (this != obj) {
         if (!(obj instanceof AudioSignalState)) {
            return false;
         }

         AudioSignalState other = (AudioSignalState) obj;
         if (this.signal != other.signal || this.ready != other.ready || this.lastAudible != other.lastAudible || this.stopped != other.stopped || this.seenOpen != other.seenOpen) {
            return false;
         }
      }

      return true;
   }

   @Override
   public final int hashCode() {
      // 1231 and 1237 are the values Boolean.hashCode gives for true and false. Each long is
      // folded as high 32 bits xor low 32 bits, which is how Long.hashCode works. Because the
      // fields are mutable, changing one after storing the object in a hash set changes its hash.
      int hash = ((this.signal ? 1231 : 1237) * 31 + (this.ready ? 1231 : 1237)) * 31;
      long lastAudible = this.lastAudible;
      long stopped = this.stopped;
      return ((hash + (int) (lastAudible ^ lastAudible >>> 32)) * 31 + (int) (stopped ^ stopped >>> 32)) * 31 + (this.seenOpen ? 1231 : 1237);
   }

   @Override
   public final String toString() {
      boolean signal = this.signal;
      boolean ready = this.ready;
      long lastAudible = this.lastAudible;
      long stopped = this.stopped;
      boolean seenOpen = this.seenOpen;
      // The text begins with "State(", not with the class name.
      StringBuilder builder = new StringBuilder("State(signal=");
      builder.append(signal);
      builder.append(", ready=");
      builder.append(ready);
      builder.append(", lastAudible=");
      builder.append(lastAudible);
      builder.append(", stopped=");
      builder.append(stopped);
      builder.append(", seenOpen=");
      builder.append(seenOpen);
      builder.append(")");
      return builder.toString();
   }
}
