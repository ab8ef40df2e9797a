/*
 * Serves as a one-argument predicate returning a boxed Boolean, with a test chosen by mode against
 * one stored string. Mode 0 checks whether a JSON object stored in an AtomicFile has that string
 * as a key. Any other mode checks whether a speaker's user id equals it.
 */
package app.ptt;

import android.util.AtomicFile;

import org.json.JSONObject;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

public final class FileKeyPredicate implements Function1 {
    public final int mode;

    public final String value;

    public FileKeyPredicate(String value, int mode) {
        this.mode = mode;
        this.value = value;
    }

    @Override
    public final Object invoke(Object arg) {
        try {
            switch (mode) {
                case 0: {
                    final AtomicFile it = (AtomicFile) arg;
                    Intrinsics.checkNotNullParameter(it, "it");
                    JSONObject json;
                    // A missing base file counts as an empty object, so the result is false, not
                    // an error. An existing file is decoded as UTF-8 and must hold a JSON object;
                    // otherwise the JSONException is rethrown.
                    if (it.getBaseFile().exists()) {
                        final byte[] bytes = it.readFully();
                        Intrinsics.checkNotNullExpressionValue(bytes, "readFully(...)");
                        String string = new String(bytes, Charsets.UTF_8);
                        json = new JSONObject(string);
                    } else json = new JSONObject();
                    return json.has(value);
                }
                default: {
                    SpeakerState it = (SpeakerState) arg;
                    Intrinsics.checkNotNullParameter(it, "it");
                    // areEqual treats two nulls as equal, so a null value matches a speaker whose
                    // userId is null.
                    return Intrinsics.areEqual(it.userId, value);
                }
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
