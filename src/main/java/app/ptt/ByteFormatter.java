package app.ptt;

import kotlin.jvm.functions.Function1;
import util.BuilderHelper;

/**
 * joinToString transform that writes a digest byte as two lowercase hex digits (a negative byte
 * counts as unsigned); it is the hex case of {@link BuilderHelper}, which does the work.
 */
public final class ByteFormatter implements Function1 {
    public final int kind;
    public final BuilderHelper hex = new BuilderHelper(3);

    public ByteFormatter(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object value) {
        return this.hex.invoke(value);
    }
}
