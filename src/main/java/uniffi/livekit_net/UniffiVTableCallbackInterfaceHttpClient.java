/*
 * Mirrors a native table of three callbacks, free, clone and request, that lets native code call
 * back into Java for the httpclient interface. When the struct is written to native memory, JNA
 * turns each callback field into a native function pointer.
 */
package uniffi.livekit_net;

import com.sun.jna.Structure;

/**
 * Native code reads the callbacks by position, so this order must match the native table.
 * Reordering the fields would make native code call the wrong function.
 */
@Structure.FieldOrder({"uniffiFree", "uniffiClone", "request"})
public class UniffiVTableCallbackInterfaceHttpClient extends Structure {
    public UniffiCallbackInterfaceFree uniffiFree;
    public UniffiCallbackInterfaceClone uniffiClone;
    public UniffiCallbackInterfaceHttpClientMethod0 request;

    public UniffiVTableCallbackInterfaceHttpClient() {
        this(null, null, null);
    }

    public final void uniffiSetValue$livekit_uniffi_android_release(UniffiVTableCallbackInterfaceHttpClient other) {
        this.uniffiFree = other.uniffiFree;
        this.uniffiClone = other.uniffiClone;
        this.request = other.request;
    }

    public UniffiVTableCallbackInterfaceHttpClient(UniffiCallbackInterfaceFree uniffiFree, UniffiCallbackInterfaceClone uniffiClone, UniffiCallbackInterfaceHttpClientMethod0 request) {
        this.uniffiFree = uniffiFree;
        this.uniffiClone = uniffiClone;
        this.request = request;
    }

    public static final class UniffiByValue extends UniffiVTableCallbackInterfaceHttpClient implements Structure.ByValue {
        public UniffiByValue(UniffiCallbackInterfaceFree uniffiFree, UniffiCallbackInterfaceClone uniffiClone, UniffiCallbackInterfaceHttpClientMethod0 request) {
            super(uniffiFree, uniffiClone, request);
        }

        public UniffiByValue() {
            this(null, null, null);
        }
    }
}
