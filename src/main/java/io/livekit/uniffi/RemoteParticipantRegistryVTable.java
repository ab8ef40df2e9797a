/*
 * Holds one shared vtable structure filled with singleton callbacks for free, clone,
 * remoteClientProtocol, remoteCapabilities and remoteIdentities.
 */
package io.livekit.uniffi;

public abstract class RemoteParticipantRegistryVTable {
    /**
     * The arguments go in the structure's FieldOrder order, which fixes where each callback sits
     * in native memory.
     */
    public static final UniffiVTableCallbackInterfaceRemoteParticipantRegistryDelegate.UniffiByValue vtable = new UniffiVTableCallbackInterfaceRemoteParticipantRegistryDelegate.UniffiByValue(uniffiCallbackInterfaceRemoteParticipantRegistryDelegate$uniffiFree.INSTANCE, uniffiCallbackInterfaceRemoteParticipantRegistryDelegate$uniffiClone.INSTANCE, uniffiCallbackInterfaceRemoteParticipantRegistryDelegate$remoteClientProtocol.INSTANCE, uniffiCallbackInterfaceRemoteParticipantRegistryDelegate$remoteCapabilities.INSTANCE, uniffiCallbackInterfaceRemoteParticipantRegistryDelegate$remoteIdentities.INSTANCE);
}
