package app.ui.call;

import core.LazyHolder;

public abstract class Providers {
    /**
     * Built once at class load around the shared factory.
     */
    public static final LazyHolder PROVIDER = new LazyHolder(DefaultStateFactory.INSTANCE);
}
