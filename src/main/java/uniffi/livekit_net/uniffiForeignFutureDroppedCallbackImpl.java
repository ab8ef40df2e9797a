package uniffi.livekit_net;

import kotlinx.coroutines.Job;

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
      Job holder = (Job) NativeLoadLock.FUTURE_HANDLE_MAP.remove(handle);
      if (!holder.isCompleted()) {
         holder.cancel(null);
      }
   }
}
