package uniffi.livekit_net;

public abstract class WsClientVTable {
    /**
     * The static field keeps this struct and its callback objects reachable for as long as the
     * class is loaded.
     */
    public static final UniffiVTableCallbackInterfaceWsClient.UniffiByValue vtable = new UniffiVTableCallbackInterfaceWsClient.UniffiByValue(uniffiCallbackInterfaceWsClient$uniffiFree.INSTANCE, uniffiCallbackInterfaceWsClient$uniffiClone.INSTANCE, uniffiCallbackInterfaceWsClient$connect.INSTANCE);
}
