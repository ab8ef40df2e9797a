/*
 * Caches the first value from a wrapped Provider and returns it on every later call, using
 * double-checked locking on volatile fields. A private UNINITIALIZED sentinel marks the empty
 * state, so null can still be cached as a real value.
 */
package app.update.binder;

public final class ScopedProvider implements app.update.binder.Provider {
    public static final Object UNINITIALIZED = new Object();
    public volatile app.update.binder.Provider delegate;
    public volatile Object instance;

    public static app.update.binder.Provider wrap(app.update.binder.Provider provider) {
        // An existing ScopedProvider is returned as is, so wrapping twice adds no second cache.
        if (provider instanceof app.update.binder.ScopedProvider) {
            return provider;
        }

        ScopedProvider scoped = new ScopedProvider();
        scoped.instance = UNINITIALIZED;
        scoped.delegate = provider;
        return scoped;
    }

    @Override
    public final Object get() {
        Object obj = this.instance;
        Object uninitialized = UNINITIALIZED;
        if (obj == uninitialized) {
            synchronized (this) {
                obj = this.instance;
                if (obj == uninitialized) {
                    obj = this.delegate.get();
                    Object currentInstance = this.instance;
                    // Java locks are reentrant, so delegate.get() can call back into get() on the
                    // same thread and store a value first. A different second result then signals
                    // a dependency cycle.
                    if (currentInstance != uninitialized && currentInstance != obj) {
                        throw new IllegalStateException(
                                "Scoped provider was invoked recursively returning different results: " +
                                        currentInstance + " & " + obj +
                                        ". This is likely due to a circular dependency.");
                    }
                    this.instance = obj;
                    // The delegate is dropped after caching so it can be collected. Later callers
                    // see instance set and never read it.
                    this.delegate = null;
                }
            }
        }
        return obj;
    }
}
