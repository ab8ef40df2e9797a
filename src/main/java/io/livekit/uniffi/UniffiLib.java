/*
 * Binds the native livekit_uniffi library to Java through JNA direct mapping, so each native
 * method below becomes callable once the static initializer has registered the class against the
 * library. That initializer picks the library name, registers the class, hands five callback
 * vtables to the native side, and then touches the common and datatrack component classes so they
 * are initialized too. Object handles cross the boundary as long values and structured data as
 * RustBuffer values. Most calls also take a UniffiRustCallStatus that the caller inspects
 * afterwards. A lazily created ResourceCleaner is exposed through getBridge.
 */
package io.livekit.uniffi;

import com.sun.jna.Native;

import app.datatrack.CleanerFactorySupplier;
import app.datatrack.LoadLockType;
import app.datatrack.ResourceCleaner;
import kotlin.Lazy;
import kotlin.LazyKt;
import uniffi.livekit_common.IntegrityCheckingUniffiLib;

public final class UniffiLib {

    /**
     * The native methods are instance methods, so callers reach them through this single shared
     * instance.
     */
    public static final UniffiLib INSTANCE;
    /**
     * Created on the first getValue from CleanerFactorySupplier, not during class initialization.
     */
    public static final Lazy lazyBridge;


    /**
     * Casts the lazy value to ResourceCleaner, and the first call triggers its creation.
     */
    public static ResourceCleaner getBridge() {
        return (ResourceCleaner) lazyBridge.getValue();
    }

    /**
     * The trailing UniffiRustCallStatus argument is where the outcome of a call is read back:
     * check isSuccess, isError or isPanic on it after the call returns.
     */
    public final native RustBuffer.ByValue ffi_livekit_uniffi_rustbuffer_alloc(long size, UniffiRustCallStatus callStatus);

    /**
     * The future functions identify a future by a long handle, and poll also takes a continuation
     * callback plus a long data value.
     */
    public final native void ffi_livekit_uniffi_rust_future_poll_void(long handle, UniffiRustFutureContinuationCallback callback, long data);

    public final native void ffi_livekit_uniffi_rust_future_complete_void(long handle, UniffiRustCallStatus callStatus);

    public final native void ffi_livekit_uniffi_rust_future_free_void(long handle);

    public final native void ffi_livekit_uniffi_rustbuffer_free(RustBuffer.ByValue buf, UniffiRustCallStatus callStatus);

    /**
     * Object handles cross the boundary as plain long values, with no Java-side check that a
     * handle belongs to the object kind the function expects.
     */
    public final native long uniffi_livekit_uniffi_fn_clone_bytestreamreader(long pointer, UniffiRustCallStatus callStatus);

    public final native long uniffi_livekit_uniffi_fn_clone_outgoingdatastreammanagerdelegate(long pointer, UniffiRustCallStatus callStatus);

    public final native long uniffi_livekit_uniffi_fn_clone_remotedatatrack(long pointer, UniffiRustCallStatus callStatus);

    public final native long uniffi_livekit_uniffi_fn_clone_remotedatatrackmanager(long pointer, UniffiRustCallStatus callStatus);

    public final native long uniffi_livekit_uniffi_fn_clone_textstreamreader(long pointer, UniffiRustCallStatus callStatus);

    public final native void uniffi_livekit_uniffi_fn_free_bytestreamreader(long pointer, UniffiRustCallStatus callStatus);

    public final native void uniffi_livekit_uniffi_fn_free_remotedatatrack(long pointer, UniffiRustCallStatus callStatus);

    public final native void uniffi_livekit_uniffi_fn_free_remotedatatrackmanager(long pointer, UniffiRustCallStatus callStatus);

    public final native void uniffi_livekit_uniffi_fn_free_textstreamreader(long pointer, UniffiRustCallStatus callStatus);

    public final native RustBuffer.ByValue uniffi_livekit_uniffi_fn_method_remotedatatrack_info(long ptr, UniffiRustCallStatus callStatus);

    public final native RustBuffer.ByValue uniffi_livekit_uniffi_fn_method_remotedatatrack_publisher_identity(long ptr, UniffiRustCallStatus callStatus);

