package app.ui.call;

import runtime.AbstractDelegate;
import functions.ActionCallback;
import state.StateHolder;

public final class DefaultStateFactory extends AbstractDelegate implements ActionCallback {
    /**
     * Shared instance. invoke builds a new StateHolder on every call, so callers never share
     * state.
     */
    public static final DefaultStateFactory INSTANCE = new DefaultStateFactory(0);

    public DefaultStateFactory(int i) {
        super(i);
    }

    @Override
    public final Object invoke() {
        return new StateHolder();
    }
}
