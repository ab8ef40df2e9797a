package app.ptt;

// 受け取った a5.a_2 をそのまま呼び出すデリゲータ
public final class DelegatingSupplier implements a5.a_2 {
    public final int index;
    public final a5.a_2 delegate;

    public DelegatingSupplier(a5.a_2 provider, int index) {
        this.index = index;
        this.delegate = provider;
    }

    @Override
    public final Object b() {
        // Both branches call the delegate, so index does not change the result.
        switch (index) {
            case 0:
                return delegate.b();
            default:
                return delegate.b();
        }
    }
}
