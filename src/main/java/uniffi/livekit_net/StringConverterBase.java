/*
 * Abstract FfiConverter base whose static writeString serves the record and pair-list writers.
 */
package uniffi.livekit_net;

import java.nio.ByteBuffer;
import java.nio.charset.CodingErrorAction;
import kotlin.text.Charsets;
import util.ToastUtil;

public abstract class StringConverterBase implements FfiConverter {
    // Writes the string as a length-prefixed UTF-8 byte sequence.
    public static void writeString(String value, ByteBuffer buf) {
        ByteBuffer encode = ToastUtil.encode(Charsets.UTF_8.newEncoder(), CodingErrorAction.REPORT, value, "run(...)");
        // The prefix is the encoded buffer's limit, a byte count that can exceed value.length()
        // for non-ASCII text.
        int limit = encode.limit();
        buf.putInt(limit);
        buf.put(encode);
    }
}
