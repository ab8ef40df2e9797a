/*
 * Binds the native library's functions to the native methods below through JNA direct mapping and
 * sets up the shared state they need. The static block runs once, on first use of the class. It
 * creates the lazy cleaner holder, registers the natives, installs the callback tables for the
 * decryption and encryption providers, and then loads the livekit_common bindings.
 */
package uniffi.livekit_datatrack;

import com.sun.jna.Native;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class UniffiLib {
    public static final UniffiLib INSTANCE = new UniffiLib();
    /**
     * Lazy, so the cleaner is created only when the first handle wrapper asks for it.
     */
    public static final Lazy cleanerLazy;

    static {
        CleanerInitializer cleanerInitializer = CleanerInitializer.INSTANCE;
        cleanerLazy = LazyKt.lazy(cleanerInitializer);
        // Must run before the vtable calls below, because they are native methods themselves.
        Native.register(UniffiLib.class, RustCallHelper.libraryName());
        // INSTANCE is already set at this point because its initializer comes before this block in
        // source order.
        INSTANCE.uniffi_livekit_datatrack_fn_init_callback_vtable_decryptionprovider(DecryptionProviderVTable.vtable);
        INSTANCE.uniffi_livekit_datatrack_fn_init_callback_vtable_encryptionprovider(EncryptionProviderVTable.vtable);
        // Touches the livekit_common bindings so they are initialized as well.
        int checked = uniffi.livekit_common.IntegrityCheckingUniffiLib.checked;
        uniffi.livekit_common.UniffiLib uniffiLib = uniffi.livekit_common.UniffiLib.INSTANCE;
    }

    public final native RustBuffer.ByValue ffi_livekit_datatrack_rustbuffer_alloc(long size, UniffiRustCallStatus uniffiRustCallStatus);

    public final native void ffi_livekit_datatrack_rustbuffer_free(RustBuffer.ByValue byValue, UniffiRustCallStatus uniffiRustCallStatus);

    public final native long uniffi_livekit_datatrack_fn_clone_decryptionprovider(long handle, UniffiRustCallStatus uniffiRustCallStatus);

    public final native void uniffi_livekit_datatrack_fn_free_decryptionprovider(long handle, UniffiRustCallStatus uniffiRustCallStatus);

    public final native void uniffi_livekit_datatrack_fn_init_callback_vtable_decryptionprovider(UniffiVTableCallbackInterfaceDecryptionProvider uniffiVTableCallbackInterfaceDecryptionProvider);

    public final native void uniffi_livekit_datatrack_fn_init_callback_vtable_encryptionprovider(UniffiVTableCallbackInterfaceEncryptionProvider uniffiVTableCallbackInterfaceEncryptionProvider);

    /**
     * The result is a livekit_common RustBuffer, so callers lift it with that package's
     * converters.
     */
    public final native uniffi.livekit_common.RustBuffer.ByValue uniffi_livekit_datatrack_fn_method_decryptionprovider_decrypt(long handle, RustBuffer.ByValue payload, RustBuffer.ByValue info, UniffiRustCallStatus uniffiRustCallStatus);
}