    /**
     * The packet argument uses the RustBuffer type from the livekit_common package, unlike the
     * other buffer arguments here, which use this package's RustBuffer.
     */
    public final native void uniffi_livekit_uniffi_fn_method_remotedatatrackmanager_handle_packet_received(long ptr, uniffi.livekit_common.RustBuffer.ByValue packet, UniffiRustCallStatus callStatus);

    public final native void uniffi_livekit_uniffi_fn_method_remotedatatrackmanager_handle_sfu_join_response(long ptr, RustBuffer.ByValue jr, UniffiRustCallStatus callStatus);

    public final native void uniffi_livekit_uniffi_fn_method_remotedatatrackmanager_handle_sfu_participant_update(long ptr, RustBuffer.ByValue info, RustBuffer.ByValue participantSid, UniffiRustCallStatus callStatus);

    public final native void uniffi_livekit_uniffi_fn_method_remotedatatrackmanager_handle_subscriber_handles(long ptr, RustBuffer.ByValue datatrackSubHandles, UniffiRustCallStatus callStatus);

    public final native void uniffi_livekit_uniffi_fn_method_remotedatatrackmanager_resend_subscription_updates(long ptr, UniffiRustCallStatus callStatus);

    /**
     * Takes the signal delegate as a long handle and the options serialized in a RustBuffer, and
     * returns a long handle.
     */
    public final native long uniffi_livekit_uniffi_fn_constructor_remotedatatrackmanager_new(long signalDelegate, RustBuffer.ByValue options, UniffiRustCallStatus callStatus);

    public final native int uniffi_livekit_uniffi_fn_method_remoteparticipantregistrydelegate_remote_client_protocol(long registry, RustBuffer.ByValue identity, UniffiRustCallStatus callStatus);

    public final native RustBuffer.ByValue uniffi_livekit_uniffi_fn_method_remoteparticipantregistrydelegate_remote_capabilities(long registry, RustBuffer.ByValue identity, UniffiRustCallStatus callStatus);

    public final native RustBuffer.ByValue uniffi_livekit_uniffi_fn_method_remoteparticipantregistrydelegate_remote_identities(long registry, UniffiRustCallStatus callStatus);

    public final native void uniffi_livekit_uniffi_fn_method_incomingdatastreammanagerdelegate_on_byte_stream_opened(long ptr, long callbackPtr, RustBuffer.ByValue requestBuffer, UniffiRustCallStatus callStatus);

    public final native void uniffi_livekit_uniffi_fn_method_incomingdatastreammanagerdelegate_on_text_stream_opened(long ptr, long callbackPtr, RustBuffer.ByValue requestBuffer, UniffiRustCallStatus callStatus);

    public final native void uniffi_livekit_uniffi_fn_method_incomingdatastreammanagerdelegate_on_stream_closed(long ptr, RustBuffer.ByValue localParticipantId, RustBuffer.ByValue details, UniffiRustCallStatus callStatus);

    public final native void uniffi_livekit_uniffi_fn_method_localdatatrackmanagerdelegate_on_signal_request(long ptr, RustBuffer.ByValue requestBuffer, UniffiRustCallStatus callStatus);

    public final native void uniffi_livekit_uniffi_fn_method_localdatatrackmanagerdelegate_on_packets_available(long ptr, RustBuffer.ByValue requestBuffer, UniffiRustCallStatus callStatus);

    /**
     * Unlike its neighbours, this call takes no UniffiRustCallStatus and returns a long.
     */
    public final native long uniffi_livekit_uniffi_fn_method_outgoingdatastreammanagerdelegate_on_packets_available(long ptr, RustBuffer.ByValue requestBuffer);

    /**
     * The init_callback_vtable functions hand the native side a structure of Java callbacks, and
     * the static initializer below calls each of them once.
     */
    public final native void uniffi_livekit_uniffi_fn_init_callback_vtable_incomingdatastreammanagerdelegate(UniffiVTableCallbackInterfaceIncomingDataStreamManagerDelegate vtable);

