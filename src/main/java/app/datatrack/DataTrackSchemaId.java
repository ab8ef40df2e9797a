/*
 * Identifies a data track schema by name and encoding, with value equality. equals tolerates null
 * fields, but hashCode computes encoding hash plus 31 times name hash, so both must be non-null.
 * For example, with name hash 2 and encoding hash 5 the result is 67.
 */
package app.datatrack;

import kotlin.jvm.internal.Intrinsics;

public final class DataTrackSchemaId {
    public String name;
    public uniffi.livekit_datatrack.Encoding encoding;

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof DataTrackSchemaId) {
            DataTrackSchemaId otherId = (DataTrackSchemaId) obj;
            return Intrinsics.areEqual(this.name, otherId.name) && Intrinsics.areEqual(this.encoding, otherId.encoding);
        }
        return false;
    }

    public final int hashCode() {
        return this.encoding.hashCode() + (this.name.hashCode() * 31);
    }

    public final String toString() {
        return "DataTrackSchemaId(name=" + this.name + ", encoding=" + this.encoding + ")";
    }
}
