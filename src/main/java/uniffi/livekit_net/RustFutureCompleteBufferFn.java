/*
 * Two-argument function that finishes a native future holding a buffer. invoke unboxes the first
 * argument from any Number to a long handle and checks that the call status is not null. It
 * forwards both to UniffiLib's completion function and returns that call's result unchanged.
 */
package uniffi.livekit_net;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

// Completes a Rust future that returns a buffer
public final class RustFutureCompleteBufferFn extends Lambda implements Function2 {
   public static final RustFutureCompleteBufferFn instance = new RustFutureCompleteBufferFn(2);

   public RustFutureCompleteBufferFn(int arity) {
      super(arity);
   }

   @Override
   public final Object invoke(Object futureHandle, Object callStatus) {
      long longValue = ((Number) futureHandle).longValue();
      UniffiRustCallStatus uniffiRustCallStatus = (UniffiRustCallStatus) callStatus;
      Intrinsics.checkNotNullParameter(uniffiRustCallStatus, "continuation");
      UniffiLib uniffiLib = UniffiLib.instance;
      return uniffiLib.ffi_livekit_net_rust_future_complete_rust_buffer(longValue, uniffiRustCallStatus);
   }
}
