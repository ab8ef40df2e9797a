package app.datatrack;

import io.livekit.uniffi.NativeObjectHandle;

/**
 * Foreign side of the incoming data stream manager: native code calls these when a stream opens or
 * closes.
 */
public interface UniffiCallbackInterfaceIncomingDataStreamManagerDelegate {
    void onByteStreamOpened(NativeObjectHandle reader, String identity);

    void onTextStreamOpened(long reader, String identity);

    void onStreamClosed(String streamId, String identity);
}