    public final native void uniffi_livekit_uniffi_fn_init_callback_vtable_localdatatrackmanagerdelegate(UniffiVTableCallbackInterfaceLocalDataTrackManagerDelegate vtable);

    public final native void uniffi_livekit_uniffi_fn_init_callback_vtable_outgoingdatastreammanagerdelegate(UniffiVTableCallbackInterfaceOutgoingDataStreamManagerDelegate vtable);

    public final native void uniffi_livekit_uniffi_fn_init_callback_vtable_remotedatatrackmanagerdelegate(UniffiVTableCallbackInterfaceRemoteDataTrackManagerDelegate vtable);

    public final native void uniffi_livekit_uniffi_fn_init_callback_vtable_remoteparticipantregistrydelegate(UniffiVTableCallbackInterfaceRemoteParticipantRegistryDelegate vtable);

    static {
        // The lazy wrapper is set up first, but the cleaner inside it is built only on first use.
        lazyBridge = LazyKt.lazy(CleanerFactorySupplier.INSTANCE);
        UniffiLib uniffiLib = new UniffiLib();
        INSTANCE = uniffiLib;
        LoadLockType loadLock = LoadLockType.INSTANCE;
        String libraryName;
        // A system property may override the native library name
        synchronized (LoadLockType.class) {
            // The lookup runs while holding the LoadLockType class monitor, which any other code
            // synchronizing on that class also uses.
            libraryName = System.getProperty("uniffi.component.livekit_uniffi.libraryOverride");
            if (libraryName == null) {
                libraryName = "livekit_uniffi";
            }
        }
        // The native methods stay unbound until this registration, so it must come before every
        // native call below. A library that cannot be found fails here and makes initialization of
        // UniffiLib fail.
        Native.register(UniffiLib.class, libraryName);
        // The vtables are registered before class initialization completes, so they are in place
        // by the time other code can use INSTANCE.
        INSTANCE.uniffi_livekit_uniffi_fn_init_callback_vtable_incomingdatastreammanagerdelegate(IncomingDataStreamManagerVTable.vtable);
        INSTANCE.uniffi_livekit_uniffi_fn_init_callback_vtable_localdatatrackmanagerdelegate(LocalDataTrackManagerVTable.vtable);
        UniffiLib uniffiLib2 = INSTANCE;
        UniffiVTableCallbackInterfaceOutgoingDataStreamManagerDelegate outgoingVTable = OutgoingDataStreamManagerVTable.vtable;
        uniffiLib2.uniffi_livekit_uniffi_fn_init_callback_vtable_outgoingdatastreammanagerdelegate(outgoingVTable);
        UniffiLib uniffiLib3 = INSTANCE;
        UniffiVTableCallbackInterfaceRemoteDataTrackManagerDelegate remoteTrackVTable = RemoteDataTrackManagerVTable.vtable;
        uniffiLib3.uniffi_livekit_uniffi_fn_init_callback_vtable_remotedatatrackmanagerdelegate(remoteTrackVTable);
        UniffiLib uniffiLib4 = INSTANCE;
        UniffiVTableCallbackInterfaceRemoteParticipantRegistryDelegate registryVTable = RemoteParticipantRegistryVTable.vtable;
        uniffiLib4.uniffi_livekit_uniffi_fn_init_callback_vtable_remoteparticipantregistrydelegate(registryVTable);
        // Touching these makes sure the dependent component libraries are loaded
        int commonIntegrity = IntegrityCheckingUniffiLib.INIT_MARKER;
        // Reading INSTANCE forces the common component's UniffiLib class to be initialized, if it
        // has not been already, before this initializer finishes.
        uniffi.livekit_common.UniffiLib commonLib = uniffi.livekit_common.UniffiLib.INSTANCE;
        int datatrackIntegrity = uniffi.livekit_datatrack.IntegrityCheckingUniffiLib.INIT_MARKER;
        // Does the same for the datatrack component. The local variables exist only to perform the
        // reads.
        uniffi.livekit_datatrack.UniffiLib datatrackLib = uniffi.livekit_datatrack.UniffiLib.INSTANCE;
    }
}
