/*
 * Bundles the free, clone and encrypt callback singletons into one by-value vtable for the
 * encryption provider callback interface, held as a static constant.
 */
package uniffi.livekit_datatrack;

public abstract class EncryptionProviderVTable {
    public static final UniffiVTableCallbackInterfaceEncryptionProvider.UniffiByValue vtable = new UniffiVTableCallbackInterfaceEncryptionProvider.UniffiByValue(
            uniffiCallbackInterfaceEncryptionProvider$uniffiFree.INSTANCE,
            uniffiCallbackInterfaceEncryptionProvider$uniffiClone.INSTANCE,
            uniffiCallbackInterfaceEncryptionProvider$encrypt.INSTANCE);
}
