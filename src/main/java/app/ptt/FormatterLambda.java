package app.ptt;

import kotlin.jvm.functions.Function1;
import util.BuilderHelper;

/**
 * joinToString transform for a digest: each byte as two lowercase hex digits. The same transform
 * is kind 6 of BuilderHelper, which it hands the byte to.
 */
public final class FormatterLambda implements Function1<Object, String> {
    public final int kind;

    public FormatterLambda(int kind) {
        this.kind = kind;
    }

    @Override
    public final String invoke(Object obj) {
        return (String) new BuilderHelper(6).invoke(obj);
    }
}
