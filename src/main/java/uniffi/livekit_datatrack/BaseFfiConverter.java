/*
 * Empty abstract base for converters; it only implements FfiConverterType.
 */
package uniffi.livekit_datatrack;

public abstract class BaseFfiConverter implements FfiConverterType {
}
