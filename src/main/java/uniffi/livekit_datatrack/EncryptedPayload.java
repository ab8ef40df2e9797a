/*
 * Mutable holder compared by content: two instances are equal when their payload bytes, iv bytes
 * and key index match, whatever array objects they hold.
 */
package uniffi.livekit_datatrack;

import java.util.Arrays;

/**
 * An encrypted frame payload with its initialisation vector and the index of the key used.
 */
public final class EncryptedPayload {
    /**
     * The fields are public and mutable, so changing one after the object is stored in a
     * hash-based collection changes its hash.
     */
    public byte[] payload;
    public byte[] iv;
    public byte keyIndex;

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof EncryptedPayload)) {
            return false;
        }
        EncryptedPayload other = (EncryptedPayload) obj;
        return Arrays.equals(this.payload, other.payload) && Arrays.equals(this.iv, other.iv) && this.keyIndex == other.keyIndex;
    }

    public final int hashCode() {
        // The fields are mixed with factor 31, matching equals. keyIndex is added as a signed
        // byte, so an index of -1 subtracts one.
        return ((Arrays.hashCode(this.payload) * 31) + Arrays.hashCode(this.iv)) * 31 + this.keyIndex;
    }

    public final String toString() {
        return "EncryptedPayload(payload=" + Arrays.toString(this.payload) + ", iv=" + Arrays.toString(this.iv) + ", keyIndex=" + this.keyIndex + ")";
    }
}
