/*
 * JNA structure holding the five native callback entry points for a WS connection callback
 * interface: free, clone, send, recv and closeConnection. The FieldOrder annotation fixes their
 * native layout, the mask-taking constructors supply Kotlin-style defaults, and UniffiByValue is
 * the variant JNA passes by value.
 */
package uniffi.livekit_net;

import com.sun.jna.Structure;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * JNA lays fields out in this listed order; each name must match a field, so renaming or
 * reordering either side changes the native struct.
 */
@Structure.FieldOrder({"uniffiFree", "uniffiClone", "send", "recv", "closeConnection"})
public class UniffiVTableCallbackInterfaceWsConnection extends Structure {
    // Every entry starts null until a vtable is supplied through a constructor or uniffiSetValue.
    public UniffiCallbackInterfaceFree uniffiFree = null;
    public UniffiCallbackInterfaceClone uniffiClone = null;
    public UniffiCallbackInterfaceWsConnectionMethod0 send = null;
    public UniffiCallbackInterfaceWsConnectionMethod1 recv = null;
    public UniffiCallbackInterfaceWsConnectionMethod2 closeConnection = null;

    public UniffiVTableCallbackInterfaceWsConnection() {
        // Mask 31 is binary 11111, so all five fields default to null.
        this(null, null, null, null, null, 31, null);
    }

    public UniffiVTableCallbackInterfaceWsConnection(UniffiCallbackInterfaceFree uniffiCallbackInterfaceFree, UniffiCallbackInterfaceClone uniffiCallbackInterfaceClone, UniffiCallbackInterfaceWsConnectionMethod0 uniffiCallbackInterfaceWsConnectionMethod0, UniffiCallbackInterfaceWsConnectionMethod1 uniffiCallbackInterfaceWsConnectionMethod1, UniffiCallbackInterfaceWsConnectionMethod2 uniffiCallbackInterfaceWsConnectionMethod2, int i, DefaultConstructorMarker defaultArgsMarker) {
        // Each set mask bit replaces its argument with null: 1 free, 2 clone, 4 send, 8 recv, 16
        // closeConnection. Mask 6 nulls clone and send and keeps the other three.
        this((i & 1) != 0 ? null : uniffiCallbackInterfaceFree, (i & 2) != 0 ? null : uniffiCallbackInterfaceClone, (i & 4) != 0 ? null : uniffiCallbackInterfaceWsConnectionMethod0, (i & 8) != 0 ? null : uniffiCallbackInterfaceWsConnectionMethod1, (i & 16) != 0 ? null : uniffiCallbackInterfaceWsConnectionMethod2);
    }

    // Copies all five references from other onto this instance's Java fields; it does not itself
    // write them to native memory.
    public final void uniffiSetValue$livekit_uniffi_android_release(UniffiVTableCallbackInterfaceWsConnection other) {
        Intrinsics.checkNotNullParameter(other, "other");
        this.uniffiFree = other.uniffiFree;
        this.uniffiClone = other.uniffiClone;
        this.send = other.send;
        this.recv = other.recv;
        this.closeConnection = other.closeConnection;
    }

    public UniffiVTableCallbackInterfaceWsConnection(UniffiCallbackInterfaceFree uniffiCallbackInterfaceFree, UniffiCallbackInterfaceClone uniffiCallbackInterfaceClone, UniffiCallbackInterfaceWsConnectionMethod0 uniffiCallbackInterfaceWsConnectionMethod0, UniffiCallbackInterfaceWsConnectionMethod1 uniffiCallbackInterfaceWsConnectionMethod1, UniffiCallbackInterfaceWsConnectionMethod2 uniffiCallbackInterfaceWsConnectionMethod2) {
        this.uniffiFree = uniffiCallbackInterfaceFree;
        this.uniffiClone = uniffiCallbackInterfaceClone;
        this.send = uniffiCallbackInterfaceWsConnectionMethod0;
        this.recv = uniffiCallbackInterfaceWsConnectionMethod1;
        this.closeConnection = uniffiCallbackInterfaceWsConnectionMethod2;
    }

    // Structure.ByValue marks this subclass so JNA passes the struct itself rather than a pointer;
    // its constructors mirror the outer ones, including the all-null default.
    public static final class UniffiByValue extends UniffiVTableCallbackInterfaceWsConnection implements Structure.ByValue {
        public UniffiByValue(UniffiCallbackInterfaceFree uniffiCallbackInterfaceFree, UniffiCallbackInterfaceClone uniffiCallbackInterfaceClone, UniffiCallbackInterfaceWsConnectionMethod0 uniffiCallbackInterfaceWsConnectionMethod0, UniffiCallbackInterfaceWsConnectionMethod1 uniffiCallbackInterfaceWsConnectionMethod1, UniffiCallbackInterfaceWsConnectionMethod2 uniffiCallbackInterfaceWsConnectionMethod2, int i, DefaultConstructorMarker defaultArgsMarker) {
            this((i & 1) != 0 ? null : uniffiCallbackInterfaceFree, (i & 2) != 0 ? null : uniffiCallbackInterfaceClone, (i & 4) != 0 ? null : uniffiCallbackInterfaceWsConnectionMethod0, (i & 8) != 0 ? null : uniffiCallbackInterfaceWsConnectionMethod1, (i & 16) != 0 ? null : uniffiCallbackInterfaceWsConnectionMethod2);
        }

        public UniffiByValue() {
            this(null, null, null, null, null, 31, null);
        }

        /**
         * Passes all five entries to the outer constructor in FieldOrder sequence.
         */
        public UniffiByValue(UniffiCallbackInterfaceFree uniffiCallbackInterfaceFree, UniffiCallbackInterfaceClone uniffiCallbackInterfaceClone, UniffiCallbackInterfaceWsConnectionMethod0 uniffiCallbackInterfaceWsConnectionMethod0, UniffiCallbackInterfaceWsConnectionMethod1 uniffiCallbackInterfaceWsConnectionMethod1, UniffiCallbackInterfaceWsConnectionMethod2 uniffiCallbackInterfaceWsConnectionMethod2) {
            super(uniffiCallbackInterfaceFree, uniffiCallbackInterfaceClone, uniffiCallbackInterfaceWsConnectionMethod0, uniffiCallbackInterfaceWsConnectionMethod1, uniffiCallbackInterfaceWsConnectionMethod2);
        }
    }
}
