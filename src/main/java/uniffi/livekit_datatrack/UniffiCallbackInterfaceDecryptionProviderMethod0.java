package uniffi.livekit_datatrack;

import com.sun.jna.Callback;

public interface UniffiCallbackInterfaceDecryptionProviderMethod0 extends Callback {
    /**
     * The decrypted bytes go back through uniffiOutReturn, which is a livekit_common buffer.
     */
    void callback(long handle, RustBuffer.ByValue payload, RustBuffer.ByValue senderIdentity, uniffi.livekit_common.RustBuffer uniffiOutReturn, UniffiRustCallStatus uniffiCallStatus) throws InternalException;
}
