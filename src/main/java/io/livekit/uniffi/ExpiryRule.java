/*
 * Passes one stream-closed notification on to the delegate, with the stream id first and the
 * sender identity second, after reading both buffers into strings.
 */
package io.livekit.uniffi;

import app.datatrack.UniffiCallbackInterfaceIncomingDataStreamManagerDelegate;

/**
 * Tells the delegate that a stream has closed. Both buffers are decoded as UTF-8 strings.
 */
public final class ExpiryRule {
    public final UniffiCallbackInterfaceIncomingDataStreamManagerDelegate delegate;
    public final RustBuffer.ByValue streamId;
    public final RustBuffer.ByValue identity;

    public ExpiryRule(UniffiCallbackInterfaceIncomingDataStreamManagerDelegate delegate, RustBuffer.ByValue streamId, RustBuffer.ByValue identity) {
        this.delegate = delegate;
        this.streamId = streamId;
        this.identity = identity;
    }

    /**
     * Returns nothing; anything that onStreamClosed or the string reads throw passes up to the
     * caller unchanged.
     */
    public final void execute() {
        // The stream id buffer is read before the identity buffer.
        String streamIdValue = StringConverter.readString(this.streamId);
        this.delegate.onStreamClosed(streamIdValue, StringConverter.readString(this.identity));
    }
}
