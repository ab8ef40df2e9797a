/*
 * A JNA structure with five callback slots (free, clone, remoteClientProtocol, remoteCapabilities
 * and remoteIdentities) in the order set by FieldOrder. UniffiByValue is the by-value subtype that
 * RemoteParticipantRegistryVTable builds once as a shared static. Every constructor ends in the
 * five-argument form, and the int-mask overloads follow the Kotlin default-argument convention,
 * turning each set bit into a null slot. uniffiSetValue replaces all five slots with those of
 * another instance.
 */
package io.livekit.uniffi;


import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * JNA takes field layout from this list, not from declaration order, so every public field must
 * appear here by its exact name, and changing the order moves where each callback sits in native
 * memory.
 */
@com.sun.jna.Structure.FieldOrder({"uniffiFree", "uniffiClone", "remoteClientProtocol", "remoteCapabilities", "remoteIdentities"})
public class UniffiVTableCallbackInterfaceRemoteParticipantRegistryDelegate extends com.sun.jna.Structure {
    // Slots can be null after the no-arg constructor or a nonzero mask.
    public io.livekit.uniffi.UniffiCallbackInterfaceFree uniffiFree;
    public io.livekit.uniffi.UniffiCallbackInterfaceClone uniffiClone;
    public io.livekit.uniffi.UniffiCallbackInterfaceRemoteParticipantRegistryDelegateMethod0 remoteClientProtocol;
    public io.livekit.uniffi.UniffiCallbackInterfaceRemoteParticipantRegistryDelegateMethod1 remoteCapabilities;
    public io.livekit.uniffi.UniffiCallbackInterfaceRemoteParticipantRegistryDelegateMethod2 remoteIdentities;

    // Structure.ByValue tells JNA to copy the whole structure inline wherever it is used as a
    // value instead of passing a pointer to it.
    public static final class UniffiByValue extends UniffiVTableCallbackInterfaceRemoteParticipantRegistryDelegate implements com.sun.jna.Structure.ByValue {

        public UniffiByValue() {
            // Mask 31 sets all five low bits, so every slot ends up null.
            this(null, null, null, null, null, 31, null);
        }

        public UniffiByValue(io.livekit.uniffi.UniffiCallbackInterfaceFree uniffiCallbackInterfaceFree, io.livekit.uniffi.UniffiCallbackInterfaceClone uniffiCallbackInterfaceClone, io.livekit.uniffi.UniffiCallbackInterfaceRemoteParticipantRegistryDelegateMethod0 uniffiCallbackInterfaceRemoteParticipantRegistryDelegateMethod0, io.livekit.uniffi.UniffiCallbackInterfaceRemoteParticipantRegistryDelegateMethod1 uniffiCallbackInterfaceRemoteParticipantRegistryDelegateMethod1, io.livekit.uniffi.UniffiCallbackInterfaceRemoteParticipantRegistryDelegateMethod2 uniffiCallbackInterfaceRemoteParticipantRegistryDelegateMethod2, int i10, DefaultConstructorMarker defaultArgsMarker) {
            // Bit 1 nulls free, 2 nulls clone, 4 nulls remoteClientProtocol, 8 nulls
            // remoteCapabilities and 0x10 nulls remoteIdentities, so mask 4 drops only the
            // remoteClientProtocol argument.
            this((i10 & 1) != 0 ? null : uniffiCallbackInterfaceFree, (i10 & 2) != 0 ? null : uniffiCallbackInterfaceClone, (i10 & 4) != 0 ? null : uniffiCallbackInterfaceRemoteParticipantRegistryDelegateMethod0, (i10 & 8) != 0 ? null : uniffiCallbackInterfaceRemoteParticipantRegistryDelegateMethod1, (i10 & 0x10) != 0 ? null : uniffiCallbackInterfaceRemoteParticipantRegistryDelegateMethod2);
        }

        public UniffiByValue(io.livekit.uniffi.UniffiCallbackInterfaceFree uniffiCallbackInterfaceFree, io.livekit.uniffi.UniffiCallbackInterfaceClone uniffiCallbackInterfaceClone, io.livekit.uniffi.UniffiCallbackInterfaceRemoteParticipantRegistryDelegateMethod0 uniffiCallbackInterfaceRemoteParticipantRegistryDelegateMethod0, io.livekit.uniffi.UniffiCallbackInterfaceRemoteParticipantRegistryDelegateMethod1 uniffiCallbackInterfaceRemoteParticipantRegistryDelegateMethod1, io.livekit.uniffi.UniffiCallbackInterfaceRemoteParticipantRegistryDelegateMethod2 uniffiCallbackInterfaceRemoteParticipantRegistryDelegateMethod2) {
            // Forwards to the parent's five-argument constructor, which stores the fields.
            super(uniffiCallbackInterfaceFree, uniffiCallbackInterfaceClone, uniffiCallbackInterfaceRemoteParticipantRegistryDelegateMethod0, uniffiCallbackInterfaceRemoteParticipantRegistryDelegateMethod1, uniffiCallbackInterfaceRemoteParticipantRegistryDelegateMethod2);
        }
    }

