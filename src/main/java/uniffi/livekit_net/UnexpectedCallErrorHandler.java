/*
 * Turns an unexpected error buffer from a native call into an InternalException, and frees the
 * buffer first so its native memory is released.
 */
package uniffi.livekit_net;

import kotlin.jvm.internal.Intrinsics;

public final class UnexpectedCallErrorHandler implements CallErrorHandler {
   public static final UnexpectedCallErrorHandler INSTANCE = new UnexpectedCallErrorHandler();

   @Override
   public final Object handleError(RustBuffer.ByValue error_buf) {
      Intrinsics.checkNotNullParameter(error_buf, "error_buf");
      RustBufferHelper.freeRustBuffer(error_buf);
      return new InternalException("Unexpected CALL_ERROR");
   }
}
