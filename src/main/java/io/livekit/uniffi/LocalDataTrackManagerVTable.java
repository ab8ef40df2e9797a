package io.livekit.uniffi;

public abstract class LocalDataTrackManagerVTable {
    /**
     * The static field keeps this struct and its callback objects reachable for as long as the
     * class is loaded.
     */
    public static final UniffiVTableCallbackInterfaceLocalDataTrackManagerDelegate.UniffiByValue vtable = new UniffiVTableCallbackInterfaceLocalDataTrackManagerDelegate.UniffiByValue(uniffiCallbackInterfaceLocalDataTrackManagerDelegate$uniffiFree.INSTANCE, uniffiCallbackInterfaceLocalDataTrackManagerDelegate$uniffiClone.INSTANCE, uniffiCallbackInterfaceLocalDataTrackManagerDelegate$onSignalRequest.INSTANCE, uniffiCallbackInterfaceLocalDataTrackManagerDelegate$onPacketsAvailable.INSTANCE);
}
