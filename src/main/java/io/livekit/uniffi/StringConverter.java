/*
 * String helpers: readString copies a native buffer's bytes into a Java String, and writeString
 * appends a length-prefixed UTF-8 string to a ByteBuffer.
 */
package io.livekit.uniffi;

import java.nio.ByteBuffer;
import java.nio.charset.CodingErrorAction;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import org.jetbrains.annotations.NotNull;
import util.ToastUtil;

public abstract class StringConverter implements RustConverter {

    @NotNull
    public static String readString(@NotNull RustBuffer.ByValue rbuf) {
        // Copies exactly rbuf.len bytes; the finally block frees rbuf even when the copy or decode
        // throws.
        try {
            byte[] b = new byte[(int) rbuf.len];
            ByteBuffer byte20 = rbuf.asByteBuffer();
            Intrinsics.checkNotNull(byte20);
            byte20.get(b);
            return new String(b, Charsets.UTF_8);
        } finally {
            // the native buffer is released once its bytes have been copied
            RustBufferCompanion.free(rbuf);
        }
    }

    public static void writeString(@NotNull String value, @NotNull ByteBuffer buf) {
        ByteBuffer encoded = ToastUtil.encode(Charsets.UTF_8.newEncoder(), CodingErrorAction.REPORT, value, "run(...)");

        int len = encoded.limit();
        buf.putInt(len); buf.put(encoded);
    }
}
