package uniffi.livekit_net;

import app.datatrack.LoadLockType;
import java.nio.ByteBuffer;

public abstract class HandleConverterBase implements FfiConverter {
    public static final LoadLockType HANDLE_MAP = new LoadLockType(2);

    /**
     * Reverse of WrapperRecordConverter.write; consumes exactly 8 bytes.
     */
    public static ConnectionHandle readHandle(ByteBuffer buffer) {
        long j = buffer.getLong();
        // Low bit clear: wrap the raw handle; otherwise look it up in the handle map.
        return (j & 1) == 0 ? new WsConnectionHandle(j) : (ConnectionHandle) HANDLE_MAP.get(j);
    }
}
