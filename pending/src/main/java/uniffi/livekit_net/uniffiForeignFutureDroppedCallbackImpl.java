package uniffi.livekit_net;

import m5.h0_2;

/**
 * Every foreign method here shares this callback. The handle is the one FUTURE_HANDLE_MAP.insert
 * returned when the call started.
 */
public final class uniffiForeignFutureDroppedCallbackImpl implements UniffiForeignFutureDroppedCallback {
   public static final uniffiForeignFutureDroppedCallbackImpl INSTANCE = new uniffiForeignFutureDroppedCallbackImpl();

   private uniffiForeignFutureDroppedCallbackImpl() {
   }

   @Override
   public void callback(long handle) {
      // Rust dropped the future: release it and cancel it if still running
      h0_2 holder = (h0_2) NativeLoadLock.FUTURE_HANDLE_MAP.remove(handle);
      if (!holder.t()) {
         holder.c(null);
      }
   }
}
