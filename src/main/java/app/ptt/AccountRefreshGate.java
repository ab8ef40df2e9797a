/*
 * Runs an account refresh task so that only one runs at a time, both within this process and
 * across processes sharing the same directory. It takes two locks in order: the static in-process
 * lock first, then an exclusive lock on "account.refresh.lock", which it polls for. One deadline,
 * taken from the injected clock plus lockWaitMillis, bounds both waits. The locks are released in
 * reverse order. A timeout surfaces as SocketTimeoutException and an interruption as
 * InterruptedIOException. sha256Hex is a standalone helper that does not touch this state.
 */
package app.ptt;

import java.io.File;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.RandomAccessFile;
import java.net.SocketTimeoutException;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import kotlin.jvm.functions.Function0;


import kotlin.io.CloseableKt;
import kotlin.jdk7.AutoCloseableKt;
import kotlin.text.Charsets;
import kotlin.collections.ArraysKt;

public final class AccountRefreshGate {
   /**
    * Static, so every instance in the process shares this one lock, even instances built for
    * different directories.
    */
   public static final ReentrantLock refreshLock = new ReentrantLock();
   public final File backoffFile;
   public final Function0 backoffPolicy;
   public final Function0 clock;
   public final File directory;
   public final long lockWaitMillis;

   public AccountRefreshGate(File directory, RefreshClock clock) {
      CurrentTimeSource timeSource = CurrentTimeSource.instance;
      this.directory = directory;
      this.clock = clock;
      this.lockWaitMillis = 25000L;
      // backoffPolicy receives the shared CurrentTimeSource instance and clock receives the
      // caller's RefreshClock; refreshWithLock reads only clock.
      this.backoffPolicy = timeSource;
      this.backoffFile = new File(directory, "account.refresh.backoff");
   }

   /**
    * Hashes the UTF-8 bytes with SHA-256 and joins the 32 digest bytes with no separator, prefix
    * or postfix, and with limit -1, so nothing is truncated; ByteTransform(2) renders each byte.
    */
   public static String sha256Hex(String value) throws IOException, NoSuchAlgorithmException {
      MessageDigest digest = MessageDigest.getInstance("SHA-256");
      byte[] bytes = value.getBytes(Charsets.UTF_8);
      byte[] hash = digest.digest(bytes);
      return ArraysKt.joinToString(hash, "", "", "", -1, "...", new ByteTransform(2));
   }

   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable e) throws T {
      throw (T) e;
   }

   // Runs the task while holding both the in-process lock and an exclusive lock on the
   // shared lock file, so only one refresh runs at a time across threads and processes.
   public final Object refreshWithLock(ActionTask task) {
      try {
         // The deadline is fixed once, before the in-process wait, so both waits share one budget:
         // if tryLock takes 20000 ms, the file-lock polling has about 5000 ms left.
         long deadline = ((Number) this.clock.invoke()).longValue() + this.lockWaitMillis;
         ReentrantLock lock = refreshLock;
         try {
            // tryLock with a timeout throws InterruptedException when interrupted; the outer catch
            // turns that into InterruptedIOException.
            if (!lock.tryLock(this.lockWaitMillis, TimeUnit.MILLISECONDS)) {
               throw new SocketTimeoutException("session_refresh_wait_timeout");
            }

            try {
               // Mode "rw" creates the lock file if it does not exist yet.
               RandomAccessFile file = new RandomAccessFile(new File(this.directory, "account.refresh.lock"), "rw");
               Object result;
               try {
                  FileLock fileLock = null;
                  // Poll for the file lock until acquired or the deadline passes
                  while (fileLock == null) {
                     if (Thread.currentThread().isInterrupted()) {
                        throw new InterruptedException();
                     }

                     try {
                        fileLock = file.getChannel().tryLock();
                     } catch (OverlappingFileLockException overlap) {
                        fileLock = null;
                     }

                     if (fileLock == null) {
                        if (((Number) this.clock.invoke()).longValue() >= deadline) {
                           throw new SocketTimeoutException("session_refresh_wait_timeout");
                        }

                        // The sleep can also throw InterruptedException, which ends the loop the
                        // same way as the explicit interrupt check.
                        Thread.sleep(25L);
                     }
                  }

                  try {
                     result = task.invoke();
                  } catch (Throwable taskError) {
                     // closeFinally releases the file lock and attaches any failure from closing
                     // as suppressed to the task's error before it is rethrown.
                     AutoCloseableKt.closeFinally(fileLock, taskError);
                     throw taskError;
                  }
                  fileLock.close();
               } catch (Throwable lockError) {
                  // The channel file is closed on every failure, including a file-lock timeout,
                  // before the error propagates.
                  CloseableKt.closeFinally(file, lockError);
                  throw lockError;
               }
               file.close();
               return result;
            } finally {
               // Runs only after tryLock succeeded, so the in-process lock is released on success,
               // on timeout and on task failure alike.
               lock.unlock();
            }
         } catch (InterruptedException interrupted) {
            // The interrupt flag is restored so callers further up can still see the cancellation.
            Thread.currentThread().interrupt();
            InterruptedIOException cancelled = new InterruptedIOException("session_refresh_cancelled");
            cancelled.initCause(interrupted);
            throw cancelled;
         }
      } catch (Throwable e) {
         throw sneakyThrow(e);
      }
   }
}
