/*
 * Abstract AutoCloseable DataTrackHandle whose subclasses must expose a long handle.
 */
package io.livekit.uniffi;

import app.datatrack.DataTrackHandle;

public abstract class RustObjectHandle implements AutoCloseable, DataTrackHandle {
    public abstract long getHandle();
}
