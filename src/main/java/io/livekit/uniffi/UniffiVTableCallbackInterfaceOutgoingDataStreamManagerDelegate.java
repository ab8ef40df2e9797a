/*
 * A JNA structure with three callback slots (free, clone and onPacketsAvailable) laid out in
 * FieldOrder order. UniffiByValue is the subtype passed by value, which
 * OutgoingDataStreamManagerVTable instantiates once. The int-mask constructors follow the Kotlin
 * default-argument form, and uniffiSetValue copies all three slots from another instance.
 */
package io.livekit.uniffi;


import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * JNA lays fields out by this list rather than by declaration order, so it must name each public
 * field exactly, and reordering it moves the slots in native memory.
 */
@com.sun.jna.Structure.FieldOrder({"uniffiFree", "uniffiClone", "onPacketsAvailable"})
public class UniffiVTableCallbackInterfaceOutgoingDataStreamManagerDelegate extends com.sun.jna.Structure {
    public io.livekit.uniffi.UniffiCallbackInterfaceFree uniffiFree;
    public io.livekit.uniffi.UniffiCallbackInterfaceClone uniffiClone;
    public io.livekit.uniffi.UniffiCallbackInterfaceOutgoingDataStreamManagerDelegateMethod0 onPacketsAvailable;

    // Structure.ByValue makes JNA copy the structure's contents inline instead of passing its
    // address.
    public static final class UniffiByValue extends UniffiVTableCallbackInterfaceOutgoingDataStreamManagerDelegate implements com.sun.jna.Structure.ByValue {

        public UniffiByValue() {
            // Mask 7 sets bits 1, 2 and 4, so every slot ends up null.
            this(null, null, null, 7, null);
        }

        public UniffiByValue(io.livekit.uniffi.UniffiCallbackInterfaceFree uniffiCallbackInterfaceFree, io.livekit.uniffi.UniffiCallbackInterfaceClone uniffiCallbackInterfaceClone, io.livekit.uniffi.UniffiCallbackInterfaceOutgoingDataStreamManagerDelegateMethod0 uniffiCallbackInterfaceOutgoingDataStreamManagerDelegateMethod0, int i10, DefaultConstructorMarker defaultArgsMarker) {
            // Each set bit forces its slot to null: 1 is free, 2 is clone and 4 is
            // onPacketsAvailable, so mask 5 keeps only the clone argument.
            this((i10 & 1) != 0 ? null : uniffiCallbackInterfaceFree, (i10 & 2) != 0 ? null : uniffiCallbackInterfaceClone, (i10 & 4) != 0 ? null : uniffiCallbackInterfaceOutgoingDataStreamManagerDelegateMethod0);
        }

        public UniffiByValue(io.livekit.uniffi.UniffiCallbackInterfaceFree uniffiCallbackInterfaceFree, io.livekit.uniffi.UniffiCallbackInterfaceClone uniffiCallbackInterfaceClone, io.livekit.uniffi.UniffiCallbackInterfaceOutgoingDataStreamManagerDelegateMethod0 uniffiCallbackInterfaceOutgoingDataStreamManagerDelegateMethod0) {
            // Hands the three values to the parent's three-argument constructor, which assigns
            // them.
            super(uniffiCallbackInterfaceFree, uniffiCallbackInterfaceClone, uniffiCallbackInterfaceOutgoingDataStreamManagerDelegateMethod0);
        }
    }

    public UniffiVTableCallbackInterfaceOutgoingDataStreamManagerDelegate(io.livekit.uniffi.UniffiCallbackInterfaceFree uniffiCallbackInterfaceFree, io.livekit.uniffi.UniffiCallbackInterfaceClone uniffiCallbackInterfaceClone, io.livekit.uniffi.UniffiCallbackInterfaceOutgoingDataStreamManagerDelegateMethod0 uniffiCallbackInterfaceOutgoingDataStreamManagerDelegateMethod0, int i10, DefaultConstructorMarker defaultArgsMarker) {
        // Uses the same mask rule as UniffiByValue; a zero mask keeps all three arguments.
        this((i10 & 1) != 0 ? null : uniffiCallbackInterfaceFree, (i10 & 2) != 0 ? null : uniffiCallbackInterfaceClone, (i10 & 4) != 0 ? null : uniffiCallbackInterfaceOutgoingDataStreamManagerDelegateMethod0);
    }

    public final void uniffiSetValue$livekit_uniffi_android_release(UniffiVTableCallbackInterfaceOutgoingDataStreamManagerDelegate uniffiVTableCallbackInterfaceOutgoingDataStreamManagerDelegate) {
        // A null source throws before any slot changes.
        Intrinsics.checkNotNullParameter(uniffiVTableCallbackInterfaceOutgoingDataStreamManagerDelegate, "other");
        // Only the Java fields change here; JNA copies them to native memory when the structure is
        // next written.
        this.uniffiFree = uniffiVTableCallbackInterfaceOutgoingDataStreamManagerDelegate.uniffiFree;
        this.uniffiClone = uniffiVTableCallbackInterfaceOutgoingDataStreamManagerDelegate.uniffiClone;
        this.onPacketsAvailable = uniffiVTableCallbackInterfaceOutgoingDataStreamManagerDelegate.onPacketsAvailable;
    }

    public UniffiVTableCallbackInterfaceOutgoingDataStreamManagerDelegate() {
        this(null, null, null, 7, null);
    }

    // Every other constructor ends here; it assigns the fields directly with no null checks, so
    // any slot may be null.
    public UniffiVTableCallbackInterfaceOutgoingDataStreamManagerDelegate(io.livekit.uniffi.UniffiCallbackInterfaceFree uniffiCallbackInterfaceFree, io.livekit.uniffi.UniffiCallbackInterfaceClone uniffiCallbackInterfaceClone, io.livekit.uniffi.UniffiCallbackInterfaceOutgoingDataStreamManagerDelegateMethod0 uniffiCallbackInterfaceOutgoingDataStreamManagerDelegateMethod0) {
        this.uniffiFree = uniffiCallbackInterfaceFree;
        this.uniffiClone = uniffiCallbackInterfaceClone;
        this.onPacketsAvailable = uniffiCallbackInterfaceOutgoingDataStreamManagerDelegateMethod0;
    }
}
