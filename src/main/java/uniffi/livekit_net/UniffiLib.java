/*
 * Binds this class's native methods to a native library through JNA when the class is first
 * initialised. It then gives native code the callback tables for the httpclient, wsclient and
 * wsconnection interfaces. The declared methods clone and free handles, call interface methods
 * that return a long, allocate and free RustBuffers, and poll, complete and free futures. Methods
 * that take a UniffiRustCallStatus let native code report failure through it.
 */
package uniffi.livekit_net;

import com.sun.jna.Native;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class UniffiLib {

    /**
     * This is created before the static block runs, so the vtable registration calls below have an
     * instance to call through.
     */
    public static final UniffiLib instance = new UniffiLib();
    public static final Lazy lazyValue;

    static {
        // Only the Lazy wrapper is built here; its initializer runs on the first access to the
        // value.
        lazyValue = LazyKt.lazy(ValueInitializer.INSTANCE);
        // Reading the field makes sure the lock class is initialised before it is locked on.
        Object lockState = NativeLoadLock.state;
        String libraryName;
        synchronized (NativeLoadLock.class) {
            // A non-null value for this property replaces the default name; for example, setting
            // it to mylib makes JNA register against mylib instead of livekit_uniffi.
            libraryName = System.getProperty("uniffi.component.livekit_net.libraryOverride");
            if (libraryName == null) {
                libraryName = "livekit_uniffi";
            }
        }
        // This must run before any native method here is called, and the three vtable
        // registrations below depend on it. If the library cannot be loaded, the class fails to
        // initialise.
        Native.register(UniffiLib.class, libraryName);
        instance.uniffi_livekit_net_fn_init_callback_vtable_httpclient(HttpClientVTable.vtable);
        instance.uniffi_livekit_net_fn_init_callback_vtable_wsclient(WsClientVTable.vtable);
        instance.uniffi_livekit_net_fn_init_callback_vtable_wsconnection(WsConnectionVTable.vtable);
    }

    private UniffiLib() {
    }

    public final native long uniffi_livekit_net_fn_clone_httpclient(long handle, UniffiRustCallStatus status);

    public final native void uniffi_livekit_net_fn_free_wsconnection(long handle, UniffiRustCallStatus status);

    public final native long uniffi_livekit_net_fn_clone_wsconnection(long handle, UniffiRustCallStatus status);

    public final native long uniffi_livekit_net_fn_clone_wsclient(long handle, UniffiRustCallStatus status);

    public final native long uniffi_livekit_net_fn_method_httpclient_request(long handle, RustBuffer.ByValue url, RustBuffer.ByValue method, RustBuffer.ByValue headers, RustBuffer.ByValue body);

    public final native long uniffi_livekit_net_fn_method_wsconnection_close(long handle);

    public final native long uniffi_livekit_net_fn_method_wsconnection_recv(long handle);

    public final native long uniffi_livekit_net_fn_method_wsconnection_send(long handle, RustBuffer.ByValue message);

    public final native long uniffi_livekit_net_fn_method_wsclient_connect(long handle, RustBuffer.ByValue url, RustBuffer.ByValue headers, long listener);

    public final native void uniffi_livekit_net_fn_init_callback_vtable_wsclient(UniffiVTableCallbackInterfaceWsClient vtable);

    public final native void uniffi_livekit_net_fn_init_callback_vtable_httpclient(UniffiVTableCallbackInterfaceHttpClient vtable);

    public final native void uniffi_livekit_net_fn_init_callback_vtable_wsconnection(UniffiVTableCallbackInterfaceWsConnection vtable);

    public final native RustBuffer.ByValue ffi_livekit_net_rustbuffer_alloc(long size, UniffiRustCallStatus status);

    public final native void ffi_livekit_net_rustbuffer_free(RustBuffer.ByValue buffer, UniffiRustCallStatus status);

    /**
     * For each result kind, poll receives a continuation callback with its data, complete returns
     * the outcome and fills in the status, and free releases the future handle once it is no
     * longer needed.
     */
    public final native void ffi_livekit_net_rust_future_poll_void(long future, UniffiRustFutureContinuationCallback callback, long callbackData);

    public final native void ffi_livekit_net_rust_future_free_void(long future);

    public final native void ffi_livekit_net_rust_future_complete_void(long future, UniffiRustCallStatus status);

    public final native void ffi_livekit_net_rust_future_poll_rust_buffer(long future, UniffiRustFutureContinuationCallback callback, long callbackData);

    public final native void ffi_livekit_net_rust_future_free_rust_buffer(long future);

    public final native RustBuffer.ByValue ffi_livekit_net_rust_future_complete_rust_buffer(long future, UniffiRustCallStatus status);
}
