package app.ptt;

import android.os.Build;

import java.util.Arrays;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Wires a view to accept only the image MIME types in ALLOWED_MIME_TYPES.
 */
public abstract class MediaPicker {
    public static final Set<String> ALLOWED_MIME_TYPES = N4.i_2.K0(new String[]{"image/png", "image/jpeg", "image/webp"});

    public static void attachPickListener(a5.p_2 callback, r.t_2 view) {
        b5.i_2.e(view, "input");
        boolean hasWildcard = false;
        String[] mimeTypes = (String[]) ALLOWED_MIME_TYPES.toArray(new String[0]);
        DropContentListener listener = new DropContentListener(callback, view);
        WeakHashMap weakHashMap = Q.N_2.a;
        // API 31 and above use the platform path. Older versions store the MIME types and listener
        // as view tags instead.
        if (Build.VERSION.SDK_INT >= 31) {
            Q.K_2.c(view, mimeTypes, listener);
            return;
        }
        // An empty array becomes null, which fails the following check, because a listener is
        // always supplied here.
        if (mimeTypes == null || mimeTypes.length == 0) {
            mimeTypes = null;
        }
        O5.d_2.l("When the listener is set, MIME types must also be set", mimeTypes != null);
        if (mimeTypes != null) {
            int length = mimeTypes.length;
            for (int i = 0; i < length; i++) {
                // Types starting with "*" are rejected; none of the allowed types do.
                if (mimeTypes[i].startsWith("*")) {
                    hasWildcard = true;
                    break;
                }
            }
            O5.d_2.l("A MIME type set here must not start with *: " + Arrays.toString(mimeTypes), !hasWildcard);
        }

        view.setTag(2131362276, mimeTypes);
        view.setTag(2131362275, listener);
    }
}
