package app.ptt;

import java.util.Arrays;

/**
 * Clears sample buffers, so no captured audio stays in memory after a capture ends.
 */
public final class ArrayClearing {

    private ArrayClearing() {
    }

    /** Sets every sample of the buffer to silence (0). */
    public static void clear(float[] buffer) {
        Arrays.fill(buffer, 0.0f);
    }
}
