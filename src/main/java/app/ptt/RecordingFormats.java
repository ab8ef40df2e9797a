package app.ptt;

import android.content.Context;

/**
 * Reads the recording format chosen in the recording panel.
 */
public final class RecordingFormats {
    private RecordingFormats() {
    }

    /**
     * The stored int is the format's ordinal in channel_recording_options; an unknown index falls
     * back to MP3.
     */
    public static AudioFormat2 loadRecordingFormat(Context context) {
        int index = context.getSharedPreferences("channel_recording_options", Context.MODE_PRIVATE).getInt("format", 0);
        AudioFormat2[] formats = AudioFormat2.values();
        return index >= 0 && index < formats.length ? formats[index] : AudioFormat2.MP3;
    }
}
