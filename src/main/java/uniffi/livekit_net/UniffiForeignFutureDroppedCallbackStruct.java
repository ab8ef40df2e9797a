/*
 * JNA structure that pairs a long handle with a dropped-future callback, plus a by-value subclass.
 * The mask constructors replace each flagged argument with its default, a 0 handle or a null
 * callback. uniffiSetValue copies both fields from another instance.
 */
package uniffi.livekit_net;

import com.sun.jna.Structure;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * JNA lays out handle before free, and this order must match the native struct.
 */
@Structure.FieldOrder({"handle", "free"})
public class UniffiForeignFutureDroppedCallbackStruct extends Structure {
    public long handle;
    public UniffiForeignFutureDroppedCallback free;

    public UniffiForeignFutureDroppedCallbackStruct() {
       // Mask 3 sets both bits, so the result is handle 0 and a null callback.
       this(0, null, 3, null);
    }

    public final void uniffiSetValue$livekit_uniffi_android_release(UniffiForeignFutureDroppedCallbackStruct other) {
      Intrinsics.checkNotNullParameter(other, "other");
      this.handle = other.handle;
      this.free = other.free; 
    }

    // Uses the default for each argument whose bit is set in the mask
    public UniffiForeignFutureDroppedCallbackStruct(long handle, UniffiForeignFutureDroppedCallback free, int mask, DefaultConstructorMarker marker) {
       this((mask & 1) != 0 ? 0L : handle, (mask & 2) != 0 ? null : free);
    }

    public UniffiForeignFutureDroppedCallbackStruct(long handle, UniffiForeignFutureDroppedCallback free) {
       this.handle = handle;
       this.free = free;
    }

   // Implements ByValue so that JNA passes this struct by value rather than through a pointer.
   public static final class UniffiByValue extends UniffiForeignFutureDroppedCallbackStruct implements ByValue {
      public UniffiByValue() {
        this(0, null, 3, null);
      }

      public UniffiByValue(long handle, UniffiForeignFutureDroppedCallback free, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? 0L : handle, (mask & 2) != 0 ? null : free);
      }

      public UniffiByValue(long j, UniffiForeignFutureDroppedCallback uniffiForeignFutureDroppedCallback) {
        super(j, uniffiForeignFutureDroppedCallback);
      }
   }
}
