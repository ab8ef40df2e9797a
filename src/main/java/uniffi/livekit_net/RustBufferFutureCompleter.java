/*
 * Kotlin function object, shared through one instance, that asks the native library to complete a
 * Rust future by its handle and returns what that call yields. The call-status struct is passed
 * through to that call unchanged.
 */
package uniffi.livekit_net;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class RustBufferFutureCompleter extends Lambda implements Function2 {
   public static final RustBufferFutureCompleter INSTANCE = new RustBufferFutureCompleter(2);

   public RustBufferFutureCompleter(int arity) {
      super(arity);
   }

   @Override
   public final Object invoke(Object uniffiHandle, Object continuation) {
      // The handle arrives boxed as a Number and is unboxed to the long that the native call
      // takes.
      long rhandle = ((Number)uniffiHandle).longValue();
      UniffiRustCallStatus rcontinuation = (UniffiRustCallStatus)continuation;
      Intrinsics.checkNotNullParameter(rcontinuation, "continuation");
      return UniffiLib.instance.ffi_livekit_net_rust_future_complete_rust_buffer(rhandle, rcontinuation);
   }
}
