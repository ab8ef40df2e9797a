/*
 * Adds no members; converters implement it to carry the RustConverter methods.
 */
package io.livekit.uniffi;

public interface RustConverterSpec extends RustConverter {
}
