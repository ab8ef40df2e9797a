package uniffi.livekit_net;

import java.util.ArrayList;
import java.util.Arrays;

import kotlin.jvm.internal.Intrinsics;

/**
 * An HTTP exchange as the binding passes it: a 16-bit flags field (the status), the headers and
 * the body.
 */
public final class Request {
    public short flags;
    public ArrayList headers;
    public byte[] body;

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Request)) {
            return false;
        }
        Request other = (Request) obj;
        return this.flags == other.flags && Intrinsics.areEqual(this.headers, other.headers) && Arrays.equals(this.body, other.body);
    }

    public final int hashCode() {
        return ((this.flags * 31) + this.headers.hashCode()) * 31 + Arrays.hashCode(this.body);
    }

    public final String toString() {
        return "Request(flags=" + this.flags + ", headers=" + this.headers + ", body=" + Arrays.toString(this.body) + ")";
    }
}
