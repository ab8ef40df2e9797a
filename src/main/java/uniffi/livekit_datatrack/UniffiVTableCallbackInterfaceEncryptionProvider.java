/*
 * JNA structure holding the three callbacks native code uses for an encryption provider: free,
 * clone and encrypt, in that order. UniffiLib's static block passes one table, held in a static
 * field, to the native init function when the library loads. The annotation's order must match the
 * native struct; reordering the fields would make native code call the wrong entry.
 */
package uniffi.livekit_datatrack;

import com.sun.jna.Structure;

import kotlin.jvm.internal.DefaultConstructorMarker;

@Structure.FieldOrder({"uniffiFree", "uniffiClone", "encrypt"})
public class UniffiVTableCallbackInterfaceEncryptionProvider extends Structure {
    public UniffiCallbackInterfaceFree uniffiFree;
    public UniffiCallbackInterfaceClone uniffiClone;
    // Entry native code calls to encrypt through the provider.
    public UniffiCallbackInterfaceEncryptionProviderMethod0 encrypt;

    public UniffiVTableCallbackInterfaceEncryptionProvider() {
        // Mask 7 sets all three bits, so every field starts null; for example, uniffiSetValue can
        // fill them later.
        this(null, null, null, 7, null);
    }

    public final void uniffiSetValue$livekit_uniffi_android_release(UniffiVTableCallbackInterfaceEncryptionProvider uniffiVTableCallbackInterfaceEncryptionProvider) {
        // Copies the three callback references, so both tables then point to the same callback
        // objects.
        this.uniffiFree = uniffiVTableCallbackInterfaceEncryptionProvider.uniffiFree;
        this.uniffiClone = uniffiVTableCallbackInterfaceEncryptionProvider.uniffiClone;
        this.encrypt = uniffiVTableCallbackInterfaceEncryptionProvider.encrypt;
    }

    // Each set bit in mask replaces the matching argument with null.
    public UniffiVTableCallbackInterfaceEncryptionProvider(UniffiCallbackInterfaceFree uniffiCallbackInterfaceFree, UniffiCallbackInterfaceClone uniffiCallbackInterfaceClone, UniffiCallbackInterfaceEncryptionProviderMethod0 uniffiCallbackInterfaceEncryptionProviderMethod0, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        // For example, mask 3 (bits 1 and 2) nulls the free and clone callbacks and keeps encrypt.
        this((mask & 1) != 0 ? null : uniffiCallbackInterfaceFree, (mask & 2) != 0 ? null : uniffiCallbackInterfaceClone, (mask & 4) != 0 ? null : uniffiCallbackInterfaceEncryptionProviderMethod0);
    }

    public UniffiVTableCallbackInterfaceEncryptionProvider(UniffiCallbackInterfaceFree uniffiCallbackInterfaceFree, UniffiCallbackInterfaceClone uniffiCallbackInterfaceClone, UniffiCallbackInterfaceEncryptionProviderMethod0 uniffiCallbackInterfaceEncryptionProviderMethod0) {
        this.uniffiFree = uniffiCallbackInterfaceFree;
        this.uniffiClone = uniffiCallbackInterfaceClone;
        this.encrypt = uniffiCallbackInterfaceEncryptionProviderMethod0;
    }

    // Structure.ByValue makes JNA pass the table as the struct itself rather than as a pointer to
    // it.
    public static final class UniffiByValue extends UniffiVTableCallbackInterfaceEncryptionProvider implements Structure.ByValue {
        public UniffiByValue() {
            this(null, null, null, 7, null);
        }

        public UniffiByValue(UniffiCallbackInterfaceFree uniffiCallbackInterfaceFree, UniffiCallbackInterfaceClone uniffiCallbackInterfaceClone, UniffiCallbackInterfaceEncryptionProviderMethod0 uniffiCallbackInterfaceEncryptionProviderMethod0, int mask, DefaultConstructorMarker defaultConstructorMarker) {
            this((mask & 1) != 0 ? null : uniffiCallbackInterfaceFree, (mask & 2) != 0 ? null : uniffiCallbackInterfaceClone, (mask & 4) != 0 ? null : uniffiCallbackInterfaceEncryptionProviderMethod0);
        }

        public UniffiByValue(UniffiCallbackInterfaceFree uniffiCallbackInterfaceFree, UniffiCallbackInterfaceClone uniffiCallbackInterfaceClone, UniffiCallbackInterfaceEncryptionProviderMethod0 uniffiCallbackInterfaceEncryptionProviderMethod0) {
            super(uniffiCallbackInterfaceFree, uniffiCallbackInterfaceClone, uniffiCallbackInterfaceEncryptionProviderMethod0);
        }
    }
}
