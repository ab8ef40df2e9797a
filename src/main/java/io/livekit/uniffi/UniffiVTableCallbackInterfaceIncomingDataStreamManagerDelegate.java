/*
 * Maps the native table of five callback slots handed to the native side: free and clone first,
 * then the byte-stream-opened, text-stream-opened and stream-closed slots, in the order the
 * FieldOrder annotation fixes. UniffiLib's static initializer passes one of these to the matching
 * native init function. The constructors fill the five fields directly or through a mask that
 * nulls chosen ones, uniffiSetValue copies all five from another table, and UniffiByValue is the
 * form JNA passes by value.
 */
package io.livekit.uniffi;

import com.sun.jna.Structure;

import kotlin.jvm.internal.DefaultConstructorMarker;

@Structure.FieldOrder({"uniffiFree", "uniffiClone", "onByteStreamOpened", "onTextStreamOpened", "onStreamClosed"})
public class UniffiVTableCallbackInterfaceIncomingDataStreamManagerDelegate extends Structure {

    // The FieldOrder annotation, not the order of these declarations, decides each slot's offset,
    // so renaming a field means updating the annotation too.
    public UniffiCallbackInterfaceFree uniffiFree;
    public UniffiCallbackInterfaceClone uniffiClone;
    // The three method slots follow free and clone, and their types are numbered 0, 1 and 2 in the
    // same order as the slots.
    public UniffiCallbackInterfaceIncomingDataStreamManagerDelegateMethod0 onByteStreamOpened;
    public UniffiCallbackInterfaceIncomingDataStreamManagerDelegateMethod1 onTextStreamOpened;
    public UniffiCallbackInterfaceIncomingDataStreamManagerDelegateMethod2 onStreamClosed;

    public UniffiVTableCallbackInterfaceIncomingDataStreamManagerDelegate(UniffiCallbackInterfaceFree uniffiCallbackInterfaceFree, UniffiCallbackInterfaceClone uniffiCallbackInterfaceClone, UniffiCallbackInterfaceIncomingDataStreamManagerDelegateMethod0 uniffiCallbackInterfaceIncomingDataStreamManagerDelegateMethod0, UniffiCallbackInterfaceIncomingDataStreamManagerDelegateMethod1 uniffiCallbackInterfaceIncomingDataStreamManagerDelegateMethod1, UniffiCallbackInterfaceIncomingDataStreamManagerDelegateMethod2 uniffiCallbackInterfaceIncomingDataStreamManagerDelegateMethod2) {
        // Any argument may be null, and JNA passes a null slot to native code as a null function
        // pointer.
        super();
        this.uniffiFree = uniffiCallbackInterfaceFree;
        this.uniffiClone = uniffiCallbackInterfaceClone;
        this.onByteStreamOpened = uniffiCallbackInterfaceIncomingDataStreamManagerDelegateMethod0;
        this.onTextStreamOpened = uniffiCallbackInterfaceIncomingDataStreamManagerDelegateMethod1;
        this.onStreamClosed = uniffiCallbackInterfaceIncomingDataStreamManagerDelegateMethod2;
    }

    // Each bit set in mask leaves the matching callback null
    public UniffiVTableCallbackInterfaceIncomingDataStreamManagerDelegate(UniffiCallbackInterfaceFree uniffiCallbackInterfaceFree, UniffiCallbackInterfaceClone uniffiCallbackInterfaceClone, UniffiCallbackInterfaceIncomingDataStreamManagerDelegateMethod0 uniffiCallbackInterfaceIncomingDataStreamManagerDelegateMethod0, UniffiCallbackInterfaceIncomingDataStreamManagerDelegateMethod1 uniffiCallbackInterfaceIncomingDataStreamManagerDelegateMethod1, UniffiCallbackInterfaceIncomingDataStreamManagerDelegateMethod2 uniffiCallbackInterfaceIncomingDataStreamManagerDelegateMethod2, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        // Bits map to arguments in order: 1 free, 2 clone, 4 the byte-stream slot, 8 the
        // text-stream slot and 16 the stream-closed slot. With mask 6, clone and the byte-stream
        // slot are nulled and the other three are kept.
        this((mask & 1) != 0 ? null : uniffiCallbackInterfaceFree, (mask & 2) != 0 ? null : uniffiCallbackInterfaceClone, (mask & 4) != 0 ? null : uniffiCallbackInterfaceIncomingDataStreamManagerDelegateMethod0, (mask & 8) != 0 ? null : uniffiCallbackInterfaceIncomingDataStreamManagerDelegateMethod1, (mask & 16) != 0 ? null : uniffiCallbackInterfaceIncomingDataStreamManagerDelegateMethod2);
    }

