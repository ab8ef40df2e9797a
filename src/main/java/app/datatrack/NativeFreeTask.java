/*
 * Runnable that releases one native object identified by handle, with type picking the native free
 * function. Types 0 to 3 free a byte stream reader, a remote data track, a remote data track
 * manager and a text stream reader through one native library. Type 4 frees a decryption provider
 * through the data-track library, and every other value frees a websocket connection through the
 * net library. In every branch a handle of 0 makes run return without any native call. Otherwise a
 * fresh call status is passed to the free function and checked afterwards with that library's
 * handler.
 */
package app.datatrack;

import io.livekit.uniffi.RustCallHelper;
import io.livekit.uniffi.UniffiLib;
import io.livekit.uniffi.UniffiNullRustCallStatusErrorHandler;
import io.livekit.uniffi.UniffiRustCallStatus;

public final class NativeFreeTask implements Runnable {
    public final int type;
    public final long handle;

    public NativeFreeTask(long handle, int type) {
        this.type = type;
        this.handle = handle;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                long readerHandle = this.handle;
                // A zero handle means there is no native reader to free.
                if (readerHandle != 0) {
                    UniffiNullRustCallStatusErrorHandler handler = UniffiNullRustCallStatusErrorHandler.INSTANCE;
                    // The native call fills this new status; checkCallStatus then inspects it with
                    // the handler, so a failed free is reported instead of ignored.
                    UniffiRustCallStatus status = new UniffiRustCallStatus();
                    UniffiLib.INSTANCE.uniffi_livekit_uniffi_fn_free_bytestreamreader(readerHandle, status);
                    RustCallHelper.checkCallStatus(handler, status);
                    return;
                }
                return;
            case 1:
                long trackHandle = this.handle;
                if (trackHandle != 0) {
                    UniffiNullRustCallStatusErrorHandler handler = UniffiNullRustCallStatusErrorHandler.INSTANCE;
                    UniffiRustCallStatus status = new UniffiRustCallStatus();
                    // Same pattern as type 0, but for a remote data track handle.
                    UniffiLib.INSTANCE.uniffi_livekit_uniffi_fn_free_remotedatatrack(trackHandle, status);
                    RustCallHelper.checkCallStatus(handler, status);
                    return;
                }
                return;
            case 2:
                long managerHandle = this.handle;
                if (managerHandle != 0) {
                    UniffiNullRustCallStatusErrorHandler handler = UniffiNullRustCallStatusErrorHandler.INSTANCE;
                    UniffiRustCallStatus status = new UniffiRustCallStatus();
                    // Same pattern, for the manager that owns remote data tracks.
                    UniffiLib.INSTANCE.uniffi_livekit_uniffi_fn_free_remotedatatrackmanager(managerHandle, status);
                    RustCallHelper.checkCallStatus(handler, status);
                    return;
                }
                return;
            case 3:
                long textReaderHandle = this.handle;
                if (textReaderHandle != 0) {
                    UniffiNullRustCallStatusErrorHandler handler = UniffiNullRustCallStatusErrorHandler.INSTANCE;
                    UniffiRustCallStatus status = new UniffiRustCallStatus();
                    // Same pattern as type 0, for a text stream reader.
                    UniffiLib.INSTANCE.uniffi_livekit_uniffi_fn_free_textstreamreader(textReaderHandle, status);
                    RustCallHelper.checkCallStatus(handler, status);
                    return;
                }
                return;
            case 4:
                long providerHandle = this.handle;
                if (providerHandle != 0) {
                    // The handler, status and library here come from the data-track bindings; the
                    // status must come from the same library as the free function that fills it.
                    uniffi.livekit_datatrack.UnexpectedCallErrorHandler handler = uniffi.livekit_datatrack.UnexpectedCallErrorHandler.INSTANCE;
                    uniffi.livekit_datatrack.UniffiRustCallStatus status = new uniffi.livekit_datatrack.UniffiRustCallStatus();
                    uniffi.livekit_datatrack.UniffiLib.INSTANCE.uniffi_livekit_datatrack_fn_free_decryptionprovider(providerHandle, status);
                    uniffi.livekit_datatrack.RustCallHelper.checkCallStatus(handler, status);
                    return;
                }
                return;
            default:
                // Every type other than 0 to 4, such as 5, reaches this branch.
                long connectionHandle = this.handle;
                if (connectionHandle != 0) {
                    // Uses the net bindings' own handler, status and checker, in the same order as
                    // the other branches.
                    uniffi.livekit_net.UnexpectedCallErrorHandler handler = uniffi.livekit_net.UnexpectedCallErrorHandler.INSTANCE;
                    uniffi.livekit_net.UniffiRustCallStatus status = new uniffi.livekit_net.UniffiRustCallStatus();
                    uniffi.livekit_net.UniffiLib.instance.uniffi_livekit_net_fn_free_wsconnection(connectionHandle, status);
                    uniffi.livekit_net.CallStatusChecker.checkCallStatus(handler, status);
                    return;
                }
                return;
        }
    }
}
