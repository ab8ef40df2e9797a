/*
 * A JNA structure with five callback slots (free, clone, onSignalRequest, onTrackPublished and
 * onTrackUnpublished) laid out in FieldOrder order. UniffiByValue is the by-value subtype that
 * RemoteDataTrackManagerVTable instantiates once. Every constructor funnels into the five-argument
 * one, and the int-mask overloads follow the Kotlin default-argument form, where a set bit
 * replaces its argument with null. uniffiSetValue overwrites all five slots from another instance.
 */
package io.livekit.uniffi;


import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * JNA lays fields out in this listed order, so the names must match the public fields exactly, and
 * reordering them changes which position each callback occupies in native memory.
 */
@com.sun.jna.Structure.FieldOrder({"uniffiFree", "uniffiClone", "onSignalRequest", "onTrackPublished", "onTrackUnpublished"})
public class UniffiVTableCallbackInterfaceRemoteDataTrackManagerDelegate extends com.sun.jna.Structure {
    // Slots can be null when the structure is built through a mask or the no-arg constructor.
    public io.livekit.uniffi.UniffiCallbackInterfaceFree uniffiFree;
    public io.livekit.uniffi.UniffiCallbackInterfaceClone uniffiClone;
    public io.livekit.uniffi.UniffiCallbackInterfaceRemoteDataTrackManagerDelegateMethod0 onSignalRequest;
    public io.livekit.uniffi.UniffiCallbackInterfaceRemoteDataTrackManagerDelegateMethod1 onTrackPublished;
    public io.livekit.uniffi.UniffiCallbackInterfaceRemoteDataTrackManagerDelegateMethod2 onTrackUnpublished;

    // Implementing Structure.ByValue makes JNA copy the structure's contents inline instead of
    // passing its address.
    public static final class UniffiByValue extends UniffiVTableCallbackInterfaceRemoteDataTrackManagerDelegate implements com.sun.jna.Structure.ByValue {

        public UniffiByValue() {
            // Mask 31 is binary 11111, one bit per slot, so all five slots end up null.
            this(null, null, null, null, null, 31, null);
        }

        public UniffiByValue(io.livekit.uniffi.UniffiCallbackInterfaceFree uniffiCallbackInterfaceFree, io.livekit.uniffi.UniffiCallbackInterfaceClone uniffiCallbackInterfaceClone, io.livekit.uniffi.UniffiCallbackInterfaceRemoteDataTrackManagerDelegateMethod0 uniffiCallbackInterfaceRemoteDataTrackManagerDelegateMethod0, io.livekit.uniffi.UniffiCallbackInterfaceRemoteDataTrackManagerDelegateMethod1 uniffiCallbackInterfaceRemoteDataTrackManagerDelegateMethod1, io.livekit.uniffi.UniffiCallbackInterfaceRemoteDataTrackManagerDelegateMethod2 uniffiCallbackInterfaceRemoteDataTrackManagerDelegateMethod2, int i10, DefaultConstructorMarker defaultArgsMarker) {
            // Bit 1 nulls free, 2 nulls clone, 4 nulls onSignalRequest, 8 nulls onTrackPublished
            // and 0x10 nulls onTrackUnpublished, so mask 24 (8 + 16) keeps only the first three
            // arguments.
            this((i10 & 1) != 0 ? null : uniffiCallbackInterfaceFree, (i10 & 2) != 0 ? null : uniffiCallbackInterfaceClone, (i10 & 4) != 0 ? null : uniffiCallbackInterfaceRemoteDataTrackManagerDelegateMethod0, (i10 & 8) != 0 ? null : uniffiCallbackInterfaceRemoteDataTrackManagerDelegateMethod1, (i10 & 0x10) != 0 ? null : uniffiCallbackInterfaceRemoteDataTrackManagerDelegateMethod2);
        }

        public UniffiByValue(io.livekit.uniffi.UniffiCallbackInterfaceFree uniffiCallbackInterfaceFree, io.livekit.uniffi.UniffiCallbackInterfaceClone uniffiCallbackInterfaceClone, io.livekit.uniffi.UniffiCallbackInterfaceRemoteDataTrackManagerDelegateMethod0 uniffiCallbackInterfaceRemoteDataTrackManagerDelegateMethod0, io.livekit.uniffi.UniffiCallbackInterfaceRemoteDataTrackManagerDelegateMethod1 uniffiCallbackInterfaceRemoteDataTrackManagerDelegateMethod1, io.livekit.uniffi.UniffiCallbackInterfaceRemoteDataTrackManagerDelegateMethod2 uniffiCallbackInterfaceRemoteDataTrackManagerDelegateMethod2) {
            // Delegates to the parent's five-argument constructor, which assigns the fields.
            super(uniffiCallbackInterfaceFree, uniffiCallbackInterfaceClone, uniffiCallbackInterfaceRemoteDataTrackManagerDelegateMethod0, uniffiCallbackInterfaceRemoteDataTrackManagerDelegateMethod1, uniffiCallbackInterfaceRemoteDataTrackManagerDelegateMethod2);
        }
    }

