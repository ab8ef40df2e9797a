/*
 * Abstract base with no members; subclasses must still supply every RustConverter method.
 */
package io.livekit.uniffi;

public abstract class ConverterBase implements RustConverterSpec {
}
