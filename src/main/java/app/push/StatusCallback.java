/*
 * Binder interface reporting a Google Play services Status as result or error.
 */
package app.push;

import android.os.IInterface;

import com.google.android.gms.common.api.Status;

public interface StatusCallback extends IInterface {
    void onResult(Status status);

    void onError(Status status);
}
