/*
 * Mutable holder for one connection handle; equality, hash and printing all follow the handle.
 */
package uniffi.livekit_net;

import kotlin.jvm.internal.Intrinsics;

/**
 * Result of a WebSocket connect: the connection.
 */
public final class ConnectionRecord {
    public ConnectionHandle handle;

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return (obj instanceof ConnectionRecord) && Intrinsics.areEqual(this.handle, ((ConnectionRecord) obj).handle);
    }

    public final int hashCode() {
        // This dereferences handle, so the handle must be set before the record is hashed.
        return this.handle.hashCode();
    }

    public final String toString() {
        return "ConnectionRecord(handle=" + this.handle + ")";
    }
}
