package uniffi.livekit_net;

/**
 * Converters whose values travel inside a RustBuffer; the FfiConverterHelper helpers accept this
 * type.
 */
public interface FfiConverterRustBuffer extends FfiConverter {
}
