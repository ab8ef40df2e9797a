package app.appcheck;

import F3.o_2;

/**
 * The constructor leaves store null. AppCheckManager sets it before keeping the holder.
 */
public final class StorageHolder {
    public static final B3.a_2 logger = new B3.a_2(StorageHolder.class.getSimpleName(), false);
    public o_2 store;

    public StorageHolder() {
    }
}
