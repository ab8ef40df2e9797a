package app.ptt;

/**
 * Kind of microphone route that AudioRouteMonitor detects. AudioDataSink picks the AGC setting by
 * ordinal (0 built-in, 1 wired, any other route has no AGC), so the order must stay.
 */
public enum AudioRoute {
    BUILTIN,
    WIRED,
    USB,
    BLUETOOTH,
    OTHER
}
