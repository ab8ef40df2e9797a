package app.datatrack;

import io.livekit.uniffi.G_2;
import io.livekit.uniffi.UniffiLib;
import io.livekit.uniffi.UniffiRustCallStatus;

/**
 * Frees one native object by handle, and type picks which free function is called. It holds only
 * the raw handle, so it can act as a cleaning action without keeping its owner alive.
 */
public final class NativeFreeTask implements Runnable {
    public final int type;
    public final long handle;

    /**
     * Note the argument order: handle comes first, type second.
     */
    public NativeFreeTask(long handle, int type) {
        this.type = type;
        this.handle = handle;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                long readerHandle = this.handle;
                // A handle of 0 means there is nothing to free, so no native call is made. The
                // handle is never cleared here, so run must happen at most once per handle.
                if (readerHandle != 0) {
                    G_2 handler = G_2.a;
                    UniffiRustCallStatus status = new UniffiRustCallStatus();
                    // Each free fills a fresh status object, and the library's handler checks it
                    // right after. A native failure therefore surfaces from run.
                    UniffiLib.a.uniffi_livekit_uniffi_fn_free_bytestreamreader(readerHandle, status);
                    io.livekit.uniffi.w_2.a(handler, status);
                    return;
                }
                return;
            case 1:
                long trackHandle = this.handle;
                if (trackHandle != 0) {
                    G_2 handler = G_2.a;
                    UniffiRustCallStatus status = new UniffiRustCallStatus();
                    UniffiLib.a.uniffi_livekit_uniffi_fn_free_remotedatatrack(trackHandle, status);
                    io.livekit.uniffi.w_2.a(handler, status);
                    return;
                }
                return;
            case 2:
                long managerHandle = this.handle;
                if (managerHandle != 0) {
                    G_2 handler = G_2.a;
                    UniffiRustCallStatus status = new UniffiRustCallStatus();
                    UniffiLib.a.uniffi_livekit_uniffi_fn_free_remotedatatrackmanager(managerHandle, status);
                    io.livekit.uniffi.w_2.a(handler, status);
                    return;
                }
                return;
            case 3:
                long textReaderHandle = this.handle;
                if (textReaderHandle != 0) {
                    G_2 handler = G_2.a;
                    UniffiRustCallStatus status = new UniffiRustCallStatus();
                    UniffiLib.a.uniffi_livekit_uniffi_fn_free_textstreamreader(textReaderHandle, status);
                    io.livekit.uniffi.w_2.a(handler, status);
                    return;
                }
                return;
            // Types 4 and above use other bindings, each with its own status class and checker.
            // These status objects cannot be swapped between bindings.
            case 4:
                long providerHandle = this.handle;
                if (providerHandle != 0) {
                    uniffi.livekit_datatrack.p_2 handler = uniffi.livekit_datatrack.p_2.a;
                    uniffi.livekit_datatrack.UniffiRustCallStatus status = new uniffi.livekit_datatrack.UniffiRustCallStatus();
                    uniffi.livekit_datatrack.UniffiLib.a.uniffi_livekit_datatrack_fn_free_decryptionprovider(providerHandle, status);
                    uniffi.livekit_datatrack.n_2.b(handler, status);
                    return;
                }
                return;
            // Any type outside 0 to 4 frees a connection handle.
            default:
                long connectionHandle = this.handle;
                if (connectionHandle != 0) {
                    uniffi.livekit_net.v_2 handler = uniffi.livekit_net.v_2.a;
                    uniffi.livekit_net.UniffiRustCallStatus status = new uniffi.livekit_net.UniffiRustCallStatus();
                    uniffi.livekit_net.UniffiLib.a.uniffi_livekit_net_fn_free_wsconnection(connectionHandle, status);
                    uniffi.livekit_net.s_2.a(handler, status);
                    return;
                }
                return;
        }
    }
}
