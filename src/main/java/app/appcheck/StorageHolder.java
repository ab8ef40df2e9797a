/*
 * Pairs a lazily opened preference store with a single logger shared by every holder.
 */
package app.appcheck;

import com.google.firebase.components.Lazy;

public final class StorageHolder {
    public static final AppCheckLogger logger = new AppCheckLogger(StorageHolder.class.getSimpleName(), false);
    public Lazy store;

    public StorageHolder() {
    }
}
