package app.ptt;

/** How the audio visualizer draws: a compact row of bars, or the full stage display. */
public enum VisualizerMode {
    ROW,
    STAGE
}
