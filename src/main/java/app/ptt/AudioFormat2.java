package app.ptt;

import java.util.List;

import kotlin.collections.ArraysKt;

/**
 * The channel recorder's file formats, in the order the recording panel offers them and
 * MicAgcManager.createRecorder falls back (MP3, then AAC, then WAV): the spinner label, the file
 * extension and the MediaStore MIME type of each.
 */
public enum AudioFormat2 {
    MP3("MP3", "mp3", "audio/mpeg"),
    AAC("AAC (M4A)", "m4a", "audio/mp4"),
    WAV("WAV", "wav", "audio/wav");

    public static final List<AudioFormat2> entries = ArraysKt.asList(values());
    public static final FormatCompanion Companion = new FormatCompanion();

    public final String label;
    public final String extension;
    public final String mimeType;

    AudioFormat2(String label, String extension, String mimeType) {
        this.label = label;
        this.extension = extension;
        this.mimeType = mimeType;
    }

    /** The enum's companion; the formats are reached through {@link #entries}. */
    public static final class FormatCompanion {
        FormatCompanion() {
        }
    }
}
