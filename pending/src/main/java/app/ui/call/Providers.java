/*
 * Holds one lazily created StateHolder, built on first access by DefaultStateFactory.
 */
package app.ui.call;

import kotlin.Lazy;
import kotlin.LazyKt;


public abstract class Providers {
    public static final Lazy PROVIDER = LazyKt.lazy(DefaultStateFactory.INSTANCE);
}
