/*
 * Holds one shared vtable structure whose three slots are the free, clone and onPacketsAvailable
 * singletons, in the structure's field order.
 */
package io.livekit.uniffi;

public abstract class OutgoingDataStreamManagerVTable {
    public static final UniffiVTableCallbackInterfaceOutgoingDataStreamManagerDelegate.UniffiByValue vtable = new UniffiVTableCallbackInterfaceOutgoingDataStreamManagerDelegate.UniffiByValue(uniffiCallbackInterfaceOutgoingDataStreamManagerDelegate$uniffiFree.INSTANCE, uniffiCallbackInterfaceOutgoingDataStreamManagerDelegate$uniffiClone.INSTANCE, uniffiCallbackInterfaceOutgoingDataStreamManagerDelegate$onPacketsAvailable.INSTANCE);
}
