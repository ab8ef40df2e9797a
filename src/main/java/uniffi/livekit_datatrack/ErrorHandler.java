/*
 * Turns a native error buffer into the object that the call-status check throws.
 */
package uniffi.livekit_datatrack;

public interface ErrorHandler {
    Object handleError(RustBuffer.ByValue byValue);
}
