/*
 * Value holder describing a data track, with field-by-field equality, hashing and a readable
 * string form. Its fields are public and mutable.
 */
package app.datatrack;

import kotlin.jvm.internal.Intrinsics;

public final class DataTrackInfo {
    public String sid;
    public String name;
    public boolean usesE2ee;
    public DataTrackSchemaId schema;
    public io.livekit.uniffi.FrameEncoding frameEncoding;

    /**
     * Two instances are equal when sid, name, schema and frameEncoding match, with null equal to
     * null, and usesE2ee is the same.
     */
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DataTrackInfo)) {
            return false;
        }
        DataTrackInfo otherInfo = (DataTrackInfo) obj;
        if (!Intrinsics.areEqual(this.sid, otherInfo.sid)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.name, otherInfo.name)) {
            return false;
        }
        if (this.usesE2ee != otherInfo.usesE2ee) {
            return false;
        }
        if (!Intrinsics.areEqual(this.schema, otherInfo.schema)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.frameEncoding, otherInfo.frameEncoding)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // sid is dereferenced directly, so it must be non-null before hashing, even though equals
        // accepts null. For example, with schema and frameEncoding both null and usesE2ee true:
        // ((((sid*31 + name hash) * 31) + 1231) * 31 + 0) * 31 + 0.
        int result = this.sid.hashCode() * 31;
        // name is dereferenced as well, so it must also be non-null; usesE2ee contributes 1231 for
        // true and 1237 for false.
        result = (((result + this.name.hashCode()) * 31) + (this.usesE2ee ? 1231 : 1237)) * 31;
        DataTrackSchemaId schemaId = this.schema;
        int schemaHash;
        // schema and frameEncoding may be null; each then adds 0 to the hash.
        if (schemaId != null) {
            schemaHash = schemaId.hashCode();
        } else {
            schemaHash = 0;
        }
        result = (result + schemaHash) * 31;
        io.livekit.uniffi.FrameEncoding frameEncoding = this.frameEncoding;
        int frameHash;
        if (frameEncoding != null) {
            frameHash = frameEncoding.hashCode();
        } else {
            frameHash = 0;
        }
        return result + frameHash;
    }

    /**
     * Produces text such as DataTrackInfo(sid=a, name=b, usesE2ee=false, schema=null,
     * frameEncoding=null).
     */
    public final String toString() {
        return "DataTrackInfo(sid=" + this.sid + ", name=" + this.name + ", usesE2ee=" + this.usesE2ee + ", schema=" + this.schema + ", frameEncoding=" + this.frameEncoding + ")";
    }
}
