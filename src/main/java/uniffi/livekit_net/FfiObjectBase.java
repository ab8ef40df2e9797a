package uniffi.livekit_net;


// Common base for closeable objects that are backed by the native library.
public abstract class FfiObjectBase implements AutoCloseable, UniffiObject {
}
