/*
 * Value holder for an output file together with its format and the AudioSink writing it, with
 * equality, hashing and text form over the three fields.
 */
package app.ptt;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;

public final class OpenedFile {
    public final AudioSink encoder;
    public final File file;
    public final AudioFormat2 format;

    public OpenedFile(AudioFormat2 format, File file, AudioSink encoder) {
        // Only encoder is null-checked. hashCode also dereferences file and format, so those must
        // be non-null for hashing to work.
        Intrinsics.checkNotNullParameter(encoder, "encoder");
        this.format = format;
        this.file = file;
        this.encoder = encoder;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof OpenedFile)) {
            return false;
        }
        OpenedFile openedFile = (OpenedFile) obj;
        // The format is compared by reference (==), not by equals, while file and encoder use
        // null-safe equals.
        return this.format == openedFile.format && Intrinsics.areEqual(this.file, openedFile.file) && Intrinsics.areEqual(this.encoder, openedFile.encoder);
    }

    @Override
    public final int hashCode() {
        return this.encoder.hashCode() + ((this.file.hashCode() + (this.format.hashCode() * 31)) * 31);
    }

    @Override
    public final String toString() {
        return "Opened(format=" + this.format + ", file=" + this.file + ", encoder=" + this.encoder + ")";
    }
}
