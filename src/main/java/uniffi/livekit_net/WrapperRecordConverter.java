/*
 * Converts a ConnectionRecord, whose only serialized content is its connection handle, to and from
 * one 8-byte long. Reading resolves the long through HandleConverterBase.readHandle; writing turns
 * the handle back into a long, either from a WsConnectionHandle directly or by registering it in
 * the shared HANDLE_MAP.
 */
package uniffi.livekit_net;

import app.datatrack.LoadLockType;
import java.nio.ByteBuffer;
import kotlin.jvm.internal.Intrinsics;

public final class WrapperRecordConverter implements FfiConverterRustBuffer {
    public static final WrapperRecordConverter INSTANCE = new WrapperRecordConverter();

    @Override // uniffi.livekit_net.FfiConverter
    public final Object lift(RustBuffer.ByValue value) {
        return (ConnectionRecord) FfiConverterHelper.liftFromRustBuffer(this, value);
    }

    @Override // uniffi.livekit_net.FfiConverter
    public final Object read(ByteBuffer buf) {
        ConnectionHandle readHandle = HandleConverterBase.readHandle(buf);
        ConnectionRecord connectionRecord = new ConnectionRecord();
        connectionRecord.handle = readHandle;
        return connectionRecord;
    }

    @Override // uniffi.livekit_net.FfiConverter
    public final long allocationSize(Object obj) {
        Intrinsics.checkNotNullParameter((ConnectionRecord) obj, "value");
        LoadLockType loadLockType = HandleConverterBase.HANDLE_MAP;
        // Every record is exactly one long, whatever its handle.
        return 8L;
    }

    @Override // uniffi.livekit_net.FfiConverter
    public final void write(Object obj, ByteBuffer buf) {
        ConnectionRecord value = (ConnectionRecord) obj;
        Intrinsics.checkNotNullParameter(value, "value");
        LoadLockType loadLockType = HandleConverterBase.HANDLE_MAP;
        ConnectionHandle connectionHandle = value.handle;
        // A WsConnectionHandle writes its cloneHandle() value; any other handle is inserted into
        // HANDLE_MAP and the returned key is written, which readHandle later looks up.
        buf.putLong((connectionHandle instanceof WsConnectionHandle ? Long.valueOf(((WsConnectionHandle) connectionHandle).cloneHandle()) : Long.valueOf(HandleConverterBase.HANDLE_MAP.insert(connectionHandle))).longValue());
    }
}
