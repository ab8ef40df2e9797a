package app.ptt;

/**
 * Scroll state of a MarqueeTextView: a is the current offset in pixels, b the scrolled time in ms
 * so far, c the time of the last frame (null when no frame has been drawn since the last reset).
 */
public final class MarqueeState {
    public float a;
    public long b;
    public Long c;
}
