/*
 * Abstract base that is both AutoCloseable and a DataTrackResource, adding no members.
 */
package io.livekit.uniffi;

import app.datatrack.DataTrackResource;

public abstract class RustObjectBase implements AutoCloseable, DataTrackResource {
}