    public UniffiVTableCallbackInterfaceIncomingDataStreamManagerDelegate() {
        // 31 is 1+2+4+8+16, so all five slots end up null, and a table built this way holds no
        // callbacks until its fields are assigned.
        this(null, null, null, null, null, 31, null);
    }

    // Copies the callback references, so both tables point at the same callback objects, and a
    // null other throws NullPointerException.
    public final void uniffiSetValue$livekit_uniffi_android_release(UniffiVTableCallbackInterfaceIncomingDataStreamManagerDelegate other) {
        this.uniffiFree = other.uniffiFree;
        this.uniffiClone = other.uniffiClone;
        this.onByteStreamOpened = other.onByteStreamOpened;
        this.onTextStreamOpened = other.onTextStreamOpened;
        this.onStreamClosed = other.onStreamClosed;
    }

    // Has the same layout as the parent but is marked Structure.ByValue, so JNA passes it as the
    // whole struct rather than as a pointer.
    public static final class UniffiByValue extends UniffiVTableCallbackInterfaceIncomingDataStreamManagerDelegate implements Structure.ByValue {
        public UniffiByValue() {
            // Again 31 sets all five bits, so every slot starts null.
            this(null, null, null, null, null, 31, null);
        }

        public UniffiByValue(UniffiCallbackInterfaceFree uniffiCallbackInterfaceFree, UniffiCallbackInterfaceClone uniffiCallbackInterfaceClone, UniffiCallbackInterfaceIncomingDataStreamManagerDelegateMethod0 uniffiCallbackInterfaceIncomingDataStreamManagerDelegateMethod0, UniffiCallbackInterfaceIncomingDataStreamManagerDelegateMethod1 uniffiCallbackInterfaceIncomingDataStreamManagerDelegateMethod1, UniffiCallbackInterfaceIncomingDataStreamManagerDelegateMethod2 uniffiCallbackInterfaceIncomingDataStreamManagerDelegateMethod2, int mask, DefaultConstructorMarker defaultConstructorMarker) {
            this((mask & 1) != 0 ? null : uniffiCallbackInterfaceFree, (mask & 2) != 0 ? null : uniffiCallbackInterfaceClone, (mask & 4) != 0 ? null : uniffiCallbackInterfaceIncomingDataStreamManagerDelegateMethod0, (mask & 8) != 0 ? null : uniffiCallbackInterfaceIncomingDataStreamManagerDelegateMethod1, (mask & 16) != 0 ? null : uniffiCallbackInterfaceIncomingDataStreamManagerDelegateMethod2);
        }

        public UniffiByValue(UniffiCallbackInterfaceFree uniffiCallbackInterfaceFree, UniffiCallbackInterfaceClone uniffiCallbackInterfaceClone, UniffiCallbackInterfaceIncomingDataStreamManagerDelegateMethod0 uniffiCallbackInterfaceIncomingDataStreamManagerDelegateMethod0, UniffiCallbackInterfaceIncomingDataStreamManagerDelegateMethod1 uniffiCallbackInterfaceIncomingDataStreamManagerDelegateMethod1, UniffiCallbackInterfaceIncomingDataStreamManagerDelegateMethod2 uniffiCallbackInterfaceIncomingDataStreamManagerDelegateMethod2) {
            super(uniffiCallbackInterfaceFree, uniffiCallbackInterfaceClone, uniffiCallbackInterfaceIncomingDataStreamManagerDelegateMethod0, uniffiCallbackInterfaceIncomingDataStreamManagerDelegateMethod1, uniffiCallbackInterfaceIncomingDataStreamManagerDelegateMethod2);
        }
    }
}
