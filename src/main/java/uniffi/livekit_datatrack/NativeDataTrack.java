package uniffi.livekit_datatrack;

/**
 * A data track backed by a native object; it is passed to native code as a cloned handle.
 */
public interface NativeDataTrack {
    long cloneHandle();
}
