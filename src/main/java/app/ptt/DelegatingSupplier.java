/*
 * Function0 that forwards each invocation to the supplier it wraps and returns that supplier's
 * result.
 */
package app.ptt;

import kotlin.jvm.functions.Function0;

// 受け取った Function0 をそのまま呼び出すデリゲータ
public final class DelegatingSupplier implements Function0 {
    public final int index;
    public final Function0 delegate;

    public DelegatingSupplier(Function0 provider, int index) {
        this.index = index;
        this.delegate = provider;
    }

    @Override
    public final Object invoke() {
        // Both branches call the delegate in the same way, so index does not change the behaviour.
        switch (index) {
            case 0:
                return delegate.invoke();
            default:
                return delegate.invoke();
        }
    }
}
