/*
 * Mirrors a native table of three callbacks, free, clone and connect, that lets native code call
 * back into Java for the wsclient interface. UniffiLib hands such a table to native code when it
 * initialises.
 */
package uniffi.livekit_net;

import com.sun.jna.Structure;

@Structure.FieldOrder({"uniffiFree", "uniffiClone", "connect"})
public class UniffiVTableCallbackInterfaceWsClient extends Structure {
    public UniffiCallbackInterfaceFree uniffiFree;
    public UniffiCallbackInterfaceClone uniffiClone;
    public UniffiCallbackInterfaceWsClientMethod0 connect;

    // Every callback starts as null, so a table built this way gives native code null function
    // pointers until the fields are set, for example by uniffiSetValue.
    public UniffiVTableCallbackInterfaceWsClient() {
        this(null, null, null);
    }

    public final void uniffiSetValue$livekit_uniffi_android_release(UniffiVTableCallbackInterfaceWsClient other) {
        this.uniffiFree = other.uniffiFree;
        this.uniffiClone = other.uniffiClone;
        this.connect = other.connect;
    }

    public UniffiVTableCallbackInterfaceWsClient(UniffiCallbackInterfaceFree uniffiFree, UniffiCallbackInterfaceClone uniffiClone, UniffiCallbackInterfaceWsClientMethod0 connect) {
        this.uniffiFree = uniffiFree;
        this.uniffiClone = uniffiClone;
        this.connect = connect;
    }

    public static final class UniffiByValue extends UniffiVTableCallbackInterfaceWsClient implements Structure.ByValue {
        public UniffiByValue(UniffiCallbackInterfaceFree uniffiFree, UniffiCallbackInterfaceClone uniffiClone, UniffiCallbackInterfaceWsClientMethod0 connect) {
            super(uniffiFree, uniffiClone, connect);
        }

        public UniffiByValue() {
            this(null, null, null);
        }
    }
}
