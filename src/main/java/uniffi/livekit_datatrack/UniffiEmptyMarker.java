/*
 * Declares an empty final class with no fields or methods.
 */
package uniffi.livekit_datatrack;

public final class UniffiEmptyMarker {}
