package uniffi.livekit_datatrack;

import com.sun.jna.Callback;

public interface UniffiCallbackInterfaceEncryptionProviderMethod0 extends Callback {
    /**
     * The plain payload arrives as a livekit_common buffer; the encrypted payload goes back through
     * uniffiOutReturn.
     */
    void callback(long handle, uniffi.livekit_common.RustBuffer.ByValue payload, RustBuffer uniffiOutReturn, UniffiRustCallStatus uniffiCallStatus) throws InternalException;
}
