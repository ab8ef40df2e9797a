package io.livekit.uniffi;

public abstract class IncomingDataStreamManagerVTable {
    /**
     * The static field keeps this struct and its callback objects reachable for as long as the
     * class is loaded.
     */
    public static final UniffiVTableCallbackInterfaceIncomingDataStreamManagerDelegate.UniffiByValue vtable = new UniffiVTableCallbackInterfaceIncomingDataStreamManagerDelegate.UniffiByValue(uniffiCallbackInterfaceIncomingDataStreamManagerDelegate$uniffiFree.INSTANCE, uniffiCallbackInterfaceIncomingDataStreamManagerDelegate$uniffiClone.INSTANCE, uniffiCallbackInterfaceIncomingDataStreamManagerDelegate$onByteStreamOpened.INSTANCE, uniffiCallbackInterfaceIncomingDataStreamManagerDelegate$onTextStreamOpened.INSTANCE, uniffiCallbackInterfaceIncomingDataStreamManagerDelegate$onStreamClosed.INSTANCE);
}