    public UniffiVTableCallbackInterfaceRemoteDataTrackManagerDelegate(io.livekit.uniffi.UniffiCallbackInterfaceFree uniffiCallbackInterfaceFree, io.livekit.uniffi.UniffiCallbackInterfaceClone uniffiCallbackInterfaceClone, io.livekit.uniffi.UniffiCallbackInterfaceRemoteDataTrackManagerDelegateMethod0 uniffiCallbackInterfaceRemoteDataTrackManagerDelegateMethod0, io.livekit.uniffi.UniffiCallbackInterfaceRemoteDataTrackManagerDelegateMethod1 uniffiCallbackInterfaceRemoteDataTrackManagerDelegateMethod1, io.livekit.uniffi.UniffiCallbackInterfaceRemoteDataTrackManagerDelegateMethod2 uniffiCallbackInterfaceRemoteDataTrackManagerDelegateMethod2, int i10, DefaultConstructorMarker defaultArgsMarker) {
        // Uses the same bit-to-slot mapping as the nested overload; mask 0 keeps all five
        // arguments.
        this((i10 & 1) != 0 ? null : uniffiCallbackInterfaceFree, (i10 & 2) != 0 ? null : uniffiCallbackInterfaceClone, (i10 & 4) != 0 ? null : uniffiCallbackInterfaceRemoteDataTrackManagerDelegateMethod0, (i10 & 8) != 0 ? null : uniffiCallbackInterfaceRemoteDataTrackManagerDelegateMethod1, (i10 & 0x10) != 0 ? null : uniffiCallbackInterfaceRemoteDataTrackManagerDelegateMethod2);
    }

    public final void uniffiSetValue$livekit_uniffi_android_release(UniffiVTableCallbackInterfaceRemoteDataTrackManagerDelegate uniffiVTableCallbackInterfaceRemoteDataTrackManagerDelegate) {
        // Rejects a null source before touching any slot, so that path never leaves a partial
        // copy.
        Intrinsics.checkNotNullParameter(uniffiVTableCallbackInterfaceRemoteDataTrackManagerDelegate, "other");
        // Copies references only; JNA refreshes the native copy when the structure is next
        // written.
        this.uniffiFree = uniffiVTableCallbackInterfaceRemoteDataTrackManagerDelegate.uniffiFree;
        this.uniffiClone = uniffiVTableCallbackInterfaceRemoteDataTrackManagerDelegate.uniffiClone;
        this.onSignalRequest = uniffiVTableCallbackInterfaceRemoteDataTrackManagerDelegate.onSignalRequest;
        this.onTrackPublished = uniffiVTableCallbackInterfaceRemoteDataTrackManagerDelegate.onTrackPublished;
        this.onTrackUnpublished = uniffiVTableCallbackInterfaceRemoteDataTrackManagerDelegate.onTrackUnpublished;
    }

    public UniffiVTableCallbackInterfaceRemoteDataTrackManagerDelegate() {
        // Produces an all-null vtable, the same as the nested UniffiByValue no-arg constructor.
        this(null, null, null, null, null, 31, null);
    }

    public UniffiVTableCallbackInterfaceRemoteDataTrackManagerDelegate(io.livekit.uniffi.UniffiCallbackInterfaceFree uniffiCallbackInterfaceFree, io.livekit.uniffi.UniffiCallbackInterfaceClone uniffiCallbackInterfaceClone, io.livekit.uniffi.UniffiCallbackInterfaceRemoteDataTrackManagerDelegateMethod0 uniffiCallbackInterfaceRemoteDataTrackManagerDelegateMethod0, io.livekit.uniffi.UniffiCallbackInterfaceRemoteDataTrackManagerDelegateMethod1 uniffiCallbackInterfaceRemoteDataTrackManagerDelegateMethod1, io.livekit.uniffi.UniffiCallbackInterfaceRemoteDataTrackManagerDelegateMethod2 uniffiCallbackInterfaceRemoteDataTrackManagerDelegateMethod2) {
        // Plain field assignment with no null checks, so any slot can be null.
        this.uniffiFree = uniffiCallbackInterfaceFree;
        this.uniffiClone = uniffiCallbackInterfaceClone;
        this.onSignalRequest = uniffiCallbackInterfaceRemoteDataTrackManagerDelegateMethod0;
        this.onTrackPublished = uniffiCallbackInterfaceRemoteDataTrackManagerDelegateMethod1;
        this.onTrackUnpublished = uniffiCallbackInterfaceRemoteDataTrackManagerDelegateMethod2;
    }
}
