/*
 * Holds one shared vtable structure filled with singleton callbacks for free, clone,
 * onSignalRequest, onTrackPublished and onTrackUnpublished.
 */
package io.livekit.uniffi;

public abstract class RemoteDataTrackManagerVTable {
    /**
     * The argument order must follow the structure's FieldOrder, which sets the native layout JNA
     * uses.
     */
    public static final UniffiVTableCallbackInterfaceRemoteDataTrackManagerDelegate.UniffiByValue vtable = new UniffiVTableCallbackInterfaceRemoteDataTrackManagerDelegate.UniffiByValue(uniffiCallbackInterfaceRemoteDataTrackManagerDelegate$uniffiFree.INSTANCE, uniffiCallbackInterfaceRemoteDataTrackManagerDelegate$uniffiClone.INSTANCE, uniffiCallbackInterfaceRemoteDataTrackManagerDelegate$onSignalRequest.INSTANCE, uniffiCallbackInterfaceRemoteDataTrackManagerDelegate$onTrackPublished.INSTANCE, uniffiCallbackInterfaceRemoteDataTrackManagerDelegate$onTrackUnpublished.INSTANCE);
}
