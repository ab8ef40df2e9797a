/*
 * Pairs an ETag with the response body it validated; HttpCallHandler uses this body as the reply
 * when the server answers 304.
 */
package app.ptt;

import kotlin.jvm.internal.Intrinsics;

public final class Snapshot2 {
    public final String etag;
    public final String body;

    public Snapshot2(String etag, String body) {
        this.etag = etag;
        this.body = body;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Snapshot2)) {
            return false;
        }
        Snapshot2 snapshot = (Snapshot2) obj;
        return Intrinsics.areEqual(this.etag, snapshot.etag) && Intrinsics.areEqual(this.body, snapshot.body);
    }

    @Override
    public final int hashCode() {
        // hashCode reads both fields, so it needs a non-null etag and body, while equals also
        // accepts nulls.
        return this.body.hashCode() + (this.etag.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return new StringBuilder("Snapshot(etag=").append(this.etag).append(", body=").append(this.body).append(")").toString();
    }
}
