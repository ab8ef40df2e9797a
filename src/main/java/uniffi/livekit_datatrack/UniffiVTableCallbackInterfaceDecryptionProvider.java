/*
 * JNA structure holding the three callbacks native code uses for a decryption provider: free,
 * clone and decrypt, in that order. UniffiLib's static block passes one table, held in a static
 * field, to the native init function when the library loads. The annotation's order must match the
 * native struct; reordering the fields would make native code call the wrong entry.
 */
package uniffi.livekit_datatrack;

import com.sun.jna.Structure;

import kotlin.jvm.internal.DefaultConstructorMarker;

@Structure.FieldOrder({"uniffiFree", "uniffiClone", "decrypt"})
public class UniffiVTableCallbackInterfaceDecryptionProvider extends Structure {
    public UniffiCallbackInterfaceFree uniffiFree;
    public UniffiCallbackInterfaceClone uniffiClone;
    // Entry native code calls to decrypt through the provider.
    public UniffiCallbackInterfaceDecryptionProviderMethod0 decrypt;

    public UniffiVTableCallbackInterfaceDecryptionProvider() {
        // Mask 7 sets all three bits, so every field starts null; for example, uniffiSetValue can
        // fill them later.
        this(null, null, null, 7, null);
    }

    public final void uniffiSetValue$livekit_uniffi_android_release(UniffiVTableCallbackInterfaceDecryptionProvider uniffiVTableCallbackInterfaceDecryptionProvider) {
        // Copies the three callback references, so both tables then point to the same callback
        // objects.
        this.uniffiFree = uniffiVTableCallbackInterfaceDecryptionProvider.uniffiFree;
        this.uniffiClone = uniffiVTableCallbackInterfaceDecryptionProvider.uniffiClone;
        this.decrypt = uniffiVTableCallbackInterfaceDecryptionProvider.decrypt;
    }

    // Each set bit in mask replaces the matching argument with null.
    public UniffiVTableCallbackInterfaceDecryptionProvider(UniffiCallbackInterfaceFree uniffiCallbackInterfaceFree, UniffiCallbackInterfaceClone uniffiCallbackInterfaceClone, UniffiCallbackInterfaceDecryptionProviderMethod0 uniffiCallbackInterfaceDecryptionProviderMethod0, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        // For example, mask 5 (bits 1 and 4) nulls the free and decrypt callbacks and keeps clone.
        this((mask & 1) != 0 ? null : uniffiCallbackInterfaceFree, (mask & 2) != 0 ? null : uniffiCallbackInterfaceClone, (mask & 4) != 0 ? null : uniffiCallbackInterfaceDecryptionProviderMethod0);
    }

    public UniffiVTableCallbackInterfaceDecryptionProvider(UniffiCallbackInterfaceFree uniffiCallbackInterfaceFree, UniffiCallbackInterfaceClone uniffiCallbackInterfaceClone, UniffiCallbackInterfaceDecryptionProviderMethod0 uniffiCallbackInterfaceDecryptionProviderMethod0) {
        this.uniffiFree = uniffiCallbackInterfaceFree;
        this.uniffiClone = uniffiCallbackInterfaceClone;
        this.decrypt = uniffiCallbackInterfaceDecryptionProviderMethod0;
    }

    // Structure.ByValue makes JNA pass the table as the struct itself rather than as a pointer to
    // it.
    public static final class UniffiByValue extends UniffiVTableCallbackInterfaceDecryptionProvider implements Structure.ByValue {
        public UniffiByValue() {
            this(null, null, null, 7, null);
        }

        public UniffiByValue(UniffiCallbackInterfaceFree uniffiCallbackInterfaceFree, UniffiCallbackInterfaceClone uniffiCallbackInterfaceClone, UniffiCallbackInterfaceDecryptionProviderMethod0 uniffiCallbackInterfaceDecryptionProviderMethod0, int mask, DefaultConstructorMarker defaultConstructorMarker) {
            this((mask & 1) != 0 ? null : uniffiCallbackInterfaceFree, (mask & 2) != 0 ? null : uniffiCallbackInterfaceClone, (mask & 4) != 0 ? null : uniffiCallbackInterfaceDecryptionProviderMethod0);
        }

        public UniffiByValue(UniffiCallbackInterfaceFree uniffiCallbackInterfaceFree, UniffiCallbackInterfaceClone uniffiCallbackInterfaceClone, UniffiCallbackInterfaceDecryptionProviderMethod0 uniffiCallbackInterfaceDecryptionProviderMethod0) {
            super(uniffiCallbackInterfaceFree, uniffiCallbackInterfaceClone, uniffiCallbackInterfaceDecryptionProviderMethod0);
        }
    }
}
