package uniffi.livekit_net;

public abstract class WsConnectionVTable {
    /**
     * The static field keeps this struct and its callback objects reachable for as long as the
     * class is loaded.
     */
    public static final UniffiVTableCallbackInterfaceWsConnection.UniffiByValue vtable = new UniffiVTableCallbackInterfaceWsConnection.UniffiByValue(uniffiCallbackInterfaceWsConnection$uniffiFree.INSTANCE, uniffiCallbackInterfaceWsConnection$uniffiClone.INSTANCE, uniffiCallbackInterfaceWsConnection$send.INSTANCE, uniffiCallbackInterfaceWsConnection$recv.INSTANCE, uniffiCallbackInterfaceWsConnection$closeConnection.INSTANCE);
}
