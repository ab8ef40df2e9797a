/*
 * Zero-argument function singleton that creates a new StateHolder each time it is invoked.
 * Providers uses it as the initializer of its lazy value.
 */
package app.ui.call;

import kotlin.jvm.internal.Lambda;
import app.ptt.StateHolder;
import kotlin.jvm.functions.Function0;

public final class DefaultStateFactory extends Lambda implements Function0 {
    public static final DefaultStateFactory INSTANCE = new DefaultStateFactory(0);

    public DefaultStateFactory(int i) {
        super(i);
    }

    @Override
    public final Object invoke() {
        return new StateHolder();
    }
}
