package uniffi.livekit_net;

public abstract class HttpClientVTable {
    /**
     * The static field keeps this struct and its callback objects reachable for as long as the
     * class is loaded.
     */
    public static final UniffiVTableCallbackInterfaceHttpClient.UniffiByValue vtable = new UniffiVTableCallbackInterfaceHttpClient.UniffiByValue(uniffiCallbackInterfaceHttpClient$uniffiFree.INSTANCE, uniffiCallbackInterfaceHttpClient$uniffiClone.INSTANCE, uniffiCallbackInterfaceHttpClient$request.INSTANCE);
}
