/*
 * Wraps a native decryption provider handle so Java code can call its decrypt method. A reference
 * counter starts at 1 for the wrapper itself. Each decrypt call adds one for its duration, and
 * close removes the initial one. Whichever step brings the counter to 0 calls clean on the
 * cleanable registered in the constructor; the same registration also lets the cleaner run the
 * free task if the wrapper becomes unreachable. Each native call gets a fresh clone of the handle
 * from cloneHandle rather than the stored value.
 */
package uniffi.livekit_datatrack;

import app.datatrack.NativeFreeTask;
import uniffi.livekit_common.ByteArrayConverter;

import java.lang.ref.Cleaner;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CodingErrorAction;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import kotlin.text.Charsets;

public final class DecryptionProviderHandle implements AutoCloseable, DecryptionProvider {
    /**
     * Set by the first close only, so later closes do not drop the initial reference a second
     * time.
     */
    public final AtomicBoolean destroyed = new AtomicBoolean(false);
    /**
     * Live reference count: 1 for the wrapper plus one per decrypt call in progress; 0 means the
     * native side has been released.
     */
    public final AtomicLong callCounter;
    /**
     * Native handle value; cloneHandle rejects 0.
     */
    public final long handle;
    public final UniffiCleanable cleanable;

    public DecryptionProviderHandle(long handle) {
        this.callCounter = new AtomicLong(1L);
        this.handle = handle;
        UniffiLib uniffiLib = UniffiLib.INSTANCE;
        CleanerHolder cleanerHolder = (CleanerHolder) UniffiLib.cleanerLazy.getValue();
        // The free task is built from the handle alone, not from this; a cleaning action that
        // references the registered object keeps it reachable, and the cleaner would never run.
        NativeFreeTask freeTask = new NativeFreeTask(handle, 4);
        UniffiCleanable registered;
        // Kind 0 registers with java.lang.ref.Cleaner; any other kind uses the fallback cleaner.
        switch (cleanerHolder.kind) {
            case 0: {
                Cleaner.Cleanable javaCleanable = ((Cleaner) cleanerHolder.cleaner).register(this, freeTask);
                registered = new JavaCleanableWrapper(14, javaCleanable);
                break;
            }
            default: {
                com.sun.jna.internal.Cleaner.Cleanable fallbackCleanable = ((com.sun.jna.internal.Cleaner) cleanerHolder.cleaner).register(this, freeTask);
                registered = new JnaCleanableWrapper(20, fallbackCleanable);
                break;
            }
        }
        this.cleanable = registered;
    }

    @Override
    public final byte[] decrypt(EncryptedPayload payload, String info) throws CharacterCodingException {
        UniffiCleanable uniffiCleanable = this.cleanable;
        ByteArrayConverter byteArrayConverter = ByteArrayConverter.INSTANCE;
        AtomicLong atomicLong = this.callCounter;
        while (true) {
            // Compare-and-set loop: if another thread changes the counter between get and
            // compareAndSet, the loop retries with the new value.
            long count = atomicLong.get();
            if (count == 0) {
                throw new IllegalStateException(DecryptionProviderHandle.class.getSimpleName().concat(" object has already been destroyed"));
            }
            // Refusing at Long.MAX_VALUE keeps the increment from wrapping to a negative count.
            if (count == Long.MAX_VALUE) {
                throw new IllegalStateException(DecryptionProviderHandle.class.getSimpleName().concat(" call counter would overflow"));
            }
            if (atomicLong.compareAndSet(count, 1 + count)) {
                uniffi.livekit_common.RustBuffer.ByValue result;
                try {
                    // The native side receives a cloned handle, never the stored one.
                    long clonedHandle = cloneHandle();
                    DecryptionErrorHandler decryptionErrorHandler = DecryptionException.ERROR_HANDLER;
                    UniffiRustCallStatus uniffiRustCallStatus = new UniffiRustCallStatus();
                    UniffiLib uniffiLib = UniffiLib.INSTANCE;
                    RustBuffer.ByValue payloadBuffer = FfiConverters.lower(EncryptedPayloadConverter.INSTANCE, payload);
                    // Encodes info as UTF-8 and reports malformed input, such as an unpaired
                    // surrogate, as CharacterCodingException instead of replacing it.
                    CharsetEncoder encoder = Charsets.UTF_8.newEncoder();
                    encoder.onMalformedInput(CodingErrorAction.REPORT);
                    ByteBuffer encodedInfo = encoder.encode(CharBuffer.wrap(info));
                    RustBufferHelper rustBufferHelper = RustBuffer.Companion;
                    long limit = encodedInfo.limit();
                    rustBufferHelper.getClass();
                    // The buffer is sized to exactly the encoded byte count; for example, "hello"
                    // needs 5 bytes.
                    RustBuffer.ByValue infoBuffer = RustBufferHelper.allocate(limit);
                    ByteBuffer byteBuffer = infoBuffer.asByteBuffer();
                    byteBuffer.put(encodedInfo);
                    result = uniffiLib.uniffi_livekit_datatrack_fn_method_decryptionprovider_decrypt(clonedHandle, payloadBuffer, infoBuffer, uniffiRustCallStatus);
                    // A non-success status is turned into an exception through the decryption
                    // error handler before the result is used.
                    RustCallHelper.checkCallStatus(decryptionErrorHandler, uniffiRustCallStatus);
                } finally {
                    // Drops this call's reference. If close ran during the call, the counter
                    // reaches 0 here and this call releases the native side. For example, entry
                    // takes the counter from 1 to 2, close takes it to 1, and this step takes it
                    // to 0, so clean runs.
                    if (atomicLong.decrementAndGet() == 0 && uniffiCleanable != null) {
                        uniffiCleanable.clean();
                    }
                }
                // Lifting runs after the reference is released and reads only the returned buffer,
                // not the handle.
                return (byte[]) byteArrayConverter.lift(result);
            }
        }
    }

    public final long cloneHandle() {
        try {
            long currentHandle = this.handle;
            // 0 is the no-handle value, and cloning it is an internal error.
            if (currentHandle == 0) {
                throw new InternalException("uniffiCloneHandle() called on NoHandle object");
            }
            UnexpectedCallErrorHandler unexpectedCallErrorHandler = UnexpectedCallErrorHandler.INSTANCE;
            UniffiRustCallStatus uniffiRustCallStatus = new UniffiRustCallStatus();
            long clonedHandle = UniffiLib.INSTANCE.uniffi_livekit_datatrack_fn_clone_decryptionprovider(currentHandle, uniffiRustCallStatus);
            RustCallHelper.checkCallStatus(unexpectedCallErrorHandler, uniffiRustCallStatus);
            return clonedHandle;
        } catch (Throwable thrown) {
            // Rethrows the original throwable unchecked, so callers see its real type without a
            // wrapper.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final synchronized void close() {
        // Synchronization and the destroyed flag drop the initial reference at most once. If a
        // decrypt is in progress, the counter stays above 0 and that call does the cleanup
        // instead.
        if (this.destroyed.compareAndSet(false, true) && this.callCounter.decrementAndGet() == 0) {
            UniffiCleanable uniffiCleanable = this.cleanable;
            if (uniffiCleanable != null) {
                uniffiCleanable.clean();
            }
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
