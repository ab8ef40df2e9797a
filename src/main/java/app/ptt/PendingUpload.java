package app.ptt;

import android.net.Uri;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * A picked file waiting for its upload target (ActivityCallback). deliver hands the Uri and its
 * release to the target; on false the caller releases it.
 */
public final class PendingUpload {
    public final Function2<Uri, Function0<Unit>, Boolean> target;

    public PendingUpload(Function2<Uri, Function0<Unit>, Boolean> target) {
        this.target = target;
    }

    public boolean deliver(Uri uri, Function0<Unit> release) {
        return target.invoke(uri, release);
    }
}
