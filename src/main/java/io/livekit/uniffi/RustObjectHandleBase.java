/*
 * Abstract AutoCloseable DataTrackHandleSource whose subclasses must expose a long handle.
 */
package io.livekit.uniffi;

import app.datatrack.DataTrackHandleSource;

public abstract class RustObjectHandleBase implements AutoCloseable, DataTrackHandleSource {
    public abstract long getHandle();
}
