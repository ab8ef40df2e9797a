/*
 * Owns a native connection handle and arranges for it to be freed. The constructor registers a
 * free task, built from the handle, with the cleaner that UniffiLib provides. close disposes that
 * registration once the reference count reaches zero, and cloneHandle obtains a further handle
 * from the native library. closed and refCount are atomics and close is synchronized, so repeated
 * or concurrent closes dispose at most once.
 */
package uniffi.livekit_net;

import java.lang.ref.Cleaner;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;
import kotlin.jvm.internal.Intrinsics;
import app.datatrack.NativeFreeTask;

public final class WsConnectionHandle implements AutoCloseable, ConnectionHandle {
   public final HandleDisposable cleanable;
   public final long handle;
   public final AtomicBoolean closed;
   public final AtomicLong refCount;

   public WsConnectionHandle(long handle) {
      this.handle = handle;
      this.closed = new AtomicBoolean(false);
      // The count starts at 1 for the reference this object holds, so a first close brings it to 0
      // and triggers disposal.
      this.refCount = new AtomicLong(1L);
      // Touch UniffiLib so that the library class is initialized
      UniffiLib lib = UniffiLib.instance;
      UniffiCleaner uniffiCleaner = (UniffiCleaner) UniffiLib.lazyValue.getValue();
      // The task captures only the raw handle, not this, because a cleaning action that refers to
      // the object would keep it reachable and it would never be cleaned.
      NativeFreeTask freeTask = new NativeFreeTask(handle, 5);
      HandleDisposable disposable;
      // Register the free task with whichever cleaner implementation is in use
      switch (uniffiCleaner.variant) {
         case 0: {
            Cleaner.Cleanable javaCleanable = ((Cleaner) uniffiCleaner.impl).register(this, freeTask);
            Intrinsics.checkNotNullExpressionValue(javaCleanable, "register(...)");
            disposable = new JavaCleanableHandle(21, javaCleanable);
            break;
         }
         default: {
            com.sun.jna.internal.Cleaner.Cleanable fallbackCleanable = ((com.sun.jna.internal.Cleaner) uniffiCleaner.impl).register(this, freeTask);
            disposable = new FallbackCleanableHandle(17, fallbackCleanable);
            break;
         }
      }
      cleanable = disposable;
   }

   // Asks the native side for a new handle to the same connection.
   public final long cloneHandle() {
      try {
         long handle = this.handle;

         if (handle == 0) {
            throw new InternalException("uniffiCloneHandle() called on NoHandle object");
         } else {
            UnexpectedCallErrorHandler errorHandler = UnexpectedCallErrorHandler.INSTANCE;
            UniffiRustCallStatus status = new UniffiRustCallStatus();

            long newHandle = UniffiLib.instance.uniffi_livekit_net_fn_clone_wsconnection(handle, status);
            CallStatusChecker.checkCallStatus(errorHandler, status);

            return newHandle;
         }
      } catch (Throwable e) {
         throw rethrowUnchecked(e);
      }
   }

   @Override
   public final synchronized void close() {
      // compareAndSet lets only the first close through; later calls return without touching
      // refCount.
      if (this.closed.compareAndSet(false, true)) {
         if (this.refCount.decrementAndGet() == 0L) {
            HandleDisposable handleDisposable = this.cleanable;
            if (handleDisposable != null) {
               handleDisposable.dispose();
            }
         }
      }
   }

   // Rethrows any throwable without wrapping it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
      // The cast to T is erased, so the original throwable propagates unwrapped; the
      // RuntimeException return type only lets callers write throw.
      throw (T) thrown;
   }
}
