package app.ptt;

import java.util.ArrayDeque;

/**
 * One participant's queued PCM in the mixer: the chunks still to play (16-bit stereo, oldest
 * first), the read offset into the first chunk and the number of bytes not yet played.
 */
public final class ChunkQueue {
    public final ArrayDeque<byte[]> chunks = new ArrayDeque<>();
    public int offset;
    public int bytes;
}
