/*
 * Marker interface extending FfiConverter with no members; FfiConverters' helpers accept it.
 */
package uniffi.livekit_datatrack;

public interface FfiConverterType extends FfiConverter {
}
