/*
 * Single-method supplier contract; ScopedProvider wraps one so its first result is cached.
 */
package app.update.binder;

public interface Provider {
    Object get();
}
