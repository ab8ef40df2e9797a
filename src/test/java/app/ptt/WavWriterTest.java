/*
 * Writes six audio bytes through WavWriter in two flushed parts, then reads the file back. It
 * checks that the file is a 44-byte WAV header followed by exactly those bytes, and that the
 * header's size fields count both writes.
 */
package app.ptt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class WavWriterTest {
    @Rule public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void recordingIsAValidWavWhoseHeaderFollowsEveryFlush() throws Exception {
        File file = folder.newFile("rec.wav");
        WavWriter writer = new WavWriter(file);
        writer.write(new byte[] {1, 2, 3, 4});
        writer.flush();
        writer.write(new byte[] {5, 6});
        writer.flush();
        writer.close();

        byte[] wav = Files.readAllBytes(file.toPath());
        ByteBuffer header = ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals(44 + 6, wav.length);
        assertEquals("RIFF", new String(wav, 0, 4, "US-ASCII"));
        // In the WAV layout, offset 4 holds 36 plus the data length, offset 22 the channel count,
        // 24 the sample rate and 28 the byte rate: 48000 × 2 channels × 2 bytes = 192000.
        assertEquals(36 + 6, header.getInt(4));
        assertEquals(2, header.getShort(22));
        assertEquals(48000, header.getInt(24));
        assertEquals(192000, header.getInt(28));
        assertEquals("data", new String(wav, 36, 4, "US-ASCII"));
        assertEquals(6, header.getInt(40));
        byte[] audio = new byte[6];
        System.arraycopy(wav, 44, audio, 0, 6);
        assertArrayEquals(new byte[] {1, 2, 3, 4, 5, 6}, audio);
    }
}
