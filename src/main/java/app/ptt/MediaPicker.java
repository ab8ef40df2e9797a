/*
 * Registers a content-receive listener on a text input that accepts only PNG, JPEG and WebP, with
 * the callback wrapped in a DropContentListener. On API 31 and later it goes through
 * ViewCompat.setOnReceiveContentListener. On older releases it validates the MIME list itself and
 * stores the types and the listener as two view tags.
 */
package app.ptt;

import android.os.Build;

import java.util.Arrays;
import java.util.Set;
import java.util.WeakHashMap;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.util.Preconditions;
import androidx.core.view.ViewCompat;
import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public abstract class MediaPicker {
    /**
     * None of these types starts with "*", so the wildcard check below always passes for this set.
     */
    public static final Set<String> ALLOWED_MIME_TYPES = ArraysKt.toSet(new String[]{"image/png", "image/jpeg", "image/webp"});

    public static void attachPickListener(Function2 callback, AppCompatEditText view) {
        Intrinsics.checkNotNullParameter(view, "input");
        boolean hasWildcard = false;
        String[] mimeTypes = (String[]) ALLOWED_MIME_TYPES.toArray(new String[0]);
        DropContentListener listener = new DropContentListener(callback, view);
        if (Build.VERSION.SDK_INT >= 31) {
            ViewCompat.setOnReceiveContentListener(view, mimeTypes, listener);
            return;
        }
        // An empty array is turned into null so that the precondition below rejects it with a
        // single message.
        if (mimeTypes == null || mimeTypes.length == 0) {
            mimeTypes = null;
        }
        Preconditions.checkArgument(mimeTypes != null, "When the listener is set, MIME types must also be set");
        if (mimeTypes != null) {
            int length = mimeTypes.length;
            for (int i = 0; i < length; i++) {
                // Any type starting with "*" makes the next checkArgument throw
                // IllegalArgumentException.
                if (mimeTypes[i].startsWith("*")) {
                    hasWildcard = true;
                    break;
                }
            }
            Preconditions.checkArgument(!hasWildcard, "A MIME type set here must not start with *: " + Arrays.toString(mimeTypes));
        }

        // On this pre-31 path nothing is registered with the platform; only the MIME types and
        // then the listener are stored as tags.
        view.setTag(2131362276, mimeTypes);
        view.setTag(2131362275, listener);
    }
}
