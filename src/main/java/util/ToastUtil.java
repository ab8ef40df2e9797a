package util;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CodingErrorAction;

import kotlin.jvm.internal.Intrinsics;
import org.json.JSONObject;

/**
 * Shared helpers: short toasts, text of input fields, plain layouts, string building, the JSON text
 * lookup of the parsers and the UTF-8 lowering of the uniffi bindings.
 */
public final class ToastUtil {

    /** Shows msg as a short toast. */
    public static final void show(String msg, Context ctx) {
        Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
    }

    /** The field's current text as a String. */
    public static final String textOf(TextView v) {
        return v.getText().toString();
    }

    /** A new LinearLayout with the given orientation. */
    public static final LinearLayout createLayout(int orientation, Context ctx) {
        LinearLayout layout = new LinearLayout(ctx);
        layout.setOrientation(orientation);
        return layout;
    }

    public static final String concat(String a, String b) {
        return a + b;
    }

    public static final String concat(String a, String b, String c) {
        return a + b + c;
    }

    /** prefix, then a, then suffix; for example (42, "Level ", "%") gives "Level 42%". */
    public static final String format(Object a, String prefix, String suffix) {
        return prefix + a + suffix;
    }

    /** A builder that already holds s1, i1, s2, i2 and s3, for the caller to append more. */
    public static final StringBuilder builderOf(String s1, int i1, String s2, int i2, String s3) {
        StringBuilder sb = new StringBuilder(s1);
        sb.append(i1);
        sb.append(s2);
        sb.append(i2);
        sb.append(s3);
        return sb;
    }

    /** Appends v and tail, and returns the whole text. */
    public static final String appendTail(StringBuilder sb, Object v, String tail) {
        sb.append(v);
        sb.append(tail);
        return sb.toString();
    }

    /**
     * Checks the previous lookup's result prev (msg1 names it), then reads key from o as the JSON
     * parsers do: an absent or JSON null field becomes "". msg2 names the new result.
     */
    public static final String checkedNextText(String prev, String msg1, String key, String msg2, JSONObject o) {
        Intrinsics.checkNotNullExpressionValue(prev, msg1);
        String text = app.ptt.ChannelUtils.optStringOrEmpty(o, key);
        Intrinsics.checkNotNullExpressionValue(text, msg2);
        return text;
    }

    /**
     * Encodes s with enc, which reports malformed input by action a. A string that cannot be
     * encoded throws CharacterCodingException, undeclared, to the caller.
     */
    public static final ByteBuffer encode(CharsetEncoder enc, CodingErrorAction a, String s, String msg) {
        try {
            enc.onMalformedInput(a);
            ByteBuffer encoded = enc.encode(CharBuffer.wrap(s));
            Intrinsics.checkNotNullExpressionValue(encoded, msg);
            return encoded;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /** Rethrows a checked exception without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
