/*
 * Value type with no fields, so any two instances are equal and share one fixed hash code.
 * toString always reports null processors with both bypass flags false.
 */
package app.audio;

public final class AudioProcessorOptions {
    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof AudioProcessorOptions)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return 1189994;
    }

    @Override
    public final String toString() {
        return "AudioProcessorOptions(capturePostProcessor=null, capturePostBypass=false, renderPreProcessor=null, renderPreBypass=false)";
    }
}