    public UniffiVTableCallbackInterfaceRemoteParticipantRegistryDelegate(io.livekit.uniffi.UniffiCallbackInterfaceFree uniffiCallbackInterfaceFree, io.livekit.uniffi.UniffiCallbackInterfaceClone uniffiCallbackInterfaceClone, io.livekit.uniffi.UniffiCallbackInterfaceRemoteParticipantRegistryDelegateMethod0 uniffiCallbackInterfaceRemoteParticipantRegistryDelegateMethod0, io.livekit.uniffi.UniffiCallbackInterfaceRemoteParticipantRegistryDelegateMethod1 uniffiCallbackInterfaceRemoteParticipantRegistryDelegateMethod1, io.livekit.uniffi.UniffiCallbackInterfaceRemoteParticipantRegistryDelegateMethod2 uniffiCallbackInterfaceRemoteParticipantRegistryDelegateMethod2, int i10, DefaultConstructorMarker defaultArgsMarker) {
        // Uses the same bit-to-slot mapping as the nested overload; a zero mask keeps every
        // argument as given.
        this((i10 & 1) != 0 ? null : uniffiCallbackInterfaceFree, (i10 & 2) != 0 ? null : uniffiCallbackInterfaceClone, (i10 & 4) != 0 ? null : uniffiCallbackInterfaceRemoteParticipantRegistryDelegateMethod0, (i10 & 8) != 0 ? null : uniffiCallbackInterfaceRemoteParticipantRegistryDelegateMethod1, (i10 & 0x10) != 0 ? null : uniffiCallbackInterfaceRemoteParticipantRegistryDelegateMethod2);
    }

    public final void uniffiSetValue$livekit_uniffi_android_release(UniffiVTableCallbackInterfaceRemoteParticipantRegistryDelegate uniffiVTableCallbackInterfaceRemoteParticipantRegistryDelegate) {
        // A null source throws before any slot is overwritten, so no partial copy is left on that
        // path.
        Intrinsics.checkNotNullParameter(uniffiVTableCallbackInterfaceRemoteParticipantRegistryDelegate, "other");
        // Only references are copied; JNA writes them into native memory when the structure is
        // next written.
        this.uniffiFree = uniffiVTableCallbackInterfaceRemoteParticipantRegistryDelegate.uniffiFree;
        this.uniffiClone = uniffiVTableCallbackInterfaceRemoteParticipantRegistryDelegate.uniffiClone;
        this.remoteClientProtocol = uniffiVTableCallbackInterfaceRemoteParticipantRegistryDelegate.remoteClientProtocol;
        this.remoteCapabilities = uniffiVTableCallbackInterfaceRemoteParticipantRegistryDelegate.remoteCapabilities;
        this.remoteIdentities = uniffiVTableCallbackInterfaceRemoteParticipantRegistryDelegate.remoteIdentities;
    }

    public UniffiVTableCallbackInterfaceRemoteParticipantRegistryDelegate() {
        // Yields an all-null vtable, matching the nested UniffiByValue no-arg constructor.
        this(null, null, null, null, null, 31, null);
    }

    public UniffiVTableCallbackInterfaceRemoteParticipantRegistryDelegate(io.livekit.uniffi.UniffiCallbackInterfaceFree uniffiCallbackInterfaceFree, io.livekit.uniffi.UniffiCallbackInterfaceClone uniffiCallbackInterfaceClone, io.livekit.uniffi.UniffiCallbackInterfaceRemoteParticipantRegistryDelegateMethod0 uniffiCallbackInterfaceRemoteParticipantRegistryDelegateMethod0, io.livekit.uniffi.UniffiCallbackInterfaceRemoteParticipantRegistryDelegateMethod1 uniffiCallbackInterfaceRemoteParticipantRegistryDelegateMethod1, io.livekit.uniffi.UniffiCallbackInterfaceRemoteParticipantRegistryDelegateMethod2 uniffiCallbackInterfaceRemoteParticipantRegistryDelegateMethod2) {
        // Assigns fields directly with no checks; any slot may be null.
        this.uniffiFree = uniffiCallbackInterfaceFree;
        this.uniffiClone = uniffiCallbackInterfaceClone;
        this.remoteClientProtocol = uniffiCallbackInterfaceRemoteParticipantRegistryDelegateMethod0;
        this.remoteCapabilities = uniffiCallbackInterfaceRemoteParticipantRegistryDelegateMethod1;
        this.remoteIdentities = uniffiCallbackInterfaceRemoteParticipantRegistryDelegateMethod2;
    }
}
