/*
 * Bundles the free, clone and decrypt callback singletons into one by-value vtable for the
 * decryption provider callback interface, held as a static constant.
 */
package uniffi.livekit_datatrack;

public abstract class DecryptionProviderVTable {
    public static final UniffiVTableCallbackInterfaceDecryptionProvider.UniffiByValue vtable = new UniffiVTableCallbackInterfaceDecryptionProvider.UniffiByValue(
            uniffiCallbackInterfaceDecryptionProvider$uniffiFree.INSTANCE,
            uniffiCallbackInterfaceDecryptionProvider$uniffiClone.INSTANCE,
            uniffiCallbackInterfaceDecryptionProvider$decrypt.INSTANCE);
}
