package io.livekit.uniffi;

import app.datatrack.UniffiCallbackInterfaceIncomingDataStreamManagerDelegate;

/**
 * Hands a newly opened text stream to the delegate, with the sender identity decoded from its
 * buffer.
 */
public final class TextStreamOpenTask {
    public final UniffiCallbackInterfaceIncomingDataStreamManagerDelegate delegate;
    public final long reader;
    public final RustBuffer.ByValue identity;

    public TextStreamOpenTask(UniffiCallbackInterfaceIncomingDataStreamManagerDelegate delegate, long reader, RustBuffer.ByValue identity) {
        this.delegate = delegate;
        this.reader = reader;
        this.identity = identity;
    }

    public final void execute() {
        this.delegate.onTextStreamOpened(this.reader, StringConverter.readString(this.identity));
    }
}
