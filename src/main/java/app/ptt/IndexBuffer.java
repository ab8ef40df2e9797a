package app.ptt;

/**
 * The index-buffer description the audio visualizer creates while it builds its triangle indices
 * (a 55 x 3 grid of quads): the vertices per column and the fill byte of unused entries.
 */
public final class IndexBuffer {
    public final int verticesPerColumn;
    public final byte fill;

    public IndexBuffer(int verticesPerColumn, byte fill) {
        this.verticesPerColumn = verticesPerColumn;
        this.fill = fill;
    }
}
