/*
 * Encodes an optional DataTrack as a presence byte: 0 alone for null, or 1 followed by an 8-byte
 * handle. On read it returns null or whatever CallbackHandleConverter.readHandle builds from that
 * handle.
 */
package io.livekit.uniffi;

import app.datatrack.LoadLockType;
import uniffi.livekit_datatrack.CallbackHandleConverter;
import uniffi.livekit_datatrack.NativeDataTrack;

import java.nio.ByteBuffer;

public final class NullableDataTrackConverter implements RustConverterSpec {
    public static final NullableDataTrackConverter INSTANCE = new NullableDataTrackConverter();

    @Override // io.livekit.uniffi.RustConverter
    public long allocationSize(Object value) {
        DataTrack dataTrack = (DataTrack) value;
        if (dataTrack == null) {
            // A null track needs only the presence byte.
            return 1L;
        }
        LoadLockType handleMap = CallbackHandleConverter.handles;
        // One presence byte plus an 8-byte handle.
        return 9L;
    }

    @Override // io.livekit.uniffi.RustConverter
    public void write(Object value, ByteBuffer buf) {
        DataTrack dataTrack = (DataTrack) value;
        if (dataTrack == null) {
            buf.put((byte) 0);
            return;
        }
        // After this byte the 8-byte handle follows, making 9 bytes in total to match
        // allocationSize.
        buf.put((byte) 1);
        LoadLockType handleMap = CallbackHandleConverter.handles;
        // Native objects pass a cloned handle; others are registered in the handle map.
        buf.putLong(dataTrack instanceof NativeDataTrack
                ? ((NativeDataTrack) dataTrack).cloneHandle()
                : CallbackHandleConverter.handles.insert(dataTrack));
    }

    @Override // io.livekit.uniffi.RustConverter
    public Object read(ByteBuffer buf) {
        // Any nonzero presence byte counts as present, not only 1.
        if (buf.get() == 0) {
            return null;
        }
        return CallbackHandleConverter.readHandle(buf);
    }

    @Override // io.livekit.uniffi.RustConverter
    public Object lift(RustBuffer.ByValue value) {
        // Through liftFromBuffer, the RustBuffer is freed, and lifting fails if bytes remain after
        // the handle.
        return (DataTrack) ConverterUtils.liftFromBuffer(this, value);
    }
}
