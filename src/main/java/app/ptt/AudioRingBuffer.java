/*
 * Holds a ring of 12000 interleaved stereo float frames. write fills it from 16-bit PCM and
 * overwrites the oldest frames once the ring is full. readPos trails writePos, and write pulls
 * readPos forward whenever the writer has lapped it.
 */
package app.ptt;


public final class AudioRingBuffer {
    public boolean limiterActive;
    public long writePos;
    public double readPos;
    public boolean closed;
    public boolean needsPrime;
    public int fadeInFrames;
    public long framesRead;
    public final int frameSize = 2880;
    public final int fadeInLength = 240;
    public final int windowSize = Math.max(2880, 4800);
    public final GainLimiter limiter = new GainLimiter();
    public final FrameMixer mixer = new FrameMixer(1);
    public final float[] frame = new float[2];
    public final int capacity;
    public final float[] buffer;

    public AudioRingBuffer() {
        capacity = 12000;
        buffer = new float[capacity * 2];
        int windowSize = this.windowSize;
        // windowSize is max(2880, 4800) = 4800, which lies inside 2880..5760, so the check passes.
        if (2880 > windowSize || windowSize >= 5761) {
            throw new IllegalArgumentException("Failed requirement.");
        }
    }

    public final synchronized void write(short[] pcm, int samples) {
        if (closed) return;
        // samples counts shorts, and each stereo frame takes two of them. For example, samples 5
        // with an 8-short array gives min(5, 8) / 2 = 2 frames, and the odd trailing short is
        // dropped.
        int frames = Math.min(samples, pcm.length) / 2;
        for (int frame = 0; frame < frames; frame++) {
            // Slot is writePos modulo capacity, doubled because each frame occupies two floats.
            int index = (int) (writePos % capacity) * 2;
            buffer[index + 0] = (float) pcm[frame * 2 + 0] / 32768f;
            buffer[index + 1] = (float) pcm[frame * 2 + 1] / 32768f;
            writePos++;
        }
        // When the writer has overwritten frames not yet read, readPos jumps to the oldest frame
        // still held and needsPrime is cleared. For example, with writePos 15000 and readPos 2000,
        // readPos becomes 3000.
        if (readPos < (double) (writePos - capacity)) {
            readPos = writePos - capacity;
            needsPrime = false;
        }
    }
}
