/*
 * Maps the native table of four callback slots handed to the native side: free and clone first,
 * then the signal-request and packets-available slots, in the order the FieldOrder annotation
 * fixes. UniffiLib's static initializer passes one of these to the matching native init function.
 * The constructors fill the fields directly or through a mask that nulls chosen ones,
 * uniffiSetValue copies all four from another table, and UniffiByValue is the form JNA passes by
 * value.
 */
package io.livekit.uniffi;

import com.sun.jna.Structure;

import kotlin.jvm.internal.DefaultConstructorMarker;

@Structure.FieldOrder({"uniffiFree", "uniffiClone", "onSignalRequest", "onPacketsAvailable"})
public class UniffiVTableCallbackInterfaceLocalDataTrackManagerDelegate extends Structure {

    // The FieldOrder annotation, not the order of these declarations, decides each slot's offset,
    // so renaming a field means updating the annotation too.
    public UniffiCallbackInterfaceFree uniffiFree;
    public UniffiCallbackInterfaceClone uniffiClone;
    public UniffiCallbackInterfaceLocalDataTrackManagerDelegateMethod0 onSignalRequest;
    public UniffiCallbackInterfaceLocalDataTrackManagerDelegateMethod1 onPacketsAvailable;

    public UniffiVTableCallbackInterfaceLocalDataTrackManagerDelegate(UniffiCallbackInterfaceFree uniffiCallbackInterfaceFree, UniffiCallbackInterfaceClone uniffiCallbackInterfaceClone, UniffiCallbackInterfaceLocalDataTrackManagerDelegateMethod0 uniffiCallbackInterfaceLocalDataTrackManagerDelegateMethod0, UniffiCallbackInterfaceLocalDataTrackManagerDelegateMethod1 uniffiCallbackInterfaceLocalDataTrackManagerDelegateMethod1) {
        // Any argument may be null, and JNA passes a null slot to native code as a null function
        // pointer.
        super();
        this.uniffiFree = uniffiCallbackInterfaceFree;
        this.uniffiClone = uniffiCallbackInterfaceClone;
        this.onSignalRequest = uniffiCallbackInterfaceLocalDataTrackManagerDelegateMethod0;
        this.onPacketsAvailable = uniffiCallbackInterfaceLocalDataTrackManagerDelegateMethod1;
    }

    // Each bit set in mask leaves the matching callback null
    public UniffiVTableCallbackInterfaceLocalDataTrackManagerDelegate(UniffiCallbackInterfaceFree uniffiCallbackInterfaceFree, UniffiCallbackInterfaceClone uniffiCallbackInterfaceClone, UniffiCallbackInterfaceLocalDataTrackManagerDelegateMethod0 uniffiCallbackInterfaceLocalDataTrackManagerDelegateMethod0, UniffiCallbackInterfaceLocalDataTrackManagerDelegateMethod1 uniffiCallbackInterfaceLocalDataTrackManagerDelegateMethod1, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        // Bits map to arguments in order: 1 free, 2 clone, 4 the signal-request slot and 8 the
        // packets-available slot. Mask 12 keeps free and clone and nulls both method slots.
        this((mask & 1) != 0 ? null : uniffiCallbackInterfaceFree, (mask & 2) != 0 ? null : uniffiCallbackInterfaceClone, (mask & 4) != 0 ? null : uniffiCallbackInterfaceLocalDataTrackManagerDelegateMethod0, (mask & 8) != 0 ? null : uniffiCallbackInterfaceLocalDataTrackManagerDelegateMethod1);
    }

    public UniffiVTableCallbackInterfaceLocalDataTrackManagerDelegate() {
        // 15 is 1+2+4+8, so all four slots start null and stay that way until they are assigned.
        this(null, null, null, null, 15, null);
    }

    // Copies the four references from other, so the two tables share its callback objects, and a
    // null other throws NullPointerException.
    public final void uniffiSetValue$livekit_uniffi_android_release(UniffiVTableCallbackInterfaceLocalDataTrackManagerDelegate other) {
        this.uniffiFree = other.uniffiFree;
        this.uniffiClone = other.uniffiClone;
        this.onSignalRequest = other.onSignalRequest;
        this.onPacketsAvailable = other.onPacketsAvailable;
    }

    // Has the same layout as the parent but is marked Structure.ByValue, so JNA passes it as the
    // whole struct rather than as a pointer.
    public static final class UniffiByValue extends UniffiVTableCallbackInterfaceLocalDataTrackManagerDelegate implements Structure.ByValue {
        public UniffiByValue() {
            // Gives the same all-null default as the parent's no-argument constructor.
            this(null, null, null, null, 15, null);
        }

        public UniffiByValue(UniffiCallbackInterfaceFree uniffiCallbackInterfaceFree, UniffiCallbackInterfaceClone uniffiCallbackInterfaceClone, UniffiCallbackInterfaceLocalDataTrackManagerDelegateMethod0 uniffiCallbackInterfaceLocalDataTrackManagerDelegateMethod0, UniffiCallbackInterfaceLocalDataTrackManagerDelegateMethod1 uniffiCallbackInterfaceLocalDataTrackManagerDelegateMethod1, int mask, DefaultConstructorMarker defaultConstructorMarker) {
            this((mask & 1) != 0 ? null : uniffiCallbackInterfaceFree, (mask & 2) != 0 ? null : uniffiCallbackInterfaceClone, (mask & 4) != 0 ? null : uniffiCallbackInterfaceLocalDataTrackManagerDelegateMethod0, (mask & 8) != 0 ? null : uniffiCallbackInterfaceLocalDataTrackManagerDelegateMethod1);
        }

        public UniffiByValue(UniffiCallbackInterfaceFree uniffiCallbackInterfaceFree, UniffiCallbackInterfaceClone uniffiCallbackInterfaceClone, UniffiCallbackInterfaceLocalDataTrackManagerDelegateMethod0 uniffiCallbackInterfaceLocalDataTrackManagerDelegateMethod0, UniffiCallbackInterfaceLocalDataTrackManagerDelegateMethod1 uniffiCallbackInterfaceLocalDataTrackManagerDelegateMethod1) {
            super(uniffiCallbackInterfaceFree, uniffiCallbackInterfaceClone, uniffiCallbackInterfaceLocalDataTrackManagerDelegateMethod0, uniffiCallbackInterfaceLocalDataTrackManagerDelegateMethod1);
        }
    }
}
