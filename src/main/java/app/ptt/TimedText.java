/*
 * Immutable text entry with an index and a timestamp; the text is trimmed on construction, so a
 * null text throws.
 */
package app.ptt;

public final class TimedText {
    public final int index;
    public final String text;
    public final long timestamp;

    public TimedText(long j, int i, String str) {
        this.index = i;
        this.text = str.trim();
        this.timestamp = j;
    }
}
